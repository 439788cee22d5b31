/*
 * Entry screen that shows a splash fragment, uses LauncherHandler to act after a short delay, and
 * decides which screen comes next. On first run it posts message 1 after 100 ms. On later runs it
 * posts message 0 after 1000 ms and, when a network is available, starts a check task at most once
 * per day. startNextActivity routes to verification, the main screen or the QR scanner, and closes
 * this activity.
 */
package com.galnovik.mobile.sync;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galnovik.mobile.sync.citydata.DeviceUtils;
import com.galnovik.mobile.sync.config.SyncPreferences;
import com.galnovik.mobile.sync.task.TaskFactory;
import com.galnovik.sync.framework.SyncManager;
import com.zbar.lib.QrScanActivity;

public class LauncherActivity extends BaseActivity {

    private LauncherHandler handler;

    final void showFragment(Fragment fragment, int transition) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.setTransition(transition);
        transaction.commit();
    }

    /**
     * Static wrapper that opens a fragment on the given activity with the open transition.
     */
    static void openFragment(LauncherActivity activity, Fragment fragment) {
        activity.showFragment(fragment, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    final void startNextActivity() {
        Intent intent = new Intent();

        Class next;
        // Without a stored mobile number the user goes to verification. With a number, a locked
        // device address leads to MainActivity; otherwise the QR scanner opens in bind mode.
        if (TextUtils.isEmpty(SyncPreferences.getMobileNumber(this))) {
            next = VerifyActivity.class;
        } else {
            if (SyncManager.getDefault().hasLockedAddress()) {
                next = MainActivity.class;
            } else {
                next = QrScanActivity.class;
                intent.putExtra(QrScanActivity.EXTRA_BIND, true);
            }
        }
        intent.setClass(this, next);
        startActivity(intent);

        // Finishing removes the launcher from the back stack, so Back from the next screen does
        // not return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        showFragment(LauncherFragment.newInstance(), FragmentTransaction.TRANSIT_NONE);
        handler = new LauncherHandler(this);

        if (SyncPreferences.isFirstRun(this)) {
            handler.sendEmptyMessageDelayed(1, 100);
            // The flag is cleared at once, so the next launch takes the other branch even if the
            // user leaves before the delayed message runs.
            SyncPreferences.markNotFirstRun(this);
        } else {
            handler.sendEmptyMessageDelayed(0, 1000);
            if (DeviceUtils.isNetworkAvailable(this)) {
                long lastCheckTime = SyncPreferences.getLastCheckTime(this);
                // 1000 * 60 * 60 * 24 = 86,400,000 ms, one day. The last check time is updated
                // only when the task is started.
                final long GAP = 1000 * 60 * 60 * 24;
                if (System.currentTimeMillis() - lastCheckTime > GAP) {
                    TaskFactory.createTask(TaskFactory.TYPE_CHECK).setContext(this).execute();
                    SyncPreferences.setLastCheckTime(this, System.currentTimeMillis());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A message still queued would open the next screen after the user has left.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
