/*
 * Collects dialog options into an AlertParams, then turns them into a CustomAlertDialog. Setters
 * write single fields and return this for chaining, so a later call to the same setter overwrites
 * the earlier one. create builds a new dialog on each call and copies only the non-null options
 * into the dialog's controller. Cancelable state and the cancel listener go onto the dialog
 * itself.
 */
package com.galnovik.mobile.sync.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.galnovik.mobile.sync.R;

public final class CustomDialogBuilder {
    private final AlertParams params;

    public CustomDialogBuilder(Context context) {
        this.params = new AlertParams(context);
    }

    public final CustomDialogBuilder setCancelButton() {
        // The text comes from the context's string resources. The listener is cleared, so the
        // cancel button carries no callback of its own.
        this.params.negativeText = this.params.context.getText(R.string.cancel);
        this.params.negativeListener = null;
        return this;
    }

    /**
     * No negative button: clears what setCancelButton set.
     */
    public final CustomDialogBuilder hideCancelButton() {
        this.params.negativeText = null;
        this.params.negativeListener = null;
        return this;
    }

    public final CustomDialogBuilder setTitle(int titleId) {
        this.params.title = this.params.context.getText(titleId);
        return this;
    }

    public final CustomDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        this.params.positiveText = this.params.context.getText(textId);
        this.params.positiveListener = listener;
        return this;
    }

    /**
     * The four spacing values are stored in left, top, right, bottom order and marked for use, so
     * create passes them to setCustomView instead of plain setView.
     */
    public final CustomDialogBuilder setView(View view, int left, int top, int right, int bottom) {
        this.params.customView = view;
        this.params.useCustomPadding = true;
        this.params.viewSpacingLeft = left;
        this.params.viewSpacingTop = top;
        this.params.viewSpacingRight = right;
        this.params.viewSpacingBottom = bottom;
        return this;
    }

    /**
     * Shares the message field with setMessage(int); whichever runs last wins.
     */
    public final CustomDialogBuilder setMessage(CharSequence message) {
        this.params.message = message;
        return this;
    }

    public final CustomDialogBuilder setNotCancelable() {
        this.params.cancelable = false;
        return this;
    }

    public final CustomDialogBuilder setMessage(int messageId) {
        this.params.message = this.params.context.getText(messageId);
        return this;
    }

    /**
     * Each call builds a fresh dialog from the same params. Title, message, buttons and view are
     * passed on only when non-null, so unset options never reach the controller.
     */
    public final CustomAlertDialog create() {
        CustomAlertDialog dialog = new CustomAlertDialog(this.params.context);
        AlertParams p = this.params;
        AlertController dialogController = dialog.controller;
        if (p.title != null) {
            dialogController.setTitle(p.title);
        }
        if (p.message != null) {
            dialogController.setMessage(p.message);
        }
        if (p.positiveText != null) {
            // Both buttons are registered with a null fourth argument.
            dialogController.setButton(DialogInterface.BUTTON_POSITIVE, p.positiveText, p.positiveListener, null);
        }
        if (p.negativeText != null) {
            dialogController.setButton(DialogInterface.BUTTON_NEGATIVE, p.negativeText, p.negativeListener, null);
        }
        if (p.customView != null) {
            if (p.useCustomPadding) {
                dialogController.setCustomView(p.customView, p.viewSpacingLeft, p.viewSpacingTop, p.viewSpacingRight, p.viewSpacingBottom);
            } else {
                dialogController.setView(p.customView);
            }
        }
        // cancelable and cancelListener are applied even when the listener is null, but the key
        // listener only when one was set.
        dialog.setCancelable(this.params.cancelable);
        dialog.setOnCancelListener(this.params.cancelListener);
        if (this.params.keyListener != null) {
            dialog.setOnKeyListener(this.params.keyListener);
        }
        return dialog;
    }
}
