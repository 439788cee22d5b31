package stubs.watch;

import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.framework.data.Pack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the watch's pedometer app, reached through the REMOTE module with app key
 * "pedometer". It keeps the watch's profile, settings and step records (days with their 20-minute
 * details) that a run or a test sets, and answers the phone's requests from them:
 * .../user and .../person_setting keep whichever side's copy has the newer time_stamp (the watch's
 * is sent back with updates_state "0"), and .../sportrecord returns the days stored after the
 * time_stamp the phone sends. It can also ask the phone to open the pedometer (.../open_on_phone).
 */
public class PedometerWatch implements Watch.ModuleHandler {

    public static final String KEY = "pedometer";
    public static final String PATH = "landevia://com.landevia.pedometer/";
    static final long SLOT = 20 * 60 * 1000L;

    /** The watch's profile (weight, height, goal, gender, age, telphone, time_stamp); null: none. */
    public volatile JSONObject profile;
    /** The watch's settings (switch_on, progress_remind, data_sync, remind_time, time_stamp). */
    public volatile JSONObject settings;
    /** Days of step records, each with its details in day_data_detail. */
    public final List<JSONObject> days = new ArrayList<>();
    /** The phone's requests and replies to the pedometer, in order. */
    public final List<CmdPack> fromPhone = new ArrayList<>();

    private final Watch watch;
    private final Watch.ModuleHandler next;
    private int msgCount;

    private PedometerWatch(Watch watch, Watch.ModuleHandler next) {
        this.watch = watch;
        this.next = next;
    }

    /** Answers the pedometer's REMOTE packs on this watch; packs of other apps go to next (may be null). */
    public static PedometerWatch attach(Watch watch, Watch.ModuleHandler next) {
        PedometerWatch pedometer = new PedometerWatch(watch, next);
        watch.setHandler("REMOTE", pedometer);
        return pedometer;
    }

    /**
     * Records a day the watch counted: steps per 20-minute slot from firstSlot (0 = 00:00), with
     * calories and distance worked out from the steps. A day stored again replaces the old one.
     */
    public synchronized JSONObject addDay(long dayStart, int firstSlot, int... slotSteps) throws JSONException {
        long stamp = System.currentTimeMillis() + days.size();
        JSONArray details = new JSONArray();
        int total = 0;
        for (int i = 0; i < slotSteps.length; i++) {
            long start = dayStart + (firstSlot + i) * SLOT;
            details.put(counts(new JSONObject(), slotSteps[i])
                    .put("time_stamp", String.valueOf(stamp))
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
                .put("time_stamp", String.valueOf(stamp))
                .put("day_data_detail", details);
        for (int i = 0; i < days.size(); i++) {
            if (days.get(i).getString("time_date").equals(String.valueOf(dayStart))) {
                days.remove(i);
                break;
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

    /** Asks the phone to open the pedometer, as the watch's pedometer app does. */
    public void openOnPhone() throws IOException {
        CmdPack pack = new CmdPack("REMOTE", (byte) 84);
        pack.put((byte) 81, KEY);
        pack.put((byte) 83, "w" + (++msgCount));
        pack.put((byte) 84, 1);
        pack.put((byte) 85, "{}");
        pack.put((byte) 86, 1);
        pack.put((byte) 87, PATH + "open_on_phone");
        watch.send(pack);
    }

    @Override
    public void onPack(Watch w, Pack pack) throws IOException {
        if (!(pack instanceof CmdPack) || !KEY.equals(((CmdPack) pack).getString((byte) 81))) {
            if (next != null) {
                next.onPack(w, pack);
            }
            return;
        }
        CmdPack cmd = (CmdPack) pack;
        synchronized (this) {
            fromPhone.add(cmd);
        }
        if (cmd.getInt((byte) 84) != 1) {
            return;
        }
        String path = cmd.getString((byte) 87);
        String answer;
        try {
            String body = cmd.getString((byte) 85);
            JSONObject request = body == null ? new JSONObject() : new JSONObject(body);
            if ((PATH + "user").equals(path)) {
                answer = answerUser(request).toString();
            } else if ((PATH + "person_setting").equals(path)) {
                answer = answerSettings(request).toString();
            } else if ((PATH + "sportrecord").equals(path)) {
                answer = answerRecords(request).toString();
            } else {
                return;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        CmdPack reply = new CmdPack("REMOTE", (byte) 84);
        reply.put((byte) 81, KEY);
        reply.put((byte) 83, cmd.getString((byte) 83));
        reply.put((byte) 84, 2);
        reply.put((byte) 85, answer);
        reply.put((byte) 86, 2);
        reply.put((byte) 87, path);
        w.send(reply);
    }

    private static long stamp(JSONObject o) {
        try {
            return o == null ? -1 : Long.parseLong(o.optString("time_stamp", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private synchronized JSONObject answerUser(JSONObject phone) throws JSONException {
        JSONObject answer = new JSONObject().put("watch_sn", watch.serial);
        boolean phoneHasProfile = !"-1".equals(phone.optString("updates_state"));
        if (profile != null && (!phoneHasProfile || stamp(profile) > stamp(phone))) {
            JSONObject copy = new JSONObject(profile.toString());
            return copy.put("updates_state", "0").put("watch_sn", watch.serial);
        }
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
