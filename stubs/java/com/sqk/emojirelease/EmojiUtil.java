package com.sqk.emojirelease;

import android.content.Context;
import android.widget.TextView;

import java.io.IOException;

/**
 * Stand-in for emojirelease's EmojiUtil (shared as a source module, not served). The panel here
 * inserts unicode emoji, which a TextView draws itself, so the text is set as it is.
 */
public class EmojiUtil {

    public static void handlerEmojiText(TextView comment, String content, Context context) throws IOException {
        comment.setText(content);
    }
}
