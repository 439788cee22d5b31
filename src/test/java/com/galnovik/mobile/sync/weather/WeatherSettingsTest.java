package com.galnovik.mobile.sync.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.mobile.sync.R;
import com.galnovik.mobile.sync.SettingActivity;
import com.galnovik.sync.framework.SyncManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.servers.CitySearchServer;
import stubs.watch.Watch;
import stubs.watch.WeatherWatch;

/** Weather settings from the settings screen, read from and sent to the watch stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WeatherSettingsTest {

    private Application app;
    private Watch watch;
    private WeatherWatch weather;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The shadow adapter is switched on and given a local address before any test connects.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("66:77:88:99:AA:BB");
        watch = Watch.create("00:11:22:33:44:55");
        // The tests set WeatherWatch's fields as the values the watch holds, and later read them
        // back as what the phone sent.
        weather = WeatherWatch.attach(watch);
    }

    private void connect(int version) {
        // The version is set before connecting; the version-2 test below shows that an older watch
        // is served through a different path.
        watch.version = version;
        SyncManager.getDefault().connect(watch.address);
        // The link comes up in the background, so the static isConnect flag is polled for up to 5
        // s.
        assertTrue(Watch.waitFor(5000, SyncManager::isConnect));
    }

    /** Clicks a settings entry and returns the intent of the screen it opens. */
    private Intent open(int entry) {
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(entry).performClick();
        // The started activity is not launched; its recorded intent is returned so the caller can
        // build the screen from it.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String detail(Activity activity, int item) {
        return ((TextView) activity.findViewById(item).findViewById(R.id.tv_detail)).getText().toString();
    }

    /** Taps the row of the list that shows text and returns the intent of what it opens. */
    private Intent tap(Activity activity, int listId, String text) {
        ListView list = (ListView) activity.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is inflated fresh with getView(i, null, list) just to read its name, so
            // rows that are off screen are found too.
            TextView name = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name);
            if (text.equals(name.getText().toString())) {
                shadowOf(list).performItemClick(i);
                return shadowOf(app).getNextStartedActivity();
            }
        }
        throw new AssertionError(text + " is not listed");
    }

    @Test
    public void geakWeatherReadsTheWatchAndSendsCityIntervalAndWifi() {
        weather.geakCity = 101280601;
        // 7200000 ms is 2 hours, matching the "2 h" row checked below; a wifi value of 1 shows as
        // a checked switch.
        weather.geakInterval = 7200000L;
        weather.geakWifi = 1;
        connect(6);
        ActivityController<WeatherGeakActivity> controller =
                Robolectric.buildActivity(WeatherGeakActivity.class, open(R.id.sv_geak_weather)).setup();
        WeatherGeakActivity geak = controller.get();
        // The city row fills only after the watch has answered, hence the wait before the other
        // rows are read.
        assertTrue(Watch.waitFor(5000, () -> "深圳".equals(detail(geak, R.id.sv_weather_city))));
        assertEquals("2 h", detail(geak, R.id.sv_update_frequent));
        assertTrue(((CheckBox) geak.findViewById(R.id.sv_auto_update_wifi).findViewById(R.id.cb_switch)).isChecked());

        // hot cities → more cities → provinces → cities of Guangdong → Foshan
        geak.findViewById(R.id.sv_weather_city).performClick();
        Activity hot = Robolectric.buildActivity(SetWeatherCityActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(6, ((ListView) hot.findViewById(R.id.list_cities)).getAdapter().getCount());
        hot.findViewById(R.id.sv_more_city).performClick();
        Activity provinces = Robolectric.buildActivity(SetWeatherCityActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Intent guangdong = tap(provinces, R.id.list_cities, "广东");
        Activity cities = Robolectric.buildActivity(SetWeatherCityActivity.class, guangdong).setup().get();
        // Tapping a province opens the same activity again at city level, titled with the full
        // province name and listing its three cities.
        assertEquals("广东省", ((TextView) cities.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(3, ((ListView) cities.findViewById(R.id.list_cities)).getAdapter().getCount());
        Intent picked = tap(cities, R.id.list_cities, "佛山");
        // Picking a city finishes the picker; its result intent then goes to the already-running
        // weather screen through newIntent.
        assertTrue(cities.isFinishing());
        controller.newIntent(picked);
        // The new code reaching the watch field shows that the phone sent it.
        assertTrue(Watch.waitFor(5000, () -> weather.geakCity == 101280800));
        assertEquals("佛山", detail(geak, R.id.sv_weather_city));

        geak.findViewById(R.id.sv_update_frequent).performClick();
        // The interval chooser is a dialog; its 4-hour entry should reach the watch as 4 × 3600000
        // = 14400000 ms.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_4_hour).performClick();
        assertTrue(Watch.waitFor(5000, () -> weather.geakInterval == 4 * 3600000L));
        assertEquals("4 h", detail(geak, R.id.sv_update_frequent));

        geak.findViewById(R.id.sv_auto_update_wifi).performClick();
        // The switch was checked from the watch's value 1, so this click turns it off and 0 is
        // sent.
        assertTrue(Watch.waitFor(5000, () -> weather.geakWifi == 0));
    }

    @Test
    public void yahooWeatherSearchesACityAndSendsIt() {
        CitySearchServer.clear();
        // The test expects the search "sh" to return two rows, with Shenzhen second, which is why
        // row 1 is the one picked below.
        CitySearchServer.add("Shanghai", "2151849", "Shanghai, China");
        CitySearchServer.add("Shenzhen", "2161853", "Shenzhen, Guangdong, China");
        CitySearchServer.add("Beijing", "2151330", "Beijing, China");
        weather.yahooCity = "Beijing";
        connect(6);
        Intent intent = open(R.id.sv_global_weather);
        WeatherYahooActivity yahoo = Robolectric.buildActivity(WeatherYahooActivity.class, intent).setup().get();
        assertTrue(Watch.waitFor(5000, () -> "Beijing".equals(detail(yahoo, R.id.sv_weather_city))));

        yahoo.findViewById(R.id.sv_weather_city).performClick();
        Intent search = shadowOf(app).getNextStartedActivity();
        SetYahooWeatherCityActivity picker = Robolectric.buildActivity(SetYahooWeatherCityActivity.class, search).setup().get();
        EditText edit = (EditText) picker.findViewById(R.id.edit_search_city);
        edit.setText("sh");
        // Enter on the search field starts the search; results come back from a request in the
        // background, hence the wait on the adapter count.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView list = (ListView) picker.findViewById(R.id.list_yahoo_city);
        assertTrue(Watch.waitFor(5000, () -> list.getAdapter().getCount() == 2));
        assertEquals("Shenzhen, Guangdong, China",
                ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_name)).getText().toString());
        shadowOf(list).performItemClick(1);
        assertTrue(picker.isFinishing());
        // The picker's result intent is handed to the Yahoo screen by hand, as the reply to its
        // search request, because both activities were built separately.
        shadowOf(yahoo).receiveResult(search, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        assertTrue(Watch.waitFor(5000, () -> "Shenzhen".equals(weather.yahooCity)));
        // The woeid of the picked stub entry is sent along with the city name.
        assertEquals("2161853", weather.yahooWoeid);
        assertEquals("Shenzhen", detail(yahoo, R.id.sv_weather_city));

        yahoo.findViewById(R.id.sv_update_frequent).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_2_hour).performClick();
        assertTrue(Watch.waitFor(5000, () -> weather.yahooInterval == 2 * 3600000L));
        yahoo.findViewById(R.id.sv_auto_update_wifi).performClick();
        assertTrue(Watch.waitFor(5000, () -> weather.yahooWifi == 1));
    }

    @Test
    public void olderWatchGetsTheCityOnlyThroughSystemPacks() {
        weather.geakCity = 101010100;
        connect(2);
        ActivityController<WeatherGeakActivity> controller =
                Robolectric.buildActivity(WeatherGeakActivity.class, open(R.id.sv_geak_weather)).setup();
        WeatherGeakActivity geak = controller.get();
        // below version 3 the watch is asked for CITY_CODE and answers a bare code
        assertTrue(Watch.waitFor(5000, () -> "北京".equals(detail(geak, R.id.sv_weather_city))));

        geak.findViewById(R.id.sv_weather_city).performClick();
        Activity hot = Robolectric.buildActivity(SetWeatherCityActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        controller.newIntent(tap(hot, R.id.list_cities, "上海"));
        assertTrue(Watch.waitFor(5000, () -> weather.geakCity == 101020100));

        geak.findViewById(R.id.sv_update_frequent).performClick();
        // On a version-2 watch the interval row only shows a toast asking to update the watch, and
        // no chooser opens.
        assertEquals(geak.getString(R.string.update_watch_msg), ShadowToast.getTextOfLatestToast());
        // Idling first runs anything the click queued, so the check below would catch a WEATHER
        // pack if one had been sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(watch.received().stream().noneMatch(p -> "WEATHER".equals(p.getModule())));
    }

    @Test
    public void citySearchWithoutMatchSaysSo() {
        CitySearchServer.clear();
        // Only Beijing is listed, so "xyz" matches nothing: the state line shows the no-match text
        // and the list stays empty.
        CitySearchServer.add("Beijing", "2151330", "Beijing, China");
        SetYahooWeatherCityActivity picker = Robolectric.buildActivity(SetYahooWeatherCityActivity.class).setup().get();
        EditText edit = (EditText) picker.findViewById(R.id.edit_search_city);
        edit.setText("xyz");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TextView state = (TextView) picker.findViewById(R.id.tv_search_state);
        assertTrue(Watch.waitFor(5000, () -> picker.getString(R.string.no_match_city).equals(state.getText().toString())));
        assertEquals(0, ((ListView) picker.findViewById(R.id.list_yahoo_city)).getAdapter().getCount());
    }
}
