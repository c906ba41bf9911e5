/*
 * Stand-in for the clinic platform's backend (not its code), written from the app's calls: the request sign, computed
 * as the app's security/SecurityUtils.createSign computes it.
 */
package standin.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Sign {
    static final String KEY = "YOUR_SIGN_KEY";

    /**
     * `k=v&` for each param in key order, `key=YOUR_SIGN_KEY`, `&token=<token>` when a token is sent;
     * s1 = UPPER(MD5(that)); sign = UPPER(MD5(s1 + last 6 of s1 + YOUR_SIGN_KEY)).
     */
    public static String make(Map<String, String> params, String token) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            sb.append(e.getKey()).append("=").append(e.getValue()).append("&");
        }
        sb.append("key=").append(KEY);
        if (token != null && !token.isEmpty()) {
            sb.append("&token=").append(token);
        }
        String s1 = md5(sb.toString()).toUpperCase();
        return md5(s1 + s1.substring(s1.length() - 6) + KEY).toUpperCase();
    }

    /**
     * Whether the request's `sign` matches its other text params (all but sign and token). The app sends a null
     * value as the text "null" but leaves it out of the sign, while a real "null" text is signed, so each choice of
     * the "null"-valued params is tried.
     */
    public static boolean check(Map<String, String> params) {
        String sign = params.get("sign");
        if (sign == null) {
            return false;
        }
        TreeMap<String, String> signed = new TreeMap<>(params);
        signed.remove("sign");
        signed.remove("token");
        List<String> nulls = new ArrayList<>();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            if ("null".equals(e.getValue())) {
                nulls.add(e.getKey());
            }
        }
        for (int mask = 0; mask < (1 << nulls.size()); mask++) {
            TreeMap<String, String> tried = new TreeMap<>(signed);
            for (int i = 0; i < nulls.size(); i++) {
                if ((mask & (1 << i)) != 0) {
                    tried.remove(nulls.get(i));
                }
            }
            if (make(tried, params.get("token")).equals(sign)) {
                return true;
            }
        }
        return false;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
