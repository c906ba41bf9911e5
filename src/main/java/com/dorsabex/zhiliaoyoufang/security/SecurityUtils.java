/*
 * Builds signed request parameters for OkGo HTTP calls. createParams adds a timestamp and the user
 * id to a sorted map. createSign turns that map, a key and the optional login token into a
 * two-round MD5 signature. The map entries, the signature and the token are then copied into an
 * HttpParams. str2MD5 renders digests as lowercase hex through the byte helpers, and createSign
 * then uppercases them.
 */
package com.dorsabex.zhiliaoyoufang.security;

import android.content.Context;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.application.ZlApplication;
import com.lzy.okgo.model.HttpParams;

import java.security.MessageDigest;
import java.util.TreeMap;

public class SecurityUtils {
    public static HttpParams createParams(Context context, TreeMap<Object, Object> paramsMap) {
        // Locking on the class serialises calls, each of which adds entries to the caller's map.
        synchronized (SecurityUtils.class) {
            // Timestamp and docid must be in the map before createSign runs so that the signature
            // covers them.
            paramsMap.put("timeStamp", getTimesnap());
            paramsMap.put("docid", StringUtils.isNull(User.getInstance().getUserid()) ? "" : User.getInstance().getUserid());
            HttpParams params = new HttpParams();

            String signStr = createSign(context, "YOUR_SIGN_KEY", paramsMap);
            for (Object key : paramsMap.keySet()) {
                if (key == null) {
                    continue;
                }
                params.put(String.valueOf(key), String.valueOf(paramsMap.get(key)));
            }
            params.put("sign", signStr);
            if (StringUtils.notNull(User.getInstance().getToken(context))) {
                params.put("token", User.getInstance().getToken(context));
            }
            return params;
        }
    }
    /**
     * timeStamp=1223454544&parm2=value&key=xxxxxxxxxx&token=xxxxxx
     */
    public static String createSign(Context context, String key, TreeMap<Object, Object> paramsMap) {
        StringBuilder sb = new StringBuilder();
        // A TreeMap iterates keys in sorted order, so the string, for example "a=1&b=2&key=K",
        // comes out the same whatever order the entries were added in.
        for (Object k : paramsMap.keySet()) {
            String k1 = k.toString();
            Object v = paramsMap.get(k1);
            //去掉空值,不参与签名
            if (v != null) {
                sb.append(k1).append("=").append(v.toString()).append("&");
            }
        }
        sb.append("key=" + key);
        if (StringUtils.notNull(User.getInstance().getToken(context))) {
            sb.append("&token=" + User.getInstance().getToken(context));
        }
        String sign = str2MD5(sb.toString(), "utf-8");
        sign = sign.toUpperCase();
        sb = new StringBuilder(sign);
        // The second round hashes the uppercase digest followed by its own last six characters and
        // then the key string.
        sb.append(sign.substring(sign.length() - 6, sign.length()));
        sb.append("YOUR_SIGN_KEY");
        sign = str2MD5(sb.toString(), "utf-8");
        return sign.toUpperCase();
    }

    public static String str2MD5(String strter, String code) {
        MessageDigest md5;
        String result = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            if (code == null || "".equals(code)) {
                result = byteArrayToHexString(md5.digest(strter.getBytes()));
            } else {
                result = byteArrayToHexString(md5.digest(strter.getBytes(code)));
            }
        } catch (Exception e) {
        }
        return result;
    }

    private static String byteArrayToHexString(byte b[]) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++)
            resultSb.append(byteToHexString(b[i]));
        return resultSb.toString();
    }

    private static String byteToHexString(byte b) {
        // Java bytes are signed, so adding 256 maps -1 to 255, which renders as "ff".
        int n = b;
        if (n < 0)
            n += 256;
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    private static final String hexDigits[] = {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d",
            "e", "f"
    };

    public static int getTimesnap() {
        // Seconds since the epoch are shifted by the application's stored offset, and the cast to
        // int keeps only the low 32 bits.
        long timestamp = System.currentTimeMillis() / 1000;
        timestamp += ZlApplication.timeDiff;
        return (int) timestamp;
    }
}
