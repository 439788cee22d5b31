/*
 * Shows one day's step, distance and calorie totals with progress toward a goal, and keeps them
 * current. onCreate inflates the layout into the base container, registers three content observers
 * and a sync broadcast receiver, and starts a HandlerThread whose handler takes query messages
 * from sendQueryMessage. The shown data lives in the fields stepRecord, userProfile and sportData,
 * which updateProgressViews and refreshSportViews read to redraw. onDestroy undoes each
 * registration and quits the thread.
 */
package com.landevia.pedometer.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.galnovik.sync.remote.api.RemoteApi;
import com.landevia.pedometer.ArrayRes;
import com.landevia.pedometer.LayoutRes;
import com.landevia.pedometer.StringIds;
import com.landevia.pedometer.database.PersonSettingColumns;
import com.landevia.pedometer.database.SportRecordColumns;
import com.landevia.pedometer.database.UserColumns;
import com.landevia.pedometer.database.dao.RemindConfig;
import com.landevia.pedometer.database.dao.StepDetail;
import com.landevia.pedometer.database.dao.StepRecord;
import com.landevia.pedometer.database.dao.UserProfile;
import com.landevia.pedometer.model.DailySummary;
import com.landevia.pedometer.observer.GoalDataObserver;
import com.landevia.pedometer.observer.SportDataObserver;
import com.landevia.pedometer.observer.StepDataObserver;
import com.landevia.pedometer.sync.ObserverAdapter;
import com.landevia.pedometer.sync.SyncController;
import com.landevia.pedometer.sync.SyncFactory;
import com.landevia.pedometer.sync.SyncService;
import com.landevia.pedometer.views2.SyncState;
import com.landevia.pedometer.views2.SyncView;
import com.landevia.pedometer.views2.TimeView;
import com.landevia.pedometer.util.DateUtils;
import com.landevia.pedometer.views.NumberTextView;
import com.landevia.pedometer.views.SportCoordinatesView;
import com.landevia.pedometer.views.SportDataView;
import com.landevia.pedometer.views.SportView;
import com.landevia.pedometer.wxapi.WXEntryActivity;

public class MainActivity extends BaseActivity {

    /**
     * The what code for query messages. sendQueryMessage removes queued messages with this code
     * before sending, so a newer query replaces one still waiting.
     */
    private final int refreshMsgWhat = 101;
    private final int loadMsgWhat = 100;
    private final int saveMsgWhat = 102;

    Handler uiHandler = new SyncMessageHandler(this);

    private StepDataObserver stepObserver;
    private SportDataObserver sportObserver;
    private GoalDataObserver goalObserver;

    /**
     * queryThread owns the looper that queryHandler runs on, keeping queries off the main thread.
     * Both are set in onCreate, and the thread is quit in onDestroy.
     */
    private HandlerThread queryThread;
    private Handler queryHandler;
    private TimeView dayView;
    SyncView syncStatusView;

    private SportDataView stepView;
    private SportDataView distanceView;
    private SportDataView calView;

    private NumberTextView percentView;

    StepRecord stepRecord;
    UserProfile userProfile;
    SportCoordinatesView coordinatesView;
    long selectedDay;
    RemindConfig remindConfig;
    private SyncBroadcastReceiver syncReceiver;
    StepDetail stepDetail;
    DailySummary sportData;
    String[] mainSettings;
    SportView sportView;

    /**
     * Posts a refresh query for the given day to the query thread, with the time as a string under
     * "time" and the type as an int under "type". Type 1 also moves dayView back to today. Quick
     * successive calls leave only the last query queued, though a query already running is not
     * stopped.
     */
    final void sendQueryMessage(long time, int type) {
        Log.d("Pedometer", "will call sendHandler " + type);
        Message message = new Message();
        message.what = refreshMsgWhat;
        message.getData().putString("time", String.valueOf(time));
        message.getData().putInt("type", type);
        if (type == 1 && dayView != null) {
            dayView.showToday();
        }

        this.queryHandler.removeMessages(refreshMsgWhat);
        this.queryHandler.sendMessage(message);

    }

