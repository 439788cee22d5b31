/*
 * A Dialog that hands its title, content view, layout and key handling to an AlertController,
 * built in the constructor from this dialog and its window. The constructor applies the custom
 * style, docks the window at the bottom, sets the enter and exit animation and a transparent
 * background. The content set on the controller beforehand is laid out in onCreate. Key events
 * reach the controller first.
 */
package com.galnovik.mobile.sync.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.galnovik.mobile.sync.R;

public final class CustomAlertDialog extends Dialog implements DialogInterface {
    /**
     * Package-private so CustomDialogBuilder.create can configure the controller directly before
     * the dialog is shown.
     */
    AlertController controller;

    protected CustomAlertDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.controller = new AlertController(this, getWindow());
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimationDialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.controller.setupContent();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller gets the first chance at the event; only a false result falls back to the
        // normal Dialog key handling, such as back-to-cancel.
        return this.controller.handleKeyDown(event) ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same order as onKeyDown: the controller first, then Dialog's default handling.
        return this.controller.handleKeyUp(event) ? true : super.onKeyUp(keyCode, event);
    }

    @Override
    public final void setTitle(CharSequence title) {
        this.controller.setTitle(title);
    }

    public final void setView(View view) {
        this.controller.setView(view);
    }
}
