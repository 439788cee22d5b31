/*
 * Loads the data for one day on the looper it is given, then tells the UI handler. A what-101
 * message carries the day's start as the numeric "time" string. The handler fills the activity's
 * step record, profile, reminder config and chart data, then posts 100 to activity.uiHandler so
 * the views refresh on that handler's thread.
 */
package com.landevia.pedometer.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.landevia.pedometer.database.dao.RemindConfig;
import com.landevia.pedometer.database.dao.StepDetail;
import com.landevia.pedometer.database.dao.StepRecord;
import com.landevia.pedometer.database.dao.UserProfile;
import com.landevia.pedometer.util.DateUtils;
import com.landevia.pedometer.util.StatType;

import java.util.ArrayList;

final class QueryMessageHandler
        extends Handler{
    final MainActivity activity;

    QueryMessageHandler(MainActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == 101){
            String startString = msg.getData().getString("time");
            // The DAO objects are created on first use and reused by later queries, so each holds
            // the results of the most recent load.
            if(activity.stepRecord == null){
                activity.stepRecord = new StepRecord(activity);
            }
            if(activity.userProfile == null){
                activity.userProfile = new UserProfile(activity);
            }

            if(activity.remindConfig == null){
                activity.remindConfig = new RemindConfig(activity);
            }

            if(activity.stepDetail == null){
                activity.stepDetail = new StepDetail(activity);
            }
            activity.stepRecord.loadByDate(startString);
            activity.userProfile.load();
            activity.remindConfig.load();
            // Chart data is built only when the loaded record has a timeDate. Otherwise sportData
            // is cleared, so the views do not keep the previous day's chart. startString must
            // parse as a long here.
            if(activity.stepRecord != null && activity.stepRecord.timeDate != null){
                Log.d("Pedometer", "will query detial..");
                ArrayList<StepDetail> results = activity.stepDetail.listByDate(activity.stepRecord.timeDate);

                activity.sportData = DateUtils.buildChartData(results, StatType.STEP, Long.valueOf(startString));
            }else{
                activity.sportData = null;
            }
            // Sent whether or not chart data was found, so the views refresh in both cases.
            activity.uiHandler.sendEmptyMessage(100);
        }
    }
}