    /**
     * Redraws the totals first. Then, only when sportData is loaded, it passes its lists and total
     * to the two chart views. coordinatesView takes secondList before firstList. While sportData
     * is null the charts keep whatever they last showed.
     */
    static void refreshSportViews(MainActivity activity) {
        activity.updateProgressViews();
        if (activity.sportData != null) {
            Log.d("Pedometer", "will refreash the sprot view....");
            if (activity.coordinatesView != null) {
                activity.coordinatesView.setData(activity.sportData.secondList, activity.sportData.firstList, activity.sportData.total);
            }
            if (activity.sportView != null) {
                activity.sportView.setData(activity.sportData.recordInfo, activity.sportData.entries, activity.sportData.total);
            }
        }
    }

    /**
     * Maps a menu position to an action: 0 syncs, and 1 to 4 open PersonInfoActivity,
     * SettingActivity, WXEntryActivity and SportSortActivity. Any other position does nothing.
     */
    static void handleMenuItem(MainActivity activity, int position) {
        switch (position) {
            case 0:
                activity.syncData();
                break;
            case 1:
                activity.startActivity(new Intent(activity, PersonInfoActivity.class));
                break;
            case 2:
                activity.startActivity(new Intent(activity, SettingActivity.class));
                break;
            case 3: {
                Intent intent = new Intent(activity, WXEntryActivity.class);
                // The share screen receives selectedDay under the key "time".
                intent.putExtra("time", activity.selectedDay);
                activity.startActivity(intent);
                break;
            }
            case 4:
                activity.startActivity(new Intent(activity, SportSortActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Fills the three data views and the percent label. The goal defaults to 10000 when there is
     * no profile or goal, and a null stepRecord counts as zero for every value. All three bars
     * share one ratio, step / goal, so distance and calories are drawn at the step ratio. Example:
     * 7500 steps against 10000 gives 0.75 on each bar.
     */
    final void updateProgressViews() {
        float goal = 10000.0F;
        if (this.userProfile != null && this.userProfile.goal != null) {
            goal = Float.valueOf(this.userProfile.goal);
        }

        int step = 0;
        float distance = 0.0F;
        int calories = 0;
        if (this.stepRecord != null) {
            step = this.stepRecord.step;
            distance = this.stepRecord.distance;
            calories = this.stepRecord.calories;
        }

        float progress = (float) step / goal;
        if (this.stepView != null) {
            this.stepView.setProgerss(progress);
            this.stepView.setValue("" + step);
        }

        if (this.distanceView != null) {
            this.distanceView.setProgerss(progress);
            this.distanceView.setValue(String.format("%.2f", distance));
        }

        if (this.calView != null) {
            this.calView.setProgerss(progress);
            this.calView.setValue("" + calories);
        }

        String percentText = "0";
        // The percent is computed only for a positive goal and at least one step; otherwise it
        // stays "0". %.0f rounds, so 7496 steps of 10000 gives 74.96, shown as 75, and 12345 steps
        // gives 123, since nothing caps the percent at 100.
        if (!(goal <= 0.0F) && step > 0) {
            percentText = String.format("%.0f", (float) step / goal * 100.0F);
            if (percentText == null) {
                percentText = "0";
            }
        }

        int percent = Integer.valueOf(percentText);
        this.percentView.setNumber("" + percent);
    }

    /**
     * Opens SportListActivity with the given type under the extra "type".
     */
    static void openSportList(MainActivity activity, int type) {
        Intent intent = new Intent(activity, SportListActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * Order matters here. The query handler must exist before sendQueryMessage, and dayView and
     * syncStatusView must be built before sendQueryMessage and syncData use them.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View view = this.inflater.inflate(LayoutRes.activity_main_step, null);
        this.addViewToContainer(view);
        this.setTitleText(this.getString(StringIds.main_title));
        // One content observer per table URI, each forwarding changes to its own listener.
        // Registering with notifyForDescendants true makes changes to URIs below each base URI
        // fire too.
        this.stepObserver = new StepDataObserver(new RecordObserver(this));
        this.getContentResolver().registerContentObserver(SportRecordColumns.contentUri, true, this.stepObserver);
        this.sportObserver = new SportDataObserver(new EmptyRecordObserver(this));
        this.getContentResolver().registerContentObserver(PersonSettingColumns.contentUri, true, this.sportObserver);
        this.goalObserver = new GoalDataObserver(new UserObserver(this));
        this.getContentResolver().registerContentObserver(UserColumns.contentUri, true, this.goalObserver);
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        this.queryThread = new HandlerThread("QueryThread");
        this.queryThread.start();
        this.queryHandler = new QueryMessageHandler(this, this.queryThread.getLooper());
        this.stepRecord = new StepRecord(this);
        this.userProfile = new UserProfile(this);
        this.remindConfig = new RemindConfig(this);
        this.stepDetail = new StepDetail(this);
        this.mainSettings = this.getResources().getStringArray(ArrayRes.main_setting);
        this.menuButton.setOnClickListener(new ShowPositionDialogClickListener(this));
        // Replaces the StepRecord made above with one bound to the application context, which
        // outlives this activity.
        this.stepRecord = new StepRecord(this.getApplicationContext());
        this.dayView = new TimeView(this);
        this.dayView.onCreateView(view);
        this.dayView.setTimeType(com.landevia.pedometer.views2.TimeType.DAY);
        this.dayView.setDateListener(new TimeSelectListener(this));
        this.syncStatusView = new SyncView(this);
        this.syncStatusView.onCreateView(view);
        this.stepView = (SportDataView) view.findViewById(com.landevia.pedometer.IdRes.spdStep);
        this.stepView.setEvent(new StepListOpener(this));
        this.stepView.setProgerss(0.0F);
        this.distanceView = (SportDataView) view.findViewById(com.landevia.pedometer.IdRes.spdDistance);
        this.distanceView.setProgerss(0.0F);
        this.distanceView.setEvent(new DistanceListOpener(this));
        this.calView = (SportDataView) view.findViewById(com.landevia.pedometer.IdRes.spdCal);
        this.calView.setProgerss(0.0F);
        this.calView.setEvent(new CaloriesListOpener(this));
        this.percentView = (NumberTextView) view.findViewById(com.landevia.pedometer.IdRes.ntvPrecent);
        this.coordinatesView = (SportCoordinatesView) view.findViewById(com.landevia.pedometer.IdRes.spCoordinatesView);
        this.sportView = (SportView) view.findViewById(com.landevia.pedometer.IdRes.spView);
        // Starts on the start of today, queries it with type 1, then begins a sync.
        this.selectedDay = DateUtils.startOfToday();
        this.sendQueryMessage(this.selectedDay, 1);
        this.syncData();

        // listen for sync broadcasts
        this.syncReceiver = new SyncBroadcastReceiver(this);
        // Only broadcasts with the action "android.intent.action.SYNC_TAG" reach syncReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SYNC_TAG");
        this.registerReceiver(this.syncReceiver, filter);
    }

    /**
     * Each unregister call matches a registration in onCreate; the null checks skip any that was
     * never made. quit drops queries still queued on the thread.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("Pedometer", "onDestroy...");
        if (this.goalObserver != null) {
            this.getContentResolver().unregisterContentObserver(this.goalObserver);
        }

        if (this.sportObserver != null) {
            this.getContentResolver().unregisterContentObserver(this.sportObserver);
        }

        if (this.stepObserver != null) {
            this.getContentResolver().unregisterContentObserver(this.stepObserver);
        }

        if (this.syncReceiver != null) {
            this.unregisterReceiver(this.syncReceiver);
        }

        if (this.queryThread != null) {
            this.queryThread.quit();
        }

    }

    /**
     * Starts a sync when the remote connection is up, otherwise shows the failed state.
     */
    final void syncData() {
        if (RemoteApi.isConnected()) {
            this.syncStatusView.showState(SyncState.SYNC_NOW, false);
            // The sync gets the application context and reports progress through a
            // SyncProgressListener, wrapped in an ObserverAdapter, that holds this activity.
            SyncController sync = SyncFactory.createSync(this.getApplicationContext(), new ObserverAdapter(new SyncProgressListener(this)));
            Log.d("Pedometer", "the sync call in main activity....");
            sync.start();
        } else {
            Log.d("Pedometer", "fail bt no connect...");
            this.syncStatusView.showState(SyncState.SYNC_FAIL, false);
        }
    }

    /**
     * SyncService.running is a static flag shared with the sync code: true while this screen is in
     * the foreground, false once it leaves.
     */
    @Override
    protected void onPause() {
        super.onPause();
        SyncService.running = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SyncService.running = true;
        if (this.syncStatusView != null) {
            // On resume the shown state follows only the current connection and replaces whatever
            // sync state was showing; refresh then redraws the view.
            if (RemoteApi.isConnected()) {
                this.syncStatusView.setSyncState(SyncState.SYNC_OK);
            } else {
                this.syncStatusView.setSyncState(SyncState.SYNC_FAIL);
            }

            this.syncStatusView.refresh();
        }

        if (this.dayView != null) {
            this.dayView.onResume();
        }

    }
}
