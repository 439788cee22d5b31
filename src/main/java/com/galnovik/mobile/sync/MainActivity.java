/*
 * Main screen of the app: it shows the watch's connection state and name, opens feature screens
 * from a grid of entries and a sliding side menu, and hides entries that the watch version or the
 * loaded extra apps cannot serve. onCreate binds every clickable view to onClick, registers
 * stateReceiver for the "com.galnovik.action.SYNC_STATE_CHANGE" broadcast, asks for Bluetooth if
 * it is off and checks the firmware; onDestroy unregisters the receiver. onResume refreshes the
 * state view, starts a connection when none exists and recomputes the watch name and entry
 * visibility, so coming back from any opened screen or from the Bluetooth prompt re-runs those
 * checks.
 */
package com.galnovik.mobile.sync;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovik.mobile.sync.citydata.DeviceUtils;
import com.galnovik.mobile.sync.citydata.Logger;
import com.galnovik.mobile.sync.citydata.ToastUtils;
import com.galnovik.mobile.sync.task.TaskFactory;
import com.galnovik.mobile.sync.view.CustomDialogBuilder;
import com.galnovik.mobile.sync.view.JumpingBeansBuilder;
import com.galnovik.mobile.sync.view.MenuPressedListener;
import com.galnovik.mobile.sync.view.SettingView;
import com.galnovik.mobile.sync.view.SyncStateView;
import com.galnovik.mobile.sync.view.TitleBarView;
import com.galnovik.mobile.sync.view.slidingmenu.SlidingMenu;
import com.galnovik.sync.framework.Enviroment;
import com.galnovik.sync.framework.SyncManager;
import com.galnovik.sync.remote.api.RemoteApi;
import com.zbar.lib.QrScanActivity;

