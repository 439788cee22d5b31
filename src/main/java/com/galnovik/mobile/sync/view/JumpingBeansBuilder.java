/*
 * Builds a "jumping dots" animation for a TextView. setTextView must run before build: it
 * normalises the text so it ends in three periods and records their range. build wraps the text in
 * a SpannableStringBuilder, attaches JumpingBeansSpans over that range and sets the result back on
 * the view. It returns a holder for the spans.
 */
package com.galnovik.mobile.sync.view;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

public final class JumpingBeansBuilder {
    private float amplitude;
    private int duration;
    private int start;
    private int stagger;
    private TextView textView;
    private CharSequence text;
    private int end;
    private boolean perCharacter;

    /**
     * Defaults: amplitude 0.5 and duration 1500. A stagger of -1 is a sentinel that makes build
     * derive the stagger.
     */
    public JumpingBeansBuilder() {
        this.amplitude = 0.5f;
        this.duration = 1500;
        this.stagger = -1;
    }

    public final JumpingBeansHolder build() {
        SpannableStringBuilder s = new SpannableStringBuilder(text);
        JumpingBeansSpan[] spans;
        if (perCharacter) {
            if (stagger == -1) {
                // Spreads the dots over a third of the duration. With 1500 and three dots: 1500 /
                // 9 = 166 by integer division. The result is written back to the field, so later
                // builds reuse it.
                stagger = duration / ((end - start) * 3);
            }
            spans = new JumpingBeansSpan[(end - start)];
            for (int i = start; i < end; i++) {
                // i - start gives each dot its position, 0 to 2, which the span pairs with the
                // stagger.
                JumpingBeansSpan jumpingBeansSpan = new JumpingBeansSpan(textView, duration, i - start, stagger, amplitude);
                // Each span covers one character.
                s.setSpan(jumpingBeansSpan, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spans[i - start] = jumpingBeansSpan;
            }
        } else {
            // One span covers the whole range, with position and stagger both 0.
            spans = new JumpingBeansSpan[]{new JumpingBeansSpan(textView, duration, 0, 0, amplitude)};
            s.setSpan(spans[0], this.start, this.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        this.textView.setText(s);
        return new JumpingBeansHolder(spans, this.textView);
    }

    public final JumpingBeansBuilder setTextView(TextView textView) {
        if (textView == null) {
            throw new NullPointerException("The textView must not be null");
        }
        CharSequence str;
        if (TextUtils.isEmpty(textView.getText())) {
            str = "";
        } else {
            str = textView.getText();
        }
        // A trailing single ellipsis character is dropped so it can be replaced by three periods.
        if (str.length() > 0 && TextUtils.equals(str.subSequence(str.length() - 1, str.length()), "\u2026")) {
            str = str.subSequence(0, str.length() - 1);
        }
        // Appends "..." unless the last three characters already are "...". For example, "Loading"
        // becomes "Loading..." with start 7 and end 10.
        if (str.length() < 3 || !TextUtils.equals(str.subSequence(str.length() - 3, str.length()), "...")) {
            str = new SpannableStringBuilder(str).append("...");
        }
        this.perCharacter = true;
        this.textView = textView;
        this.text = str;
        this.start = str.length() - 3;
        this.end = str.length();
        return this;
    }
}
