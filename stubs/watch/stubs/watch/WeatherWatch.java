package stubs.watch;

import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.framework.data.Pack;

import java.io.IOException;

/**
 * Stands in for the watch's weather settings, which the phone's weather screens read and change.
 * SYSTEM 6 {1: key} is answered with SYSTEM 7 {1: value} from this state: "CITY_CODE" the Geak city
 * code (Integer), "geak_weather_setting" "code&intervalMs&wifi", "yahoo_weather_setting"
 * "name&intervalMs&wifi". SYSTEM 5 {1: code} and WEATHER 8 {14: code}, 9 {16: ms}, 10 {17: 0/1} set the
 * Geak city, interval and Wi-Fi switch; WEATHER 3 {14: woeid, 15: name}, 4 {16: ms}, 5 {17: 0/1} the
 * Yahoo ones.
 */
public class WeatherWatch {
    public volatile int geakCity;
    public volatile long geakInterval = 3600000L;
    public volatile int geakWifi;
    public volatile String yahooWoeid;
    public volatile String yahooCity;
    public volatile long yahooInterval = 3600000L;
    public volatile int yahooWifi;

    /** Handles the SYSTEM and WEATHER packs that reach this watch. */
    public static WeatherWatch attach(Watch watch) {
        final WeatherWatch weather = new WeatherWatch();
        watch.setHandler("SYSTEM", new Watch.ModuleHandler() {
            @Override
            public void onPack(Watch w, Pack pack) throws IOException {
                CmdPack cmd = (CmdPack) pack;
                if (cmd.getCode() == 5) {
                    weather.geakCity = Integer.parseInt(cmd.getString((byte) 1));
                } else if (cmd.getCode() == 6) {
                    CmdPack reply = new CmdPack("SYSTEM", (byte) 7);
                    reply.put((byte) 1, weather.setting(cmd.getString((byte) 1)));
                    w.send(reply);
                }
            }
        });
        watch.setHandler("WEATHER", new Watch.ModuleHandler() {
            @Override
            public void onPack(Watch w, Pack pack) {
                CmdPack cmd = (CmdPack) pack;
                switch (cmd.getCode()) {
                    case 8:
                        weather.geakCity = Integer.parseInt(cmd.getString((byte) 14));
                        break;
                    case 9:
                        weather.geakInterval = (Long) cmd.get((byte) 16);
                        break;
                    case 10:
                        weather.geakWifi = cmd.getInt((byte) 17);
                        break;
                    case 3:
                        weather.yahooWoeid = cmd.getString((byte) 14);
                        weather.yahooCity = cmd.getString((byte) 15);
                        break;
                    case 4:
                        weather.yahooInterval = (Long) cmd.get((byte) 16);
                        break;
                    case 5:
                        weather.yahooWifi = cmd.getInt((byte) 17);
                        break;
                    default:
                        break;
                }
            }
        });
        return weather;
    }

    private Object setting(String key) {
        if ("CITY_CODE".equals(key)) {
            return geakCity;
        } else if ("geak_weather_setting".equals(key)) {
            return geakCity + "&" + geakInterval + "&" + geakWifi;
        } else if ("yahoo_weather_setting".equals(key)) {
            return yahooCity + "&" + yahooInterval + "&" + yahooWifi;
        }
        return null;
    }
}
