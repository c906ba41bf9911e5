/*
 * Stand-in for the BJCA signing SDK's BJCASDK (cn.org.bjca.sdk.core.kit), written for this app.
 * No signing service and no screens of the SDK are rebuilt. Each call answers at once through the
 * app's YWXListener, on the main thread, with the JSON its callers parse: "status" ("0" on
 * success), "message", and "stampPic" (a Base64 PNG) from drawStamp. Kept per clientId in
 * SharedPreferences: whether a certificate exists (certDown makes one, for the given phone) and
 * the stamp image (drawStamp draws a plain one). existsCert and getStampPic take no clientId;
 * they answer for the clientId whose certificate was downloaded last.
 */
package cn.org.bjca.sdk.core.kit;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import cn.org.bjca.sdk.core.bean.ActionbarBean;
import cn.org.bjca.sdk.core.values.EnvType;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

public class BJCASDK {

    public static final String STATUS_OK = "0";
    /** Answer of drawStamp, showCertActivity and certResetPin when this clientId has no certificate. */
    public static final String STATUS_NO_CERT = "1";

    private static final String PREFS_NAME = "bjca_sdk";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_CERT = "cert_";
    private static final String KEY_STAMP = "stamp_";

    private static BJCASDK instance;

    private EnvType envType;
    private ActionbarBean actionbarBean;

    private BJCASDK() {
    }

    public static synchronized BJCASDK getInstance() {
        if (instance == null) {
            instance = new BJCASDK();
        }
        return instance;
    }

    public void setServerUrl(EnvType envType) {
        this.envType = envType;
    }

    /**
     * The style is kept for the SDK's own screens, which this stand-in does not have.
     */
    public void changeActionBar(ActionbarBean actionbarBean) {
        this.actionbarBean = actionbarBean;
    }

    public boolean existsCert(Context context) {
        SharedPreferences sp = prefs(context);
        String clientId = sp.getString(KEY_CLIENT_ID, null);
        return clientId != null && sp.contains(KEY_CERT + clientId);
    }

    /**
     * The Base64 PNG of the stamp drawn for the current certificate, or "" when none was drawn.
     */
    public String getStampPic(Context context) {
        SharedPreferences sp = prefs(context);
        String clientId = sp.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            return "";
        }
        return sp.getString(KEY_STAMP + clientId, "");
    }

    /**
     * Downloads (here: creates) the certificate of this clientId for the given phone number.
     */
    public void certDown(Activity activity, String clientId, String phone, YWXListener listener) {
        prefs(activity).edit()
                .putString(KEY_CERT + clientId, phone == null ? "" : phone)
                .putString(KEY_CLIENT_ID, clientId)
                .apply();
        answer(listener, result(STATUS_OK, "证书下载成功"));
    }

    /**
     * Draws a plain stamp for this clientId's certificate, keeps it and returns it as stampPic.
     */
    public void drawStamp(Activity activity, String clientId, YWXListener listener) {
        if (!hasCert(activity, clientId)) {
            answer(listener, result(STATUS_NO_CERT, "用户证书不存在，请先下载证书"));
            return;
        }
        String stampPic = drawStampPic();
        prefs(activity).edit().putString(KEY_STAMP + clientId, stampPic).apply();
        JSONObject json = result(STATUS_OK, "签章设置成功");
        try {
            json.put("stampPic", stampPic);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        answer(listener, json);
    }

    /**
     * The SDK's certificate screen; here it only reports whether the certificate exists.
     */
    public void showCertActivity(Activity activity, String clientId, YWXListener listener) {
        if (!hasCert(activity, clientId)) {
            answer(listener, result(STATUS_NO_CERT, "用户证书不存在，请先下载证书"));
            return;
        }
        answer(listener, result(STATUS_OK, "证书有效"));
    }

    /**
     * The SDK's PIN reset; there is no PIN in this stand-in, so it succeeds whenever the
     * certificate exists.
     */
    public void certResetPin(Activity activity, String clientId, YWXListener listener) {
        if (!hasCert(activity, clientId)) {
            answer(listener, result(STATUS_NO_CERT, "用户证书不存在，请先下载证书"));
            return;
        }
        answer(listener, result(STATUS_OK, "PIN码重置成功"));
    }

    private boolean hasCert(Context context, String clientId) {
        return prefs(context).contains(KEY_CERT + clientId);
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private JSONObject result(String status, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private void answer(final YWXListener listener, JSONObject json) {
        final String text = json.toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.callback(text);
            }
        });
    }

    /**
     * A red ring with "签章" in its middle, as a Base64 PNG.
     */
    private String drawStampPic() {
        int size = 240;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f - 10, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(64);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("签章", size / 2f, size / 2f - (paint.ascent() + paint.descent()) / 2f, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        bitmap.recycle();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
