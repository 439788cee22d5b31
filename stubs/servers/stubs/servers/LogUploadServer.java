package stubs.servers;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the log upload server (http://logs.upload.example/upload.aspx, posted to by the
 * Collector's EventProcessor). It reads the multipart form and keeps each upload: the text fields
 * (sn, logType), the name and bytes of the File part. It answers 200.
 */
public final class LogUploadServer {
    /** One received upload. */
    public static final class Upload {
        public final Map<String, String> fields = new LinkedHashMap<>();
        public String fileName;
        public byte[] file;
    }

    private static final List<Upload> UPLOADS = new CopyOnWriteArrayList<>();

    private LogUploadServer() {
    }

    /** The uploads received so far, oldest first. */
    public static List<Upload> uploads() {
        return UPLOADS;
    }

    public static void start() {
        StubHttp.route("/upload.aspx", exchange -> {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            if (at < 0) {
                StubHttp.reply(exchange, 400, "text/plain", new byte[0]);
                return;
            }
            UPLOADS.add(parse(StubHttp.body(exchange), ("--" + type.substring(at + 9)).getBytes(StandardCharsets.ISO_8859_1)));
            StubHttp.reply(exchange, "text/plain", "ok");
        });
    }

    private static Upload parse(byte[] body, byte[] boundary) {
        Upload upload = new Upload();
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                upload.fileName = fileName;
                upload.file = content;
            } else if (name != null) {
                upload.fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
        return upload;
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    public static void clear() {
        UPLOADS.clear();
    }
}
