/*
 * Broadcast handler behind the manual bind screen, working directly on the activity's fields.
 * During Bluetooth discovery it collects wrist-watch-class devices into the activity's
 * address-keyed map and refreshes the list. When discovery finishes it moves the screen from state
 * 2 to 3. It also reacts to sync state broadcasts: state 10 shows the bind-failed dialog, and
 * state 12 records a bind event, sends a time sync, shows a success toast, opens the main screen
 * and closes this one.
 */
package com.galnovik.mobile.sync;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galnovik.mobile.sync.citydata.Logger;
import com.galnovik.mobile.sync.citydata.ToastUtils;
import com.galnovik.mobile.sync.collector.Collector;

import java.util.HashMap;

/**
 * Receiver for device discovery and sync state changes
 */
final class BindByManualReceiver extends BroadcastReceiver {

    final BindByManualActivity activity;

    BindByManualReceiver(BindByManualActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice foundDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            BluetoothClass bluetoothClass = foundDevice.getBluetoothClass();
            String deviceName = foundDevice.getName();

            // Names ending in "-nc" are only logged and are never added to the list, even when
            // they are wrist watches.
            if (!TextUtils.isEmpty(deviceName) && deviceName.endsWith("-nc")) {
                Logger.debug("Find an ANCS device:" + deviceName);
            } else if (activity.deviceMap.get(foundDevice.getAddress()) == null) {
                boolean isWearable = false;
                if (bluetoothClass != null) {
                    // A device with no Bluetooth class counts as not wearable and is dropped.
                    isWearable = bluetoothClass.getDeviceClass() == BluetoothClass.Device.WEARABLE_WRIST_WATCH;
                }
                if (isWearable) {
                    Logger.debug("Find a wrist watch:" + deviceName);
                    activity.deviceMap.put(foundDevice.getAddress(), foundDevice);
                    BindByManualActivity.refreshDeviceList(activity);
                }
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            Logger.debug("Discovery finished.");
            // Only state 2 advances to 3, so a discovery-finished broadcast that arrives in any
            // other state leaves the screen as it is.
            if (activity.state == 2) {
                activity.setState(3);
            }
        } else if ("com.galnovik.action.SYNC_STATE_CHANGE".equals(action)) {
            // A missing extra defaults to 10, which counts as a failed bind.
            int remoteState = intent.getIntExtra("extra_state", 10);
            Logger.debug("state:" + remoteState);
            switch (remoteState) {
                case 10:
                    BindByManualActivity.showBindFailedDialog(activity);
                    break;
                case 12:
                    HashMap<String, String> event = new HashMap<String, String>();
                    event.put("result", "1");
                    // The serial number is the one SyncEnvironment stored while processing the
                    // watch's bind packs, or an empty string if none was stored.
                    event.put("watchSn", SyncEnvironment.serialNumber);
                    Collector.sharedInstance().recordEvent("bind", event);
                    BindByManualActivity.sendTimeSync(activity);
                    ToastUtils.showMessage(activity.context, R.string.bind_success);
                    activity.context.startActivity(new Intent(context, MainActivity.class));
                    activity.finish();
                    break;
                default:
                    break;
            }
        }
    }

}
