/*
 * Binds the phone to a watch whose Bluetooth address arrives in the "blAddr" intent extra.
 * onCreate registers one receiver for sync-state and Bluetooth-state broadcasts, then either
 * connects at once or switches Bluetooth on and waits for STATE_ON to connect. Sync state 12
 * records a successful "bind" event, sends the current time to the watch and moves on to
 * MainActivity. State 10 shows a dialog whose retry button calls bindWatch again.
 */
package com.zbar.lib;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.mobile.sync.MainActivity;
import com.galnovik.mobile.sync.R;
import com.galnovik.mobile.sync.SyncEnvironment;
import com.galnovik.mobile.sync.citydata.Logger;
import com.galnovik.mobile.sync.citydata.ToastUtils;
import com.galnovik.mobile.sync.collector.Collector;
import com.galnovik.mobile.sync.view.CustomDialogBuilder;
import com.galnovik.mobile.sync.view.JumpingBeansBuilder;
import com.galnovik.sync.framework.SyncManager;
import com.galnovik.sync.framework.data.CmdPack;

import java.util.HashMap;
import java.util.TimeZone;

public class BindByScanActivity extends Activity {
    private String mWatchAddress;
    private TextView mTextBindState;
    private AnimationDrawable mAnimDrawable;
    private BluetoothAdapter mBtAdapter;
    private SyncManager mSyncManager;
    private JumpingBeansBuilder mJBuilder;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_by_scan);
        mContext = this;
        mWatchAddress = getIntent().getStringExtra("blAddr");
        Logger.debug("get bluetooth addr:" + mWatchAddress);

        mAnimDrawable = (AnimationDrawable) ((ImageView) findViewById(R.id.img_binding_anim))
                .getBackground();
        mJBuilder = new JumpingBeansBuilder();
        mTextBindState = (TextView) findViewById(R.id.text_binding);
        mSyncManager = SyncManager.getDefault();
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galnovik.action.SYNC_STATE_CHANGE");
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // The receiver is registered before enable() so the STATE_ON broadcast that triggers
        // bindWatch cannot be missed.
        registerReceiver(mReceiver, intentFilter);

        if (!mBtAdapter.isEnabled()) {
            mBtAdapter.enable();
        } else {
            bindWatch();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any exception from unregisterReceiver is swallowed, for example when the receiver is
            // no longer registered.
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the jumping-text effect on the binding label each time the activity returns to
        // the foreground.
        mJBuilder.setTextView(mTextBindState).build();
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.galnovik.action.SYNC_STATE_CHANGE".equals(action)) { // 同步状态改变事件
                // A missing extra defaults to 10, so it is handled as a failed bind. States other
                // than 10 and 12 are ignored.
                int state = intent.getIntExtra("extra_state", 10);
                Logger.debug("state:" + state);
                switch (state) {
                    case 12: // 绑定成功
                        HashMap<String, String> params = new HashMap<>();
                        params.put("result", "1");
                        params.put("watchSn", SyncEnvironment.serialNumber);
                        Collector.sharedInstance().recordEvent("bind", params);
                        syncTime();
                        ToastUtils.showMessage(mContext, R.string.bind_success);
                        mContext.startActivity(new Intent(mContext, MainActivity.class));
                        finish();
                        break;
                    case 10: // 绑定失败
                        processBindFailed();
                        break;
                }

            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter
                        .ERROR);
                // Each switch to STATE_ON while the receiver is registered starts another connect
                // attempt, not only the one caused by enable() in onCreate.
                if (state == BluetoothAdapter.STATE_ON) {
                    bindWatch();
                }
            }
        }
    };

    final void bindWatch() {
        // checkBluetoothAddress accepts only the uppercase "00:11:22:AA:BB:CC" form. A null or
        // other address is only logged, so the animation never starts and the screen shows no
        // error.
        if (BluetoothAdapter.checkBluetoothAddress(mWatchAddress)) {
            if (mAnimDrawable != null) {
                mAnimDrawable.start();
            }
            mTextBindState.setVisibility(View.VISIBLE);
            mSyncManager.connect(mWatchAddress);
        } else {
            Logger.error("Get watch BlAddress error:" + mWatchAddress);
        }
    }

    final void processBindFailed() {
        // The retry button in the dialog below calls bindWatch with the same address. The failure
        // event carries result "0" and, unlike the success event, no watchSn.
        if (mAnimDrawable.isRunning()) {
            mAnimDrawable.stop();
        }
        mTextBindState.setVisibility(View.INVISIBLE);
        CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(this);
        dialogBuilder.setTitle(R.string.bind_failed);
        dialogBuilder.setMessage(R.string.bind_failed_reason);
        dialogBuilder.setNotCancelable();
        dialogBuilder.setPositiveButton(R.string.bind_failed_again, new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                bindWatch();
            }
        });
        dialogBuilder.setCancelButton();
        dialogBuilder.create().show();
        HashMap<String, String> params = new HashMap<>();
        params.put("result", "0");
        Collector.sharedInstance().recordEvent("bind", params);
    }

    final void syncTime() {
        long milesecs = System.currentTimeMillis();
        String timezone = TimeZone.getDefault().getID();
        // TIME_12_24 holds "12", "24" or null. Anything but "24", including an unset value, is
        // sent as 12-hour.
        boolean is24Hour = "24".equals(Settings.System.getString(getContentResolver(),
                Settings.System.TIME_12_24));

        // 字段 1:当前毫秒时间, 2:时区, 3:是否24小时制
        CmdPack pack = new CmdPack("TIME", (byte) 1);
        // The time goes out as epoch milliseconds plus a zone ID such as "Europe/Berlin", not as a
        // local clock reading.
        pack.put((byte) 1, milesecs);
        pack.put((byte) 2, timezone);
        pack.put((byte) 3, is24Hour);
        SyncManager.getDefault().request(pack);
    }
}
