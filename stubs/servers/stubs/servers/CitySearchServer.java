package stubs.servers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the city search server (http://sugg.us.search.yahoo.net/gossip-gl-location/, asked
 * by SetYahooWeatherCityActivity). It keeps the cities that a run or a test gives it and answers the
 * "command" text with an XML list of those whose name starts with it, ignoring case:
 * {@code <m><s k="name" d="woeid=ID&n=display name"/>...</m>}.
 */
public final class CitySearchServer {
    private static final List<String[]> CITIES = new ArrayList<>();

    private CitySearchServer() {
    }

    /** Adds a city that searches can find. */
    public static synchronized void add(String name, String woeid, String displayName) {
        CITIES.add(new String[] {name, woeid, displayName});
        start();
    }

    /** Serves with the cities given so far. */
    public static void start() {
        StubHttp.route("/gossip-gl-location", exchange -> {
            String key = String.valueOf(StubHttp.params(exchange).get("command")).toLowerCase(Locale.ROOT);
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><m>");
            synchronized (CitySearchServer.class) {
                for (String[] city : CITIES) {
                    if (city[0].toLowerCase(Locale.ROOT).startsWith(key)) {
                        xml.append("<s k=\"").append(escape(city[0])).append("\" d=\"")
                                .append(escape("woeid=" + city[1] + "&n=" + city[2])).append("\"/>");
                    }
                }
            }
            StubHttp.reply(exchange, "text/xml", xml.append("</m>").toString());
        });
    }

    public static synchronized void clear() {
        CITIES.clear();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
