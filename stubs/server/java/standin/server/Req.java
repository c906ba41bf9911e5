/*
 * Stand-in for the clinic platform's backend (not its code), written from the app's calls: one API request as a
 * handler sees it. The body is parsed as the app's HTTP client sends it: application/x-www-form-urlencoded, or
 * multipart/form-data with files.
 */
package standin.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Req {
    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?:^|;)\\s*filename=\"([^\"]*)\"");

    /** Text params, incl. timeStamp, docid, sign and token. */
    public final Map<String, String> params = new LinkedHashMap<>();
    /** File parts by field name (not part of the sign). */
    public final Map<String, Part> files = new LinkedHashMap<>();
    final String host;
    final Store store;
    Store.Session session;

    /** A refused request: answered with code 400 and this message. */
    public static class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public Refusal(String msg) {
            super(msg);
        }
    }

    public static class Part {
        public final String filename;
        public final String type;
        public final byte[] bytes;

        Part(String filename, String type, byte[] bytes) {
            this.filename = filename;
            this.type = type;
            this.bytes = bytes;
        }
    }

    Req(HttpExchange exchange, Store store) throws IOException {
        this.store = store;
        String hostHeader = exchange.getRequestHeaders().getFirst("Host");
        host = hostHeader != null ? hostHeader : "127.0.0.1:" + exchange.getLocalAddress().getPort();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            readMultipart(body, boundary(type));
        } else if (body.length > 0) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
    }

    public String param(String name) {
        return params.get(name);
    }

    /** The param, refused with 400 when it is missing or empty. */
    public String need(String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new Refusal("缺少参数" + name);
        }
        return value;
    }

    public int intParam(String name, int defaultValue) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public Part file(String name) {
        return files.get(name);
    }

    /** The sign-in of the request's token; null only on routes open before sign-in. */
    public Store.Session session() {
        return session;
    }

    /** The doctor the request is made for (the doctor signed in, or the one an assistant acts for). */
    public JSONObject doctor() {
        JSONObject doctor = session == null || session.doctorId == null ? null
                : store.find("doctors", "userid", session.doctorId);
        if (doctor == null) {
            throw new Refusal("请先选择医生");
        }
        return doctor;
    }

    /** http://host:port of this server, as the request addressed it. */
    public String baseUrl() {
        return "http://" + host;
    }

    private static String boundary(String contentType) {
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.startsWith("boundary=")) {
                return piece.substring("boundary=".length()).replace("\"", "");
            }
        }
        return "";
    }

    private void readMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // The first delimiter has no CRLF before it.
        int pos = indexOf(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), 0);
        if (pos < 0) {
            return;
        }
        pos += delimiter.length - 2;
        while (pos + 2 <= body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int start = pos + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int end = indexOf(body, delimiter, start);
            if (headersEnd < 0 || end < 0) {
                return;
            }
            String name = null;
            String filename = null;
            String type = null;
            for (String line : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String header = line.substring(0, colon).trim().toLowerCase();
                String value = line.substring(colon + 1).trim();
                if (header.equals("content-disposition")) {
                    Matcher m = NAME.matcher(value);
                    name = m.find() ? m.group(1) : null;
                    m = FILENAME.matcher(value);
                    filename = m.find() ? m.group(1) : null;
                } else if (header.equals("content-type")) {
                    type = value;
                }
            }
            int contentStart = headersEnd + 4;
            if (name != null) {
                if (filename != null) {
                    byte[] bytes = new byte[end - contentStart];
                    System.arraycopy(body, contentStart, bytes, 0, bytes.length);
                    files.put(name, new Part(filename, type, bytes));
                } else {
                    params.put(name, new String(body, contentStart, end - contentStart, StandardCharsets.UTF_8));
                }
            }
            pos = end + delimiter.length;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
