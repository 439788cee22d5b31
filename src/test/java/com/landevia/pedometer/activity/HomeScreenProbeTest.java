package com.landevia.pedometer.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.galnovik.sync.remote.api.RemoteApi;
import com.landevia.pedometer.IdRes;
import com.landevia.pedometer.database.dao.StepDetail;
import com.landevia.pedometer.database.dao.StepRecord;
import com.landevia.pedometer.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeScreenProbeTest {
    @Test
    public void probe() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RemoteApi.init(app);
        long today = DateUtils.startOfToday();
        StepRecord r = new StepRecord(app);
        r.timeDate = String.valueOf(today);
        r.step = 2500; r.calories = 100; r.distance = 1.75f;
        r.insert();
        for (int i = 0; i < 5; i++) {
            StepDetail d = new StepDetail(app);
            d.timeDate = String.valueOf(today);
            d.startTime = String.valueOf(today + (27 + i) * 1200000L);
            d.endTime = String.valueOf(today + (28 + i) * 1200000L);
            d.step = 500;
            d.insert();
        }
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 50; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); }
        System.out.println("PROBE " + ((TextView) a.findViewById(IdRes.ntvPrecent)).getText()
            + " sync=" + ((TextView) a.findViewById(IdRes.tvSyncTitle)).getText()
            + " time=" + ((TextView) a.findViewById(IdRes.tvTime)).getText());
    }
}
