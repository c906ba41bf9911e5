/*
 * Maps an OkGo reply shaped as a JSON envelope of code, msg and data to an instance of clazz,
 * reading data as plain JSON without decryption. convertResponse returns the parsed object for
 * code 200 with data present; every other outcome posts UI feedback to the main thread and throws,
 * so the request fails. Codes 401 and 403 clear the stored user, log out of the NIM client,
 * broadcast the exit action and open LoginActivity. onError adds network and HTTP-status toasts.
 */
package com.dorsabex.zhiliaoyoufang.bean.callback;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.ToastUtil;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.activity.LoginActivity;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.utils.HttpUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public abstract class ModelCallback<T> extends AbsCallback<T> {
    /**
     * Class that fastjson instantiates from the data field.
     */
    private Class<T> clazz;
    /**
     * Used for the network check and the relogin launch; null only disables the 401/403 steps.
     */
    private Activity activity;

    public ModelCallback(Activity activity, Class<T> clazz) {
        this.clazz = clazz;
        this.activity = activity;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;
        String bodyStr = body.string();
        JSONObject jsonObject = new JSONObject(bodyStr);
        // optString returns "" for absent keys and converts a numeric code to its text, so 200 and
        // "200" match alike.
        final String code = jsonObject.optString("code");
        final String msg = jsonObject.optString("msg");
        // A nested object or array in data comes back from optString as its JSON text, for example
        // {"id":1}, which fastjson then parses.
        String data = jsonObject.optString("data");
        // The body text is already in bodyStr, so closing here does not lose content.
        response.close();
        // A 200 whose data StringUtils.notNull rejects does not return; it falls through to the
        // final else and onResultFail.
        if("200".equals(code) && StringUtils.notNull(data)) {
            return JSON.parseObject(data, clazz);
        } else if ("400".equals(code)) {
            // The toast is posted to the main thread, and the throw that follows ends the request
            // as a failure.
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(msg, 3000);
                }
            });
            throw new IllegalStateException("错误代码：" + code + "，错误信息：" + msg);
        } else if ("403".equals(code) || "401".equals(code)) {
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skipped entirely when activity is null or Util.isFastClick() returns true.
                    if (activity != null && !Util.isFastClick()) {
                        User.getInstance().clearUserInfo(activity);
                        //退出网易云信
                        NIMClient.getService(AuthService.class).logout();
                        Intent intent = new Intent();
                        //发送一个自定义广播接收者
                        intent.setAction("com.dorsabex.zhiliaoyoufang.exitreceiver");
                        // Notifies receivers of the custom exit action before LoginActivity opens
                        // with isReLogin set.
                        activity.sendBroadcast(intent);

                        Intent intent2 = new Intent(activity, LoginActivity.class);
                        intent2.putExtra("isReLogin", true);
                        activity.startActivity(intent2);
                        ToastUtil.show("您的登录状态已失效，请重新登录", 3000);
                    }
                }
            });
            throw new IllegalStateException("错误代码：" + code + "，错误信息：" + msg);
        } else {
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread for any code outside 200, 400, 401 and 403.
                    onResultFail(code, msg);
                }
            });
            throw new IllegalStateException("错误代码：" + code + "，错误信息：" + msg);
        }
    }

    /**
     * Default: toasts the server msg; override for per-code handling.
     */
    public void onResultFail(String errorCode, final String errorMsg) {
        ToastUtil.show(errorMsg, 3000);
    }

    @Override
    public void onError(final com.lzy.okgo.model.Response<T> response) {
        // With no network only the check-network toast appears; otherwise only HTTP 500, 429 and
        // 404 are reported.
        super.onError(response);
        if(!Util.checkNet(activity)){
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show("请检查网络", 3000);
                }
            });
        }else {
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (response.code() == 500) {
                        ToastUtil.show("服务器身体抱恙", 3000);
                    } else if (response.code() == 429) {
                        ToastUtil.show("您的操作过于频繁", 3000);
                    } else if (response.code() == 404) {
                        ToastUtil.show("您访问的页面已经离开地球啦！", 3000);
                    }
                }
            });
        }
    }

}
