/*
 * Shows text cut to MAX_LINE lines with TIP appended when it runs longer. setText records each
 * outside text as the original and clears the folded state. Once a layout exists and shows too
 * many lines, onMeasure builds the shortened copy, sets it with folding raised so setText keeps
 * the original, and measures again.
 */
package com.example.yuhao.ecommunity.foldtext;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

/**
 * 可折叠的TextView：超过MAX_LINE行的文字只显示前MAX_LINE行，末尾显示“...全文”
 */
public class FoldTextView extends AppCompatTextView {

    private static final int MAX_LINE = 4;
    private static final String TIP = "...全文";

    private CharSequence originalText;  // 折叠前的完整文字
    private boolean folding;            // 正在设置折叠后的文字
    private boolean folded;             // 当前文字已折叠

    public FoldTextView(Context context) {
        super(context);
    }

    public FoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The folded copy set from onMeasure must not become the original, or the full text would
        // be lost.
        if (!folding) {
            originalText = text;
            folded = false;
        }
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        // Nothing to do when already folded or within MAX_LINE lines; the layout is null before
        // the first pass.
        if (folding || folded || originalText == null || layout == null || layout.getLineCount() <= MAX_LINE) {
            return;
        }
        // The last kept line is shortened until the tip fits after it. The copy keeps the spans,
        // so emoji set by EmojiUtil stay as images.
        int start = layout.getLineStart(MAX_LINE - 1);
        int end = layout.getLineEnd(MAX_LINE - 1);
        // Width left for text on the last kept line once the tip is reserved, e.g. 600 px minus 80
        // px for the tip leaves 520.
        float available = layout.getWidth() - getPaint().measureText(TIP);
        // A trailing newline is dropped too, so the tip stays on the same line instead of starting
        // a new one.
        while (end > start && (originalText.charAt(end - 1) == '\n'
                || getPaint().measureText(originalText, start, end) > available)) {
            end--;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(originalText, 0, end).append(TIP);
        // length - 2 covers only the last two characters of TIP, so the dots keep the normal
        // color.
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#05c0ab")), text.length() - 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        folding = true;
        setText(text);
        folding = false;
        folded = true;
        // Measures again so the height follows the shortened text, not the full one.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
