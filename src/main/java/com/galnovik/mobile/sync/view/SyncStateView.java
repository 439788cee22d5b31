/*
 * Shows a sync connection state as either an action button or a connecting animation with a status
 * text, and turns button clicks into SyncManager connect or disconnect calls. setState swaps the
 * views when the state number changes, and onClick reads the same number to pick the call. The
 * button and text come in through bindViews, so it must run before setState is first given a new
 * state.
 */
package com.galnovik.mobile.sync.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.mobile.sync.R;
import com.galnovik.mobile.sync.citydata.Logger;
import com.galnovik.sync.framework.SyncManager;

public class SyncStateView extends FrameLayout implements View.OnClickListener {

    /**
     * Starts at 10, so setState(10) before any other change does nothing and leaves the button as
     * it was bound.
     */
    private int state = 10;
    private Context context;
    private ImageView connectingIcon;
    private Button actionButton;
    private TextView stateText;
    private SyncManager syncManager;

    public SyncStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SyncStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_sync_state, this, true);

        this.context = context;
        connectingIcon = (ImageView) findViewById(R.id.img_connecting_anim);
        // This instance is used for connect and disconnect; isConnect is called statically.
        syncManager = SyncManager.getDefault();
    }

    private AnimationDrawable connectingAnimation;

    public final void setState(int newState) {
        if (this.state != newState) {
            this.state = newState;

            switch (this.state) {
            case 10:
            case 12:
                // Stops an animation left from state 11 and puts back its first frame image.
                if (connectingAnimation != null) {
                    connectingAnimation.stop();
                    connectingIcon
                            .setImageResource(R.drawable.btn_connecting_anim_1);
                }

                stateText.setVisibility(View.GONE);
                actionButton.setVisibility(View.VISIBLE);
                connectingIcon.setVisibility(View.GONE);

                // 默认显示已连接(或连接)的背景
                int bgResId = R.drawable.selector_btn_connected;
                String text = context.getString(R.string.conneted_title);

                // State 10 keeps the conneted_title text with selector_btn_disconnect; state 12
                // shows disconnected_title on the default selector_btn_connected.
                if (this.state == 10) {
                    text = context.getString(R.string.conneted_title);
                    bgResId = R.drawable.selector_btn_disconnect;
                } else if (this.state == 12) {
                    // 文本为未连接（或断开连接），图标为连接
                    text = context.getString(R.string.disconnected_title);
                }

                actionButton.setBackgroundResource(bgResId);
                actionButton.setText(text);
                break;
            case 11:
                Logger.debug("state change to STATE_CONNECTING");
                stateText.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                connectingIcon.setVisibility(View.VISIBLE);
                connectingIcon.setImageResource(R.drawable.anim_connect_watch);
                // The cast requires anim_connect_watch to inflate to an AnimationDrawable.
                connectingAnimation = (AnimationDrawable) connectingIcon
                        .getDrawable();
                connectingAnimation.start();
                break;
            }

        }
    }

    public final void bindViews(Button button, TextView textView) {
        stateText = textView;
        // 绑定事件
        setActionButton(button);
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View view) {
        // Clicks in state 11 do nothing; in 10 and 12 the isConnect check skips connect when
        // already connected and disconnect when not connected.
        switch (this.state) {
        // 连接手表
        case 10:
            if (!SyncManager.isConnect()) {
                syncManager.connect();
            }
            break;

        // 断开手表连接
        case 12:
            if (SyncManager.isConnect()) {
                syncManager.disconnect();
            }

            break;
        }
    }

    /**
     * 设置按钮并绑定点击事件
     */
    public void setActionButton(Button button) {
        // Replacing the button does not remove this listener from the old one.
        actionButton = button;
        actionButton.setOnClickListener(this);
    }

}
