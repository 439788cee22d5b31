/*
 * Exercises the pedometer's secondary screens (profile, settings, history lists, ranking and
 * sharing), each opened from the home screen's menu or tiles while the simulated watch is
 * connected. linkWatch connects by calling SyncManager directly instead of going through the host.
 * fromMenu and tile click an entry and rebuild the started activity from its intent; tap, turn,
 * ok, pick and choose operate the wheel dialogs and list sheets through ShadowDialog's latest
 * dialog. Results are read from the database (UserProfile, RemindConfig) and, after leaving a
 * screen, from what the watch stub received. The share tests flip static flags on stub SDK
 * classes, which noShareApps resets after every test.
 */
package com.landevia.pedometer.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.sync.framework.SyncManager;
import com.galnovik.sync.framework.data.CmdPack;
import com.landevia.pedometer.IdRes;
import com.landevia.pedometer.database.dao.RemindConfig;
import com.landevia.pedometer.database.dao.StepRecord;
import com.landevia.pedometer.database.dao.UserProfile;
import com.landevia.pedometer.model.StringPair;
import com.landevia.pedometer.util.DateUtils;
import com.landevia.pedometer.views.SportListAdapter;
import com.landevia.pedometer.views.headerListview.PinnedHeaderListView;
import com.landevia.pedometer.views.wheel.WheelView;
import com.landevia.pedometer.views.wheel.adapters.AbstractWheelTextAdapter;
import com.landevia.pedometer.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.share.q;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import stubs.watch.PedometerWatch;
import stubs.watch.Watch;

/** The pedometer screens of issue 14, opened from the home screen's menu and tiles with the watch linked. */
@RunWith(RobolectricTestRunner.class)
public class PedometerScreensTest {

    /**
     * Used both to create the watch stub and to connect to it.
     */
    private static final String WATCH = "00:11:22:33:44:55";
    private static final long DAY = 24 * 3600 * 1000L;
    private Application app;
    private PedometerWatch steps;

