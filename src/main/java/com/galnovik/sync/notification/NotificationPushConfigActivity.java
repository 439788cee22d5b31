/*
 * Lets the user pick which installed apps may have their notifications forwarded. On each resume
 * it checks whether NotificationPushService is enabled as an accessibility service. Only then does
 * it show the launcher activities, minus a fixed hidden set, together with the saved selection
 * from PushConfigStore. Tapping a row toggles that package and saves the whole set; tapping the
 * switch opens the system accessibility settings. Pausing starts the service so it reloads the
 * saved set.
 */
package com.galnovik.sync.notification;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.mobile.sync.R;
import com.galnovik.mobile.sync.view.BackPressedListener;
import com.galnovik.mobile.sync.view.SettingView;
import com.galnovik.mobile.sync.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class NotificationPushConfigActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, BackPressedListener {

    /**
     * Packages never offered for selection, filled once in the static block; this app's own
     * package is among them.
     */
    private static HashSet hiddenPackages;
    private TitleBarView titleBar;
    private SettingView pushSwitch;
    private TextView selectedCountView;
    private ListView appList;
    private AppListAdapter adapter;

    /**
     * Package-visible so AppListAdapter can read them: apps holds ActivityInfo entries, and
     * selectedPackages holds package-name strings.
     */
    ArrayList apps;
    PackageManager packageManager;
    /**
     * Assigned only in the enabled branch of onResume, the only place apps is filled, so no row
     * exists to click before this is set.
     */
    HashSet selectedPackages;

    @Override
    public void onBackPressed(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sv_push_service_switch:
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_push);

        titleBar = (TitleBarView) findViewById(R.id.titleBar);
        titleBar.setBackPressListener(this);

        pushSwitch = (SettingView) findViewById(R.id.sv_push_service_switch);
        pushSwitch.setOnClickListener(this);

        selectedCountView = (TextView) findViewById(R.id.tv_selected_count);
        appList = (ListView) findViewById(R.id.list_apps);

        apps = new ArrayList();
        packageManager = getPackageManager();
        adapter = new AppListAdapter(this, this);
        appList.setAdapter(adapter);
        appList.setOnItemClickListener(this);

        // onResume searches for this component's flattened name in the enabled-services setting.
        componentName = new ComponentName(getPackageName(), NotificationPushService.class.getName());

        // The handler keeps the activity weakly, so its delayed warning message does not hold a
        // finished activity.
        warnHandler = new WarnHandler(this);
    }

    private ComponentName componentName;
    private WarnHandler warnHandler;
    /**
     * Kept per activity instance, so the warning is shown at most once per instance however often
     * it resumes.
     */
    private boolean warningShown = false;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActivityInfo info = (ActivityInfo) apps.get(position);
        if (selectedPackages.contains(info.packageName)) {
            selectedPackages.remove(info.packageName);
        } else {
            selectedPackages.add(info.packageName);
        }

        // Every tap saves the full set at once, so leaving the screen needs no separate save step.
        PushConfigStore.save(selectedPackages, this);
        adapter.notifyDataSetChanged();
        selectedCountView.setText(getString(R.string.selected_count, selectedPackages.size()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Starting the service, even when it is already running, makes its onStartCommand reload
        // the enabled packages from the store.
        startService(new Intent(this, NotificationPushService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Accessibility must be on globally and this service must appear in the enabled list;
        // either check alone is not enough.
        boolean enabled = Settings.Secure.getInt(getContentResolver(),
                Settings.Secure.ACCESSIBILITY_ENABLED, 0) == 1;
        String string = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // The setting is null when no service was ever enabled, and the empty string makes the
        // contains check below fail.
        if (string == null) {
            string = "";
        }
        enabled = enabled && string.contains(componentName.flattenToString());

        if (enabled) {
            selectedCountView.setVisibility(View.VISIBLE);
            appList.setVisibility(View.VISIBLE);

            selectedPackages = PushConfigStore.load(this);

            apps.clear();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Only apps with a launcher entry are listed; an app with two launcher activities
            // yields two rows sharing one selection.
            List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
            String pkgName;
            for (ResolveInfo info : activities) {
                pkgName = info.activityInfo.packageName;
                if (!hiddenPackages.contains(pkgName)) {
                    apps.add(info.activityInfo);
                }
            }
            adapter.notifyDataSetChanged();

            selectedCountView.setText(getString(R.string.selected_count,
                    selectedPackages.size()));

            pushSwitch.setDetailText(R.string.on);

            if (!warningShown) {
                // After 300 ms, WarnHandler receives message 1 and shows the power warning dialog.
                warnHandler.sendEmptyMessageDelayed(1, 300);
                warningShown = true;
            }
        } else {
            selectedCountView.setVisibility(View.GONE);
            appList.setVisibility(View.GONE);

            pushSwitch.setDetailText(R.string.off);
        }
    }

    static {
        hiddenPackages = new HashSet();
        hiddenPackages.add("com.galnovik.mobile.sync");

        hiddenPackages.add("com.android.settings");
        hiddenPackages.add("com.android.gallery3d");
        hiddenPackages.add("com.google.android.apps.photos");
        hiddenPackages.add("com.android.camera");
        hiddenPackages.add("com.google.android.GoogleCamera");
        hiddenPackages.add("com.google.android.deskclock");
        hiddenPackages.add("com.android.deskclock");
        hiddenPackages.add("com.google.android.gms");
        hiddenPackages.add("com.google.android.googlequicksearchbox");
        hiddenPackages.add("com.android.quicksearchbox");
        hiddenPackages.add("com.android.calculator2");
        hiddenPackages.add("com.google.android.launcher");
        hiddenPackages.add("com.android.launcher");
        hiddenPackages.add("com.android.providers.downloads.ui");
        hiddenPackages.add("com.google.android.dialer");
        hiddenPackages.add("com.google.android.apps.docs.editors.docs");
        hiddenPackages.add("com.google.android.apps.docs.editors.sheets");
        hiddenPackages.add("com.google.android.apps.docs.editors.slides");
        hiddenPackages.add("com.android.soundrecorder");
        hiddenPackages.add("com.android.music");
        hiddenPackages.add("com.android.video");
        hiddenPackages.add("com.android.stk");
    }
}
