/*
 * A progress dialog that shows a frame animation and a message with jumping dots. The constructor
 * inflates the layout and runs JumpingBeansBuilder on the message view, which rewrites its text to
 * end in animated periods. The frame animation is started from the window focus callback.
 */
package com.galnovik.mobile.sync.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.mobile.sync.R;

public final class LoadingDialog extends Dialog {
    private ImageView loadingImage;
    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        setContentView(R.layout.progress_dialog);
        this.loadingImage = (ImageView) findViewById(R.id.img_loading);
        this.messageView = (TextView) findViewById(R.id.tv_message);
        JumpingBeansBuilder builder = new JumpingBeansBuilder();
        builder.setTextView(this.messageView).build();
    }

    public final LoadingDialog setCheckingMessage() {
        // Replaces the whole text, so the dot spans set up in the constructor are no longer in the
        // view's text.
        this.messageView.setText(R.string.checking);
        return this;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        ((AnimationDrawable) this.loadingImage.getBackground()).start();
    }
}
