/*
 * Screen for finding nearby Bluetooth devices by manual search and binding to one. A tap on the
 * search image starts discovery, found devices are collected in a map and mirrored into the list
 * shown, and tapping an entry asks SyncManager to connect to its address. A broadcast receiver,
 * registered in onCreate and removed in onDestroy, listens for discovery and sync-state
 * broadcasts. The widgets switch between four numbered states through setState.
 */
package com.galnovik.mobile.sync;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.mobile.sync.citydata.Logger;
import com.galnovik.mobile.sync.collector.Collector;
import com.galnovik.mobile.sync.view.CustomDialogBuilder;
import com.galnovik.mobile.sync.view.JumpingBeansBuilder;
import com.galnovik.sync.framework.SyncManager;
import com.galnovik.sync.framework.data.CmdPack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * 手动搜索设备界面
 */
public class BindByManualActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private View searchSwitchLayout;
    private ImageView searchAnimImage;
    private TextView searchingText;
    private View bindLayout;
    private ImageView bindAnimImage;
    private TextView searchTipText;
    /**
     * Package-visible, as are several fields below; the static helpers reach them through their
     * activity argument.
     */
    TextView bindingText;
    private ListView devicesList;
    Context context;
    private BluetoothAdapter bluetoothAdapter;
    private AnimationDrawable searchAnimation;
    AnimationDrawable bindAnimation;
    DeviceListAdapter deviceAdapter;
    /**
     * Indexed by list position in onItemClick and rebuilt from deviceMap by refreshDeviceList.
     */
    ArrayList<BluetoothDevice> devices = new ArrayList<>();
    /**
     * Keyed by string, so a device reported again under the same key replaces the earlier entry
     * instead of adding a duplicate.
     */
    HashMap<String, BluetoothDevice> deviceMap = new HashMap<>();
    private JumpingBeansBuilder loadingIndicator;

    /**
     * Starts at 1, so a first setState(1) changes no widgets and the layout's own initial
     * visibility stands for that state.
     */
    int state = 1;
    private SyncManager syncManager;

    /**
     * Applies the visibility and animations for a state only when it differs from the current one,
     * then stores the new value. State 1 shows the search tip; 2 shows the searching text with the
     * search animation running; 3 hides both with all animations stopped; 4 hides the search area
     * and shows the bind area with its animation. Any other value is only stored.
     */
    final void setState(int newState) {
        switch (newState) {
            default:
                break;
            case 1:
                if (state != 1) {
                    searchSwitchLayout.setVisibility(View.VISIBLE);
                    searchTipText.setVisibility(View.VISIBLE);
                    searchingText.setVisibility(View.GONE);
                    bindLayout.setVisibility(View.GONE);
                    searchAnimation.stop();
                    bindAnimation.stop();
                }
                break;
            case 2:
                if (state != 2) {
                    searchSwitchLayout.setVisibility(View.VISIBLE);
                    searchTipText.setVisibility(View.GONE);
                    searchingText.setVisibility(View.VISIBLE);
                    bindLayout.setVisibility(View.GONE);
                    searchAnimation.start();
                    bindAnimation.stop();
                }
                break;
            case 3:
                if (state != 3) {
                    searchSwitchLayout.setVisibility(View.VISIBLE);
                    searchTipText.setVisibility(View.GONE);
                    searchingText.setVisibility(View.GONE);
                    bindLayout.setVisibility(View.GONE);
                    searchAnimation.stop();
                    bindAnimation.stop();
                }
                break;
            case 4:
                if (state != 4) {
                    searchSwitchLayout.setVisibility(View.GONE);
                    searchTipText.setVisibility(View.GONE);
                    searchingText.setVisibility(View.GONE);
                    bindLayout.setVisibility(View.VISIBLE);
                    searchAnimation.stop();
                    bindAnimation.start();
                }
                break;
        }

        state = newState;
    }

    /**
     * HashMap order is unspecified, so entries may appear in a different order after each refresh.
     */
    static void refreshDeviceList(BindByManualActivity activity) {
        activity.devices.clear();
        for (BluetoothDevice device : activity.deviceMap.values()) {
            activity.devices.add(device);
        }
        activity.deviceAdapter.notifyDataSetChanged();
    }

    // Sends the phone's current time, time zone and 24-hour setting to the device
    static void sendTimeSync(BindByManualActivity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        String timeZoneId = TimeZone.getDefault().getID();
        // The system setting holds the string 24 for 24-hour mode; any other value, including an
        // unset one, sends false.
        boolean is24Hour = "24".equals(Settings.System.getString(activity.getContentResolver(), Settings.System.TIME_12_24));
        // Fields are tagged 1 to 3: milliseconds since the epoch, the time-zone id, then the
        // 24-hour flag.
        CmdPack pack = new CmdPack("TIME", (byte) 1);
        pack.put((byte) 1, currentTimeMillis);
        pack.put((byte) 2, timeZoneId);
        pack.put((byte) 3, is24Hour);
        SyncManager.getDefault().request(pack);
    }

    /**
     * Stops the bind animation, hides the binding text and shows a dialog whose only button hands
     * control to BindByManualDialogListener. It also records a bind event with result 0.
     */
    static void showBindFailedDialog(BindByManualActivity activity) {
        if (activity.bindAnimation.isRunning()) {
            activity.bindAnimation.stop();
        }
        activity.bindingText.setVisibility(View.INVISIBLE);
        CustomDialogBuilder builder = new CustomDialogBuilder(activity);
        builder.setTitle(R.string.bind_failed);
        builder.setMessage(R.string.bind_failed_reason);
        builder.hideCancelButton();
        builder.setPositiveButton(R.string.bind_failed_again, new BindByManualDialogListener(activity));
        builder.create().show();
        HashMap map = new HashMap<>();
        map.put("result", "0");
        Collector.sharedInstance().recordEvent("bind", map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("resultCode " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search:

                // Ignored while a search is already running. Otherwise a running discovery is
                // cancelled and the list emptied before a new one starts.
                if (state != 2) {

                    setState(2);

                    if (bluetoothAdapter.isDiscovering())
                        bluetoothAdapter.cancelDiscovery();

                    deviceMap.clear();
                    devices.clear();
                    deviceAdapter.notifyDataSetChanged();
                    // Discovery cannot start while Bluetooth is off; the search tip comes back.
                    if (!this.bluetoothAdapter.startDiscovery()) {
                        setState(1);
                    }
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_by_discovery);
        context = this;
        loadingIndicator = new JumpingBeansBuilder();
        searchSwitchLayout = findViewById(R.id.layout_search_switch);
        searchAnimImage = (ImageView) findViewById(R.id.img_search_anim);
        searchingText = (TextView) findViewById(R.id.tv_searching);
        loadingIndicator.setTextView(searchingText).build();
        bindLayout = findViewById(R.id.layout_bind);
        bindAnimImage = (ImageView) findViewById(R.id.img_bind_anim);
        searchTipText = (TextView) findViewById(R.id.tv_search_tip);

        devicesList = (ListView) findViewById(R.id.list_devices);
        findViewById(R.id.img_search).setOnClickListener(this);

        bindingText = (TextView) findViewById(R.id.tv_binding);
        loadingIndicator.setTextView(bindingText).build();


        deviceAdapter = new DeviceListAdapter(this);

        devicesList.setAdapter(deviceAdapter);
        devicesList.setOnItemClickListener(this);

        searchAnimation = (AnimationDrawable) searchAnimImage.getBackground();
        bindAnimation = (AnimationDrawable) bindAnimImage.getBackground();

        this.syncManager = SyncManager.getDefault();
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // One receiver handles found devices, the end of discovery and the app's sync-state
        // broadcast.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction("com.galnovik.action.SYNC_STATE_CHANGE");
        registerReceiver(discoveryReceiver, filter);

        // If Bluetooth is off, the system prompt to enable it is shown; onActivityResult only logs
        // its result code.
        if (!this.bluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, 5);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate; a receiver left registered would keep the
        // destroyed activity reachable.
        unregisterReceiver(this.discoveryReceiver);
        if (searchAnimation.isRunning()) {
            searchAnimation.stop();
        }
        if (bindAnimation.isRunning()) {
            bindAnimation.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        // Taps are ignored in state 4, so no second device can be chosen while the bind area is
        // shown.
        if (state != 4) {

            // Android advises cancelling discovery before connecting, because the ongoing scan
            // slows connections.
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }

            BluetoothDevice device = devices.get(position);
            Logger.debug("--- You click " + device.getName());

            setState(4);

            syncManager.connect(device.getAddress());
        }
    }

    /**
     * Created with this activity at construction time, before onCreate registers it.
     */
    private final BroadcastReceiver discoveryReceiver = new BindByManualReceiver(this);
}