    @Before
    public void linkWatch() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("66:77:88:99:AA:BB");
        steps = PedometerWatch.attach(Watch.create(WATCH));
        // The connection is made here, before any screen exists, so every test starts with the
        // watch already linked.
        SyncManager.getDefault().connect(WATCH);
        assertTrue(Watch.waitFor(5000, SyncManager::isConnect));
    }

    @After
    public void noShareApps() {
        // These flags and request lists are static and would otherwise carry installed apps and
        // recorded requests into the next test.
        q.clientInstalled = false;
        q.requests.clear();
        WXAPIFactory.appInstalled = false;
        WXAPIFactory.requests.clear();
    }

    private MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The home screen once its first sync has brought the watch's profile and the days given (steps at 8:00). */
    private MainActivity homeWithDays(long... days) throws Exception {
        // Goal 8000 is what the steps trend's goal line must show; profile values are strings.
        steps.profile = new JSONObject().put("goal", "8000").put("time_stamp", "10");
        // `days` holds pairs of (day start, steps), each put at slot 24, i.e. 08:00. An odd length
        // would read past the end at days[i + 1].
        for (int i = 0; i < days.length; i += 2) {
            steps.addDay(days[i], 24, (int) days[i + 1]);
        }
        MainActivity home = home();
        // Waits until the last pair's day has been stored locally, meaning the sync reached the
        // end of the given days. At least one pair is needed, or the index days.length - 2 is
        // negative.
        assertTrue(Watch.waitFor(20000, () -> new StepRecord(app).loadByDate(String.valueOf(days[days.length - 2]))));
        return home;
    }

    /**
     * Clicks the tile through its first child, checks the "type" extra on the started intent, then
     * builds and sets up that screen from it.
     */
    private static <T extends Activity> T tile(MainActivity home, int tile, int type, Class<T> screen) {
        ((ViewGroup) home.findViewById(tile)).getChildAt(0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(type, intent.getIntExtra("type", -1));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Returns the controller rather than the activity, so a test can later feed it a new intent.
     * Menu positions used here: 1 profile, 2 settings, 3 share, 4 ranking.
     */
    private <T extends Activity> ActivityController<T> fromMenu(MainActivity home, int item, Class<T> screen) {
        home.menuButton.performClick();
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, item, item);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static String right(Activity screen, int row) {
        // Each settings or profile row shows its current value in a tvRight child.
        return ((TextView) screen.findViewById(row).findViewById(IdRes.tvRight)).getText().toString();
    }

    /** Taps a row and returns the picker it opens. */
    private static Dialog tap(Activity screen, int row) {
        ((ViewGroup) screen.findViewById(row)).getChildAt(0).performClick();
        // Relies on the picker opened by the click being the most recent dialog.
        return ShadowDialog.getLatestDialog();
    }

    private static void turn(Dialog picker, int wheel, int item) {
        ((WheelView) picker.findViewById(wheel)).setCurrentItem(item);
    }

    /**
     * For rows whose picker has a single wheel: set its position, then confirm.
     */
    private static void pick(Activity screen, int row, int item) {
        Dialog picker = tap(screen, row);
        turn(picker, IdRes.numberPicker, item);
        ok(picker);
    }

    private static void ok(Dialog picker) {
        picker.findViewById(IdRes.btnOk).performClick();
    }

    /**
     * For rows that open a list sheet: pick a position, then confirm with the sheet's OK button.
     */
    private static void choose(Dialog sheet, int item) {
        ((ListView) sheet.findViewById(IdRes.list)).performItemClick(null, item, item);
        ok(sheet);
    }

    @Test
    public void profilePickersSaveOnLeavingAndSendTheProfileToTheWatch() throws Exception {
        PersonInfoActivity screen = fromMenu(home(), 1, PersonInfoActivity.class).get();
        // Worked values, per the asserts below: sex item 1 is "Female" (gender "1"). Height and
        // weight wheels start at 30, so 150 gives 180 cm and 35 gives 65 kg. Target item n is (n +
        // 1) × 1000, so 7 gives 8000 steps, matching 12000 opening at item 11 later.
        pick(screen, IdRes.pvSex, 1);
        pick(screen, IdRes.pvHeigh, 180 - 30);
        pick(screen, IdRes.pvWeight, 65 - 30);
        pick(screen, IdRes.pvTarget, 7);
        Dialog picker = tap(screen, IdRes.pvAge);
        // The year wheel counts from 1900, while month and day are zero-based: 90, 2 and 14 give
        // 1990/3/15.
        turn(picker, IdRes.year, 1990 - 1900);
        turn(picker, IdRes.month, 2);
        turn(picker, IdRes.day, 14);
        ok(picker);
        assertEquals("Female", right(screen, IdRes.pvSex));
        assertEquals("180 cm", right(screen, IdRes.pvHeigh));
        assertEquals("65 kg", right(screen, IdRes.pvWeight));
        assertEquals("1990/3/15", right(screen, IdRes.pvAge));
        assertEquals("8000 steps", right(screen, IdRes.pvTarget));

        // Leaving stores the profile at once; sending it to the watch happens later, hence the
        // wait on steps.profile.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        UserProfile user = new UserProfile(app);
        // load() is expected to return 1 here, with the values just picked.
        assertEquals(1, user.load());
        assertEquals("1", user.gender);
        assertEquals("1990/3/15", user.age);
        assertTrue(Watch.waitFor(20000, () -> steps.profile != null && "8000".equals(steps.profile.optString("goal"))));
        assertEquals("180", steps.profile.getString("height"));
        assertEquals("65", steps.profile.getString("weight"));
    }

    @Test
    public void settingsAreStoredAtOnceAndSentToTheWatchOnLeaving() throws Exception {
        SettingActivity screen = fromMenu(home(), 2, SettingActivity.class).get();
        RemindConfig stored = new RemindConfig(app);
        // The switch is stored as soon as it is clicked, not on leaving, and turning it off
        // disables the progress row. The second click turns it back on before the other rows are
        // set.
        screen.findViewById(IdRes.ckOptions).performClick();
        stored.load();
        assertEquals(0, stored.switchOn);
        assertTrue(!screen.findViewById(IdRes.plProgress).isEnabled());
        screen.findViewById(IdRes.ckOptions).performClick();

        // Progress sheet item 3 stores "2000", shown as "Every 2000 steps".
        choose(tap(screen, IdRes.plProgress), 3);
        Dialog picker = tap(screen, IdRes.plSport);
        // Time is stored in minutes: hour 0, minute 30 with PM gives (12 + 0) × 60 + 30 = 750,
        // shown as "PM0:30".
        turn(picker, IdRes.hour, 0);
        turn(picker, IdRes.mins, 30);
        turn(picker, IdRes.ampm, 1);
        ok(picker);
        // Sync sheet item 4 stores 3600000 ms, shown as "1 h"; the default is 600000 ms ("10
        // min").
        choose(tap(screen, IdRes.plSync), 4);
        stored.load();
        assertEquals(1, stored.switchOn);
        assertEquals("2000", stored.progressRemind);
        assertEquals("750", stored.remindTime);
        assertEquals("3600000", stored.dataSync);
        assertEquals("Every 2000 steps", right(screen, IdRes.plProgress));
        assertEquals("At PM0:30", right(screen, IdRes.plSport));
        assertEquals("1 h", right(screen, IdRes.plSync));

        // Tapping the title also leaves the screen, and leaving is what sends the settings to the
        // watch.
        screen.findViewById(IdRes.tvTitle).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(Watch.waitFor(20000, () -> steps.settings != null && "3600000".equals(steps.settings.optString("data_sync"))));
        assertEquals("750", steps.settings.getString("remind_time"));
        assertEquals("2000", steps.settings.getString("progress_remind"));
    }

    @Test
    public void stepsTileShowsTheTrendAndTheWeeks() throws Exception {
        long today = DateUtils.startOfToday();
        // Two pairs: yesterday with 3000 steps and today with 500.
        MainActivity home = homeWithDays(today - DAY, 3000, today, 500);
        SportListActivity screen = tile(home, IdRes.spdStep, 0, SportListActivity.class);
        ListView list = screen.findViewById(IdRes.pinnedListView);
        // The list fills asynchronously; a count above 1 means rows beyond the list's header have
        // arrived.
        assertTrue(Watch.waitFor(5000, () -> list.getAdapter().getCount() > 1));
        // The trend holds seven days, oldest first, so index 5 is yesterday and index 6 is today.
        assertEquals(7, screen.sportData.values.size());
        assertEquals("3000", ((StringPair) screen.sportData.values.get(5)).key);
        assertEquals("500", ((StringPair) screen.sportData.values.get(6)).key);
        assertEquals(View.VISIBLE, screen.standardView.getVisibility());
        // For steps, the goal line is visible and placed at the profile's 8000.
        assertEquals(8000f, (float) ReflectionHelpers.getField(screen.standardView, "currentValue"), 0);
        ListAdapter rows = list.getAdapter();
        // Position 0 is the list's header view, position 1 this week's title and position 2 its
        // first day, which is today.
        View week = rows.getView(1, null, list);
        assertEquals("This week", ((TextView) week.findViewById(IdRes.tvWeekTitle)).getText().toString());
        View day = rows.getView(2, null, list);
        assertEquals("Today", ((TextView) day.findViewById(IdRes.tvTime)).getText().toString());
        assertEquals("500", ((TextView) day.findViewById(IdRes.tvStep)).getText().toString());

        // once every point is shown, each redraw fills the same area again
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(7, (int) ReflectionHelpers.getField(screen.trendView, "visibleCount"));
        Path area = ReflectionHelpers.getField(screen.trendView, "areaPath");
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888));
        screen.trendView.draw(canvas);
        // Drawing twice must give the same number of points; this holds only if each draw rebuilds
        // areaPath instead of adding to it.
        int points = area.approximate(1).length;
        screen.trendView.draw(canvas);
        assertEquals(points, area.approximate(1).length);
    }

    @Test
    public void rankingOpensFromTheMenu() {
        SportSortActivity screen = fromMenu(home(), 4, SportSortActivity.class).get();
        assertEquals("Ranking", screen.titleView.getText().toString());
    }

    @Test
    public void shareTellsWhenNeitherAppIsThereAndHandsThePictureToWeiboAndWeChat() throws Exception {
        // Storage is reported as mounted so the share picture can be written; the last test leaves
        // it unset.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity home = homeWithDays(DateUtils.startOfToday(), 1500);
        WXEntryActivity screen = fromMenu(home, 3, WXEntryActivity.class).get();
        assertEquals("I walked 1500 steps", ((TextView) screen.findViewById(IdRes.tvStep)).getText().toString());
        // Target 0 with neither app installed only shows the toast.
        share(screen, 0);
        assertEquals("Weibo is not installed", ShadowToast.getTextOfLatestToast());

        // Both stub flags are set, and a fresh share screen is opened so it sees them.
        q.clientInstalled = true;
        WXAPIFactory.appInstalled = true;
        ActivityController<WXEntryActivity> shown = fromMenu(home, 3, WXEntryActivity.class);
        // Target 2 sends a timeline request with a non-empty thumbnail; target 1 then sends a
        // session request carrying the step text as title.
        share(shown.get(), 2);
        SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.requests.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.scene);
        assertTrue(sent.message.thumbData.length > 0);
        assertEquals("Shared", ShadowToast.getTextOfLatestToast());
        share(shown.get(), 1);
        sent = (SendMessageToWX.Req) WXAPIFactory.requests.get(1);
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.scene);
        assertEquals("I walked 1500 steps", sent.message.title);

        share(shown.get(), 0);
        // Target 0 now records a request in q.requests, holding the same step text.
        assertEquals("I walked 1500 steps", q.requests.get(0).c.a.g);
        // The intent the share screen started is delivered back to it through newIntent, which
        // produces the "Shared to Weibo" toast.
        shown.newIntent(shadowOf(shown.get()).getNextStartedActivity());
        assertEquals("Shared to Weibo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStoredProfileOpensThePickersAtItsValuesSaveConfirmsAndLeavingStoresIt() throws Exception {
        UserProfile user = new UserProfile(app);
        user.gender = "1";
        // Height 20 is below the height wheel's first value of 30.
        user.height = "20";
        user.weight = "70";
        user.age = "1985/12/31";
        user.goal = "12000";
        user.insert();
        PersonInfoActivity screen = fromMenu(home(), 1, PersonInfoActivity.class).get();
        assertEquals("20 cm", right(screen, IdRes.pvHeigh));
        assertEquals("1985/12/31", right(screen, IdRes.pvAge));

        Dialog picker = tap(screen, IdRes.pvTarget);
        // Goal 12000 opens the target wheel at item 11, since (11 + 1) × 1000 = 12000; cancelling
        // leaves the row unchanged.
        assertEquals(11, ((WheelView) picker.findViewById(IdRes.numberPicker)).getCurrentItem());
        picker.cancel();
        assertEquals("12000 steps", right(screen, IdRes.pvTarget));
        picker = tap(screen, IdRes.pvAge);
        // Confirming the date picker without turning it keeps the stored date.
        ok(picker);
        assertEquals("1985/12/31", right(screen, IdRes.pvAge));
        // a height below the wheel's range opens it at its first item
        picker = tap(screen, IdRes.pvHeigh);
        // Confirming at item 0 sets the height to 30, the value checked after leaving.
        assertEquals(0, ((WheelView) picker.findViewById(IdRes.numberPicker)).getCurrentItem());
        ok(picker);

        // Save stores the profile and shows a toast but keeps the screen open; the back button
        // then finishes it and sends the profile, with height 30, to the watch.
        screen.findViewById(IdRes.btnSave).performClick();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        screen.backButton.performClick();
        assertTrue(screen.isFinishing());
        user.load();
        assertEquals("30", user.height);
        assertEquals("12000", user.goal);
        assertTrue(Watch.waitFor(20000, () -> steps.profile != null && "30".equals(steps.profile.optString("height"))));
        assertEquals("1985/12/31", steps.profile.getString("age"));
    }

    @Test
    public void draggingTheMinuteWheelPastTheHourWrapsAndHighlightsWhereItStops() {
        SettingActivity screen = fromMenu(home(), 2, SettingActivity.class).get();
        Dialog picker = tap(screen, IdRes.plSport);
        // Hour 8 with AM (ampm item 0).
        turn(picker, IdRes.hour, 8);
        turn(picker, IdRes.ampm, 0);
        WheelView minutes = picker.findViewById(IdRes.mins);
        minutes.setCurrentItem(58);
        shadowOf(getMainLooper()).idle();
        // The wheel is taken to show five rows, so one row is a fifth of its height.
        float row = minutes.getHeight() / 5f;
        assertTrue(row > 0);
        long t = SystemClock.uptimeMillis();
        // Dragging from the fourth row to just above the first moves it up about three rows: 58 +
        // 3 = 61 wraps to minute 1. The middle child, index 2 of five, then shows "01" at the
        // selected text size.
        minutes.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 4 * row, 0));
        minutes.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, row - 1, 0));
        minutes.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, row - 1, 0));
        assertEquals(1, minutes.getCurrentItem());
        TextView middle = (TextView) minutes.getChildAt(2);
        assertEquals("01", middle.getText().toString());
        assertEquals(AbstractWheelTextAdapter.SELECTED_TEXT_SIZE, middle.getTextSize() / middle.getResources().getDisplayMetrics().scaledDensity, 0.01);
        ok(picker);
        RemindConfig stored = new RemindConfig(app);
        stored.load();
        // 8 × 60 + 1 = 481 minutes, stored as soon as OK is tapped.
        assertEquals("481", stored.remindTime);
        assertEquals("At AM8:01", right(screen, IdRes.plSport));
    }

    @Test
    public void leavingTheSettingsUnchangedSendsNothing() throws Exception {
        SettingActivity screen = fromMenu(home(), 2, SettingActivity.class).get();
        // Confirming the sync sheet without a choice keeps the default "10 min".
        ok(tap(screen, IdRes.plSync));
        assertEquals("10 min", right(screen, IdRes.plSync));
        // closing its sheet again sets the sync row's own arrow back
        ok(tap(screen, IdRes.plSync));
        // `expanded` is a private field of the row, read by reflection after the sheet is closed a
        // second time.
        assertTrue((boolean) ReflectionHelpers.getField(screen.findViewById(IdRes.plSync), "expanded"));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // Gives any send after leaving 1.5 s to reach the watch; then no command received may have
        // field 87 ending in "person_setting".
        Thread.sleep(1500);
        for (Object sent : steps.app.fromPhone) {
            assertTrue(!((CmdPack) sent).getString((byte) 87).endsWith("person_setting"));
        }
        RemindConfig stored = new RemindConfig(app);
        stored.load();
        // The stored sync interval stays at its default of 600000 ms.
        assertEquals("600000", stored.dataSync);
    }

    @Test
    public void caloriesAndDistanceTilesListTheirOwnFiguresWithoutAGoalLine() throws Exception {
        MainActivity home = homeWithDays(DateUtils.startOfToday(), 500);
        // 500 steps give 20 kcal (type 1) and 0.35 km (type 2), the same per-step ratio as on the
        // home screen; neither list shows a goal line.
        String[] figures = {"20", "0.35"};
        String[] units = {"kcal", "km"};
        int[] tiles = {IdRes.spdCal, IdRes.spdDistance};
        for (int i = 0; i < 2; i++) {
            SportListActivity screen = tile(home, tiles[i], i + 1, SportListActivity.class);
            ListView list = screen.findViewById(IdRes.pinnedListView);
            assertTrue(Watch.waitFor(5000, () -> list.getAdapter().getCount() > 1));
            assertEquals(View.GONE, screen.standardView.getVisibility());
            View day = list.getAdapter().getView(2, null, list);
            assertEquals(figures[i], ((TextView) day.findViewById(IdRes.tvStep)).getText().toString());
            assertEquals(units[i], ((TextView) day.findViewById(IdRes.tvStepTitle)).getText().toString());
            View week = list.getAdapter().getView(1, null, list);
            // The week row shows the figure followed by a space and its unit.
            assertEquals(figures[i] + " " + units[i], ((TextView) week.findViewById(IdRes.tvStep)).getText().toString());
        }
    }

    @Test
    public void scrollingIntoAnOlderWeekPinsItsHeader() throws Exception {
        // Thirty pairs, from today back 29 days, with 100 + d steps so every day differs.
        long[] days = new long[60];
        for (int d = 0; d < 30; d++) {
            days[2 * d] = DateUtils.startOfToday() - d * DAY;
            days[2 * d + 1] = 100 + d;
        }
        SportListActivity screen = tile(homeWithDays(days), IdRes.spdStep, 0, SportListActivity.class);
        PinnedHeaderListView list = screen.findViewById(IdRes.pinnedListView);
        assertTrue(Watch.waitFor(5000, () -> list.getAdapter().getCount() > 1));
        SportListAdapter weeks = (SportListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Skips the list header, this week's title, its rows and last week's title, landing on
        // last week's first day. The -5 offset then pushes that row 5 px above the top, so last
        // week's title has scrolled off and must be pinned.
        int lastWeekRow = 1 + 1 + weeks.getRowCount(0) + 1 + 1;
        list.setSelectionFromTop(lastWeekRow, -5);
        shadowOf(getMainLooper()).idle();
        Object pinned = ReflectionHelpers.getField(list, "pinnedSection");
        View header = ReflectionHelpers.getField(pinned, "view");
        assertEquals("Last week", ((TextView) header.findViewById(IdRes.tvWeekTitle)).getText().toString());
        // Back at the top, no section is pinned, so the field is null again.
        list.setSelectionFromTop(0, 0);
        shadowOf(getMainLooper()).idle();
        assertEquals(null, ReflectionHelpers.getField(list, "pinnedSection"));
    }

    @Test
    public void withoutStorageNothingIsSharedAndTheUserIsTold() {
        // Only the second app is marked installed, and storage is never set to mounted in this
        // test.
        WXAPIFactory.appInstalled = true;
        WXEntryActivity screen = fromMenu(home(), 3, WXEntryActivity.class).get();
        // No days are added, so the share screen shows its empty-day text.
        assertEquals("No steps on this day yet", ((TextView) screen.findViewById(IdRes.tvStep)).getText().toString());
        share(screen, 2);
        assertEquals("Sdcard没有mount!", ShadowToast.getTextOfLatestToast());
        assertTrue(WXAPIFactory.requests.isEmpty());
        // After the storage toast, no request is recorded and the share dialog is closed.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    private static void share(Activity screen, int target) {
        // Opens the share dialog and clicks a grid position: 0, 1 or 2, as used in the tests
        // above.
        screen.findViewById(IdRes.btnShare).performClick();
        GridView targets = ShadowDialog.getLatestDialog().findViewById(IdRes.gvShare);
        targets.performItemClick(null, target, target);
    }
}
