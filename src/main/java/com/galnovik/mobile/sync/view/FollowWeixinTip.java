/*
 * Shows a floating tip as a window added straight to the WindowManager, docked at the bottom and
 * full width, instead of as a dialog. The constructor inflates the layout and attaches this object
 * as the click listener of its two buttons. show() adds the view with overlay layout params. The
 * close button removes the view again, and the copy button puts a string resource on the
 * clipboard.
 */
package com.galnovik.mobile.sync.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.galnovik.mobile.sync.R;

public final class FollowWeixinTip implements View.OnClickListener {
    private Context context;
    private WindowManager.LayoutParams lParams;
    private View tipView;
    private WindowManager windowManager;

    public FollowWeixinTip(Context context) {
        this.context = context;
        // Uses the application context's WindowManager, so the added window is not bound to an
        // Activity's token.
        this.windowManager = (WindowManager) this.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        this.lParams = new WindowManager.LayoutParams();
        // Inflated with no parent, so the size and placement come from the LayoutParams built in
        // show.
        this.tipView = LayoutInflater.from(this.context).inflate(R.layout.view_follow_weixin_tip, null);
        this.tipView.findViewById(R.id.weixin_float_dlg_btn_colse).setOnClickListener(this);
        this.tipView.findViewById(R.id.weixin_float_dlg_btn_copy).setOnClickListener(this);
    }

    public final void show() {
        lParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The system alert type lets the tip float above other windows; Android requires the
        // overlay permission for this type.
        lParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        lParams.format = PixelFormat.RGBA_8888;
        lParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        lParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touch-modal, so key input and touches outside the tip go to the
        // windows behind it.
        lParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        this.windowManager.addView(this.tipView, lParams);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.weixin_float_dlg_btn_colse:
                if (this.windowManager != null) {
                    this.windowManager.removeView(this.tipView);
                    return;
                }
                return;
            case R.id.weixin_float_dlg_btn_copy:
                ((ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, this.context.getString(R.string.weixin_geak)));
                return;
            default:
                return;
        }
    }
}
