package stubs.watch;

import com.galnovik.sync.framework.data.CmdPack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the watch's pedometer app (REMOTE app key "pedometer", through RemoteWatch). It
 * keeps the watch's profile, settings and step records (days with their 20-minute details) that a
 * run or a test sets, and answers the phone's requests from them: .../user and .../person_setting
 * keep whichever side's copy has the newer time_stamp (the watch's goes back with updates_state
 * "0"), and .../sportrecord returns the days stored after the time_stamp the phone sends. It can
 * also ask the phone to open the pedometer (.../open_on_phone).
 */
public class PedometerWatch {

    public static final String KEY = "pedometer";
    public static final String PATH = "landevia://com.landevia.pedometer/";
    static final long SLOT = 20 * 60 * 1000L;

    /** The watch's profile (weight, height, goal, gender, age, telphone, time_stamp); null: none. */
    public volatile JSONObject profile;
    /** The watch's settings (switch_on, progress_remind, data_sync, remind_time, time_stamp); null: none. */
    public volatile JSONObject settings;
    /** Days of step records, each with its details in day_data_detail. */
    public final List<JSONObject> days = new CopyOnWriteArrayList<>();
    /** The app on the watch: its fromPhone lists what the phone sent. */
    public final RemoteWatch app;

    private final Watch watch;

    private PedometerWatch(Watch watch) {
        this.watch = watch;
        app = RemoteWatch.attach(watch, KEY);
        app.answer(PATH + "user", json(this::answerUser));
        app.answer(PATH + "person_setting", json(this::answerSettings));
        app.answer(PATH + "sportrecord", json(this::answerRecords));
    }

    /** The pedometer app on this watch. */
    public static PedometerWatch attach(Watch watch) {
        return new PedometerWatch(watch);
    }

    private interface Answer {
        Object apply(JSONObject request) throws JSONException;
    }

    private static java.util.function.Function<String, String> json(Answer answer) {
        return body -> {
            try {
                return answer.apply(body == null ? new JSONObject() : new JSONObject(body)).toString();
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        };
    }

    /**
     * Records a day the watch counted: steps per 20-minute slot from firstSlot (0 = 00:00), with
     * calories and distance worked out from the steps. A day stored again replaces the old one.
     */
    public synchronized JSONObject addDay(long dayStart, int firstSlot, int... slotSteps) throws JSONException {
        String stamp = String.valueOf(System.currentTimeMillis() + days.size());
        JSONArray details = new JSONArray();
        int total = 0;
        for (int i = 0; i < slotSteps.length; i++) {
            long start = dayStart + (firstSlot + i) * SLOT;
            details.put(counts(new JSONObject(), slotSteps[i])
                    .put("time_stamp", stamp)
                    .put("sid", i)
                    .put("start_time", String.valueOf(start))
                    .put("end_time", String.valueOf(start + SLOT))
                    .put("time_date", String.valueOf(dayStart)));
            total += slotSteps[i];
        }
        JSONObject day = counts(new JSONObject(), total)
                .put("time_date", String.valueOf(dayStart))
                .put("sid", "day" + dayStart)
                .put("start_time", String.valueOf(dayStart + firstSlot * SLOT))
                .put("end_time", String.valueOf(dayStart + (firstSlot + slotSteps.length) * SLOT))
                .put("time_stamp", stamp)
                .put("day_data_detail", details);
        for (JSONObject old : days) {
            if (old.getString("time_date").equals(String.valueOf(dayStart))) {
                days.remove(old);
            }
        }
        days.add(day);
        return day;
    }

    /** About 25 steps a kilocalorie and 0.7 m a step. */
    private static JSONObject counts(JSONObject o, int steps) throws JSONException {
        return o.put("step", steps)
                .put("running_step", 0)
                .put("calories", steps / 25)
                .put("distance", String.valueOf(Math.round(steps * 0.7f) / 1000f));
    }

    /** Asks the phone to open the pedometer; returns the phone's answer, or null after ms. */
    public CmdPack openOnPhone(long ms) throws IOException {
        return app.sendMessage(PATH + "open_on_phone", "{}", ms);
    }

    private static long stamp(JSONObject o) {
        try {
            return Long.parseLong(o.optString("time_stamp", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private synchronized JSONObject answerUser(JSONObject phone) throws JSONException {
        boolean phoneHasProfile = !"-1".equals(phone.optString("updates_state"));
        if (profile != null && (!phoneHasProfile || stamp(profile) > stamp(phone))) {
            return new JSONObject(profile.toString()).put("updates_state", "0").put("watch_sn", watch.serial);
        }
        JSONObject answer = new JSONObject().put("watch_sn", watch.serial);
        if (!phoneHasProfile) {
            return answer.put("updates_state", "-1");
        }
        profile = phone;
        return answer.put("updates_state", "1");
    }

    private synchronized JSONObject answerSettings(JSONObject phone) throws JSONException {
        if (settings != null && stamp(settings) > stamp(phone)) {
            return new JSONObject().put("updates_state", "0")
                    .put("switch_on", settings.optInt("switch_on"))
                    .put("time_stamp", settings.optString("time_stamp"));
        }
        settings = phone;
        return new JSONObject().put("updates_state", "1");
    }

    private synchronized JSONArray answerRecords(JSONObject phone) {
        long since = stamp(phone);
        JSONArray answer = new JSONArray();
        for (JSONObject day : days) {
            if (stamp(day) > since) {
                answer.put(day);
            }
        }
        return answer;
    }
}
