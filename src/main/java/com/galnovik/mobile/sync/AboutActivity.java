/*
 * About screen that shows the app name with its version, plus three rows. Two rows open web pages
 * in an external viewer, and the third launches another installed app and shows a tip. Row clicks
 * arrive in onClick, and the title bar's back control closes the screen.
 */
package com.galnovik.mobile.sync;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnovik.mobile.sync.citydata.DeviceUtils;
import com.galnovik.mobile.sync.citydata.Logger;
import com.galnovik.mobile.sync.citydata.ToastUtils;
import com.galnovik.mobile.sync.view.BackPressedListener;
import com.galnovik.mobile.sync.view.FollowWeixinTip;
import com.galnovik.mobile.sync.view.TitleBarView;

public class AboutActivity extends BaseActivity implements View.OnClickListener, BackPressedListener {
    private TitleBarView titleBar;
    private TextView appNameText;

    @Override
    public void onBackPressed(View v) {
        // Closes the screen when the title bar's back control is tapped.
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.sv_other_product:
                // ACTION_VIEW with a web URI lets the system choose a browser to handle it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.vendor.example"));
                startActivity(intent);
                break;
            case R.id.sv_bbs:
                Intent bbs = new Intent(Intent.ACTION_VIEW);
                bbs.setData(Uri.parse("http://forum.vendor.example/forum.php"));
                startActivity(bbs);
                break;
            case R.id.sv_follow_us:

                // getPackageInfo throws NameNotFoundException when the package is absent. That
                // skips the launch and the tip and shows an error toast instead.
                try {
                    PackageManager packageManager = getPackageManager();
                    packageManager.getPackageInfo("com.tencent.mm",
                            PackageManager.GET_ACTIVITIES);
                    Intent weixin = new Intent();
                    weixin.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    // NEW_TASK starts the other app in its own task, and RESET_TASK_IF_NEEDED lets
                    // the system reset that task if it is being brought to the front.
                    weixin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    startActivity(weixin);

                    // The tip is built with the application context, not this activity.
                    FollowWeixinTip tip = new FollowWeixinTip(getApplicationContext());
                    tip.show();
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.error(e.getMessage(), e);
                    ToastUtils.showError(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        titleBar = (TitleBarView) findViewById(R.id.titleBar);
        titleBar.setBackPressListener(this);
        findViewById(R.id.sv_other_product).setOnClickListener(this);
        findViewById(R.id.sv_bbs).setOnClickListener(this);
        findViewById(R.id.sv_follow_us).setOnClickListener(this);
        appNameText = (TextView) findViewById(R.id.text_about_app_name);
        // The version name is inserted into the about_app_name format string.
        String version = DeviceUtils.getVersionName(this);
        appNameText.setText(getString(R.string.about_app_name, version));
    }
}
