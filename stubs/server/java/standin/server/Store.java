/*
 * Stand-in for the clinic platform's backend (not its code), written from the app's calls: the state. Records are
 * kept per kind (doctors, assistants, patients, ...) as JSON objects in memory, seeded from the data file (one array
 * per kind) and then changed by the app's requests. Also the sign-in tokens.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
    static final long TOKEN_LIFETIME_MS = 7L * 24 * 3600 * 1000;

    private final Map<String, List<JSONObject>> records = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /**
     * A sign-in: a doctor's own (assistantId null), an assistant's before choosing a doctor (doctorId null), or an
     * assistant's acting for a doctor (both set).
     */
    public static class Session {
        public final String token;
        public final String imToken;
        public final String doctorId;
        public final String assistantId;
        public final long expiresAt;

        Session(String token, String imToken, String doctorId, String assistantId, long expiresAt) {
            this.token = token;
            this.imToken = imToken;
            this.doctorId = doctorId;
            this.assistantId = assistantId;
            this.expiresAt = expiresAt;
        }

        /** Seconds left. */
        public int expiresIn() {
            return (int) ((expiresAt - System.currentTimeMillis()) / 1000);
        }
    }

    public Store(Path data) throws IOException {
        JSONObject seed = JSON.parseObject(Files.readString(data), Feature.OrderedField);
        for (String kind : seed.keySet()) {
            List<JSONObject> list = all(kind);
            for (Object record : seed.getJSONArray(kind)) {
                list.add((JSONObject) record);
            }
        }
    }

    public List<JSONObject> all(String kind) {
        return records.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** The first record of kind whose key has value (compared as text), or null. */
    public JSONObject find(String kind, String key, Object value) {
        for (JSONObject record : all(kind)) {
            if (String.valueOf(value).equals(String.valueOf(record.get(key)))) {
                return record;
            }
        }
        return null;
    }

    public List<JSONObject> findAll(String kind, String key, Object value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : all(kind)) {
            if (String.valueOf(value).equals(String.valueOf(record.get(key)))) {
                found.add(record);
            }
        }
        return found;
    }

    public JSONObject add(String kind, JSONObject record) {
        all(kind).add(record);
        return record;
    }

    public boolean remove(String kind, JSONObject record) {
        return all(kind).remove(record);
    }

    /** One more than the largest idKey of kind, 1 for none. */
    public int nextId(String kind, String idKey) {
        int max = 0;
        for (JSONObject record : all(kind)) {
            max = Math.max(max, record.getIntValue(idKey));
        }
        return max + 1;
    }

    public Session signIn(String doctorId, String assistantId) {
        Session session = new Session(randomToken(), randomToken(), doctorId, assistantId,
                System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        sessions.put(session.token, session);
        return session;
    }

    /** The sign-in of token, or null when it is missing, unknown or expired. */
    public Session session(String token) {
        Session session = token == null ? null : sessions.get(token);
        if (session != null && session.expiresAt <= System.currentTimeMillis()) {
            sessions.remove(token);
            return null;
        }
        return session;
    }

    public void signOut(String token) {
        sessions.remove(token);
    }

    private String randomToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
