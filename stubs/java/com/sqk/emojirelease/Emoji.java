package com.sqk.emojirelease;

/**
 * Stand-in for emojirelease's Emoji (shared as a source module, not served): one emoji of the
 * panel, its content being the unicode text inserted into the input.
 */
public class Emoji {
    private final String content;

    public Emoji(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
