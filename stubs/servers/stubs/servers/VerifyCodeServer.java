package stubs.servers;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the phone number verification server
 * (https://watch.service.example/Rest/WatchFacade/GetVerifyCode and CheckVerifyCode, asked by
 * VerifyActivity). GetVerifyCode issues a fresh six-digit code for the number (the code that the
 * real server would send by SMS; {@link #codeFor} gives it to a run or a test) and answers
 * {"RetCode":1,"Info":"token"}, or {"RetCode":0,"RetMessage":...} without a number.
 * CheckVerifyCode answers {"Info":true} when the code is the one issued with the token.
 */
public final class VerifyCodeServer {
    private static final Map<String, String> CODE_BY_TOKEN = new ConcurrentHashMap<>();
    private static final Map<String, String> CODE_BY_NUMBER = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private VerifyCodeServer() {
    }

    /** The code last issued for "cc-number", e.g. "86-13800000000"; null if none. */
    public static String codeFor(String ccAndNumber) {
        return CODE_BY_NUMBER.get(ccAndNumber);
    }

    public static void start() {
        StubHttp.route("/Rest/WatchFacade/GetVerifyCode", exchange -> {
            Map<String, String> params = StubHttp.params(exchange);
            String mobile = params.get("mobile");
            if (mobile == null || mobile.isEmpty() || params.get("cc") == null) {
                StubHttp.reply(exchange, "application/json",
                        "{\"RetCode\":0,\"RetMessage\":\"mobile number required\"}");
                return;
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            String token = UUID.randomUUID().toString();
            CODE_BY_TOKEN.put(token, code);
            CODE_BY_NUMBER.put(params.get("cc") + "-" + mobile, code);
            StubHttp.reply(exchange, "application/json",
                    "{\"RetCode\":1,\"Info\":\"" + token + "\",\"RetMessage\":\"ok\"}");
        });
        StubHttp.route("/Rest/WatchFacade/CheckVerifyCode", exchange -> {
            Map<String, String> params = StubHttp.params(exchange);
            String token = params.get("token");
            String code = token == null ? null : CODE_BY_TOKEN.get(token);
            boolean ok = code != null && code.equals(params.get("verifyCode"));
            StubHttp.reply(exchange, "application/json", "{\"Info\":" + ok + "}");
        });
    }

    public static void clear() {
        CODE_BY_TOKEN.clear();
        CODE_BY_NUMBER.clear();
    }
}