/**
 * The main page of the application. 第一屏.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
		MenuPressedListener {
	private SlidingMenu slidingMenu;
	private SettingView pedometerItem;
	private TitleBarView titleBar;
	private TextView watchNameText;

	/**
	 * Package-visible, unlike the other views; after bindViews in onCreate it drives connectButton
	 * and connectingText.
	 */
	SyncStateView stateView;
	private Button connectButton;

	private JumpingBeansBuilder jumpingBuilder;
	private TextView connectingText;

	private BluetoothAdapter bluetoothAdapter;
	private SyncManager syncManager;
	private String watchName;

	/**
	 * Built with a reference to this activity. Registration in onCreate and unregistration in
	 * onDestroy must stay paired, because unregistering a receiver that was never registered
	 * throws IllegalArgumentException.
	 */
	private final BroadcastReceiver stateReceiver = new MainStateReceiver(this);

	/**
	 * Takes the name from the shared SyncEnvironment.remoteName rather than asking the watch, and
	 * shows the unknown label when it is null or empty. It is package-visible and final, like the
	 * two visibility updaters and checkFirmwareUpdate, so other classes in this package can call
	 * it.
	 */
	final void updateWatchName() {
		watchName = SyncEnvironment.remoteName;
		if (TextUtils.isEmpty(watchName)) {
			watchNameText.setText(R.string.unknown);
		} else {
			watchNameText.setText(watchName);
		}
	}

	/**
	 * The app-center and dial-center entries are shown and enabled together, and only when the
	 * watch reports remote version 5 or higher and SyncApp loaded the market wrapper. For example,
	 * remote version 4 with the wrapper loaded hides and disables both. The version is read from
	 * Enviroment.getDefault() on each call, so a later call picks up a changed value.
	 */
	final void updateAppCenterVisibility() {
		boolean contains = ((SyncApp) getApplication())
				.containsApp("com.galnovik.market.mobile.MarketApp");
		Enviroment env = Enviroment.getDefault();
		boolean visible = env.getRemoteVersion() >= 5 && contains;

		if (visible) {
			findViewById(R.id.tv_app_center).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_dial_center).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_dial_center).setEnabled(true);
			findViewById(R.id.tv_app_center).setEnabled(true);
		} else {
			findViewById(R.id.tv_app_center).setVisibility(View.GONE);
			findViewById(R.id.tv_dial_center).setVisibility(View.GONE);
			findViewById(R.id.tv_app_center).setEnabled(false);
			findViewById(R.id.tv_dial_center).setEnabled(false);
		}
	}

	/**
	 * Same rule as updateAppCenterVisibility, with threshold 6 and the pedometer wrapper. Version
	 * 6 with the wrapper shows the step entry, while version 5 or a missing wrapper hides and
	 * disables it.
	 */
	final void updatePedometerVisibility() {
		boolean contains = ((SyncApp) getApplication())
				.containsApp("com.landevia.pedometer.activity.PedometerApp");
		Enviroment env = Enviroment.getDefault();
		int remoteVersion = env.getRemoteVersion();
		Log.d("Pedometer", "the remoteVerson is" + remoteVersion
				+ "the show is" + contains);
		boolean visible = remoteVersion >= 6 && contains;
		if (visible) {
			pedometerItem.setVisibility(View.VISIBLE);
			pedometerItem.setEnabled(true);
		} else {
			pedometerItem.setVisibility(View.GONE);
			pedometerItem.setEnabled(false);
		}

	}

	/**
	 * Warns only when a connection exists and the watch's version is lower than the local one.
	 * Local 7 with remote 6 shows the update dialog; equal versions, a newer watch or no
	 * connection show nothing. When disconnected, no versions are read at all.
	 */
	final void checkFirmwareUpdate() {
		boolean shouldUpdate = false;

		if (SyncManager.isConnect()) {
			Enviroment env = Enviroment.getDefault();
			int localVer = env.getLocalVersion();
			int remoteVer = env.getRemoteVersion();
			Logger.debug("===== localVersion:" + localVer + ", remoteVersion:"
					+ remoteVer);
			if (remoteVer < localVer) {
				shouldUpdate = true;
			}
		}

		if (shouldUpdate) {
			CustomDialogBuilder builder = new CustomDialogBuilder(this);
			builder.setTitle(R.string.warn);
			builder.setMessage(R.string.update_watch_msg);
			builder.setPositiveButton(R.string.ok, null);
			builder.create().show();
		}
	}

	/**
	 * Shows the notice that the binding was cleared and the watch disconnected.
	 */
	static void showDisconnectNotice(MainActivity activity) {
		// The cancel button is hidden, leaving OK, handled by RelaunchDialogListener with this
		// activity, as the dialog's button.
		CustomDialogBuilder builder = new CustomDialogBuilder(activity);
		builder.setTitle(R.string.notice);
		builder.setMessage(R.string.clean_bind_disconnect);
		builder.hideCancelButton();
		builder.setPositiveButton(R.string.ok, new RelaunchDialogListener(activity));
		builder.create().show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Back is routed to slidingMenu.toggle() while slidingMenu.isMenuShowing() returns true, and
		// the activity stays open. Otherwise the default back handling runs.
		if (slidingMenu.isMenuShowing()) {
			slidingMenu.toggle();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// The entries that reach watch-side features (dial center, app center, step counter) first
		// require RemoteApi.isConnected(); without a connection only a short toast appears.
		switch (v.getId()) {
		case R.id.tv_dial_center:
			if (!RemoteApi.isConnected()) {
				Toast.makeText(this, R.string.warn_connect_watch,
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					// The target activity is looked up by class name at run time, so this code
					// builds without those classes. If the class is absent, ClassNotFoundException
					// is caught, its stack trace printed and nothing starts. setPackage keeps the
					// intent inside this app's own package.
					Intent dial = new Intent(
							this,
							Class.forName("com.galnovik.market.mobile.ui.ActivityDial"));
					dial.setPackage(getPackageName());
					startActivity(dial);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
			break;

		case R.id.tv_app_center:
			if (!RemoteApi.isConnected()) {
				Toast.makeText(this, R.string.warn_connect_watch,
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					Intent app = new Intent(
							this,
							Class.forName("com.galnovik.market.mobile.ui.ActivityAppList"));
					app.setPackage(getPackageName());
					startActivity(app);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
			break;

		case R.id.tv_msg_notify:
			startActivity(new Intent(this, MessageSyncActivity.class));
			break;

		case R.id.tv_watch_setting:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		case R.id.tv_step:
			if (!RemoteApi.isConnected()) {
				Toast.makeText(this, R.string.warn_connect_watch,
						Toast.LENGTH_SHORT).show();
			} else {
				// Same lookup-by-name pattern as the dial and app centers, here for the pedometer
				// screen.
				try {
					Intent pedometer = new Intent(this,
							Class.forName("com.landevia.pedometer.activity.MainActivity"));
					pedometer.setPackage(getPackageName());
					startActivity(pedometer);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
			break;

		case R.id.menu_bind_new_watch:
			// Clearing the binding is confirmed first, and the actual work is left to
			// MainDialogListener on OK.
			CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(this);
			dialogBuilder.setTitle(R.string.clean_bind);
			dialogBuilder.setMessage(R.string.clean_bind_message);
			dialogBuilder.setCancelButton();
			dialogBuilder.setPositiveButton(R.string.ok, new MainDialogListener(this));
			dialogBuilder.create().show();

			break;
		case R.id.menu_qr_scan:
			Intent intent = new Intent(this, QrScanActivity.class);
			intent.putExtra(QrScanActivity.EXTRA_BIND, false);
			startActivity(intent);
			break;

		case R.id.menu_update:
			// Without a network, the method returns before any download task is created; this
			// return leaves onClick just as the break would.
			if (!DeviceUtils.isNetworkAvailable(this)) {
				ToastUtils.showMessage(this, R.string.network_unavailable);
				return;
			}
			TaskFactory.createTask(TaskFactory.TYPE_APK_DOWNLOAD).setContext(this).execute();
			break;

		case R.id.menu_feedback:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;

		case R.id.menu_help:
			startActivity(new Intent(this, HelpActivity.class));
			break;

		case R.id.menu_about:
			startActivity(new Intent(this, AboutActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Both are kept in fields because onResume uses them on every resume.
		syncManager = SyncManager.getDefault();
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		slidingMenu = (SlidingMenu) findViewById(R.id.slidingmenu_layout);
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setMenuPressListener(this);

		findViewById(R.id.menu_bind_new_watch).setOnClickListener(this);
		findViewById(R.id.menu_qr_scan).setOnClickListener(this);
		findViewById(R.id.menu_update).setOnClickListener(this);
		findViewById(R.id.menu_feedback).setOnClickListener(this);
		findViewById(R.id.menu_help).setOnClickListener(this);
		findViewById(R.id.menu_about).setOnClickListener(this);

		findViewById(R.id.tv_msg_notify).setOnClickListener(this);
		findViewById(R.id.tv_watch_setting).setOnClickListener(this);
		findViewById(R.id.tv_app_center).setOnClickListener(this);
		findViewById(R.id.tv_dial_center).setOnClickListener(this);
		pedometerItem = (SettingView) findViewById(R.id.tv_step);
		pedometerItem.setOnClickListener(this);

		jumpingBuilder = new JumpingBeansBuilder();
		connectingText = (TextView) findViewById(R.id.tvConnecting);
		// The connecting label starts hidden; bindViews below hands it, together with the connect
		// button, to the state view.
		connectingText.setVisibility(View.GONE);
		jumpingBuilder.setTextView(connectingText).build();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) connectingText
				.getLayoutParams();
		// The label's top margin depends on the string resource current_langue: "0" gives 15 and
		// any other value gives 26.
		if ("0".equals(getString(R.string.current_langue))) {
			params.topMargin = 15;
		} else {
			params.topMargin = 26;
		}
		watchNameText = (TextView) findViewById(R.id.btn_watch_name);

		stateView = (SyncStateView) findViewById(R.id.view_connect_state);
		connectButton = (Button) findViewById(R.id.img_connect_state);
		stateView.bindViews(connectButton, connectingText);

		// Registered in onCreate rather than onResume, so broadcasts are received while the
		// activity exists, even when it is paused.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galnovik.action.SYNC_STATE_CHANGE");
		registerReceiver(stateReceiver, filter);

		// Prompts the user to turn Bluetooth on, with request code 1. onActivityResult only calls
		// super; the outcome is picked up because onResume runs again after the prompt closes.
		if (!bluetoothAdapter.isEnabled()) {
			Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(intent, 1);
		}

		checkFirmwareUpdate();
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, matching the registration in onCreate.
		unregisterReceiver(stateReceiver);
		super.onDestroy();
	}

	@Override
	public void onMenuPressed(View v) {
		// The title bar's menu button toggles the same menu that back closes.
		slidingMenu.toggle();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes an open side menu when the activity leaves the foreground, so the screen comes
		// back showing the main content.
		if (slidingMenu.isMenuShowing()) {
			slidingMenu.showContent(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With Bluetooth on, the state is 12 when SyncManager reports a connection; otherwise it
		// is 10 and connect() is started. With Bluetooth off, the state is 10, no connection is
		// tried and the name shows unknown without reading SyncEnvironment.remoteName.
		if (bluetoothAdapter.isEnabled()) {
			if (SyncManager.isConnect()) {
				stateView.setState(12);
			} else {
				stateView.setState(10);
				syncManager.connect();
			}
			updateWatchName();
		} else {
			watchNameText.setText(R.string.unknown);
			stateView.setState(10);
		}

		// Visibility is recomputed whatever the Bluetooth state, using whatever remote version
		// Enviroment currently holds.
		updateAppCenterVisibility();
		updatePedometerVisibility();

	}
}
