/*
 * Keeps the spans made by build, and holds their TextView only weakly so the holder never keeps
 * the view alive.
 */
package com.galnovik.mobile.sync.view;

import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class JumpingBeansHolder {
    private JumpingBeansSpan[] spans;
    private WeakReference<TextView> textViewRef;

    JumpingBeansHolder(JumpingBeansSpan[] spans, TextView view) {
        this.spans = spans;
        this.textViewRef = new WeakReference<>(view);
    }
}
