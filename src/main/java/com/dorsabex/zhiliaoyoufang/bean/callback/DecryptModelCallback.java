/*
 * Turns an OkGo reply whose JSON envelope holds code, msg and data into an instance of clazz,
 * RSA-decrypting data with a public key before fastjson parses it. convertResponse decrypts only
 * on code 200 and returns the parsed object; every other code posts UI feedback to the main thread
 * and then throws, so the request ends as a failure. A 401 or 403 runs the relogin sequence, and
 * codes that no branch names go to the overridable onResultFail. onError reports transport-level
 * failures separately.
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
import com.dorsabex.zhiliaoyoufang.security.RSAEncrypt;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.utils.HttpUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public abstract class DecryptModelCallback<T> extends AbsCallback<T> {
    /**
     * Target type that fastjson builds from the decrypted text.
     */
    private Class<T> clazz;
    /**
     * Context for loading the key asset, the network check and the relogin sequence; when it is
     * null the 401/403 steps are skipped.
     */
    private Activity activity;

    public DecryptModelCallback(Activity activity, Class<T> clazz) {
        this.clazz = clazz;
        this.activity = activity;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;
        String bodyStr = body.string();
        // optString gives an empty string for a missing key, so an envelope without code matches
        // no branch and reaches onResultFail; a numeric 200 in the JSON still reads as "200".
        JSONObject jsonObject = new JSONObject(bodyStr);
        final String code = jsonObject.optString("code");
        final String msg = jsonObject.optString("msg");
        String data = jsonObject.optString("data");
        // Decryption runs only for code 200, so other codes reach their branch whatever data
        // holds.
        String decrArticleContent = "200".equals(code) ? decryptData(data) : null;
        // The body was already copied into bodyStr, so closing here frees the connection before
        // any branch runs.
        response.close();
        if("200".equals(code) && StringUtils.notNull(decrArticleContent)) {
            // The decrypted text must itself be JSON that maps onto clazz, for example an object
            // whose keys match the bean's fields.
            return JSON.parseObject(decrArticleContent, clazz);
        } else if ("400".equals(code)) {
            // Toasts and activity calls are posted to the main thread; the throw below runs
            // immediately, without waiting for the posted work.
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(msg, 3000);
                }
            });
            // The exception turns the request into a failure, so no value of T is delivered for
            // this code.
            throw new IllegalStateException("错误代码：" + code + "，错误信息：" + msg);
        } else if ("403".equals(code) || "401".equals(code)) {
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When Util.isFastClick() returns true the whole sequence is skipped, so the
                    // session is only cleared on calls that pass that check.
                    if (activity != null && !Util.isFastClick()) {
                        User.getInstance().clearUserInfo(activity);
                        //退出网易云信
                        NIMClient.getService(AuthService.class).logout();
                        Intent intent = new Intent();
                        //发送一个自定义广播接收者
                        intent.setAction("com.dorsabex.zhiliaoyoufang.exitreceiver");
                        // Sends the custom exit action to whichever receivers listen for it, then
                        // opens LoginActivity with isReLogin set to true.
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
                    // Runs on the main thread for any code other than 200, 400, 401 and 403, such
                    // as 500 or an empty code.
                    onResultFail(code, msg);
                }
            });
            throw new IllegalStateException("错误代码：" + code + "，错误信息：" + msg);
        }
    }

    /**
     * 数据解密
     */
    private String decryptData(String data) {
        // Reads the key from the public_key_1220_2.pem asset on every call; a result that
        // StringUtils.isNull rejects becomes an exception, which ends convertResponse before the
        // response is closed.
        String decrArticleContent = RSAEncrypt.decryptByPublicKey(data, RSAEncrypt.getRSAKeyFromAssets(activity, "public_key_1220_2.pem"));
        if(StringUtils.isNull(decrArticleContent)){
            throw new IllegalStateException("数据解密失败");
        }
        return decrArticleContent;
    }

    /**
     * Default handler for codes the branches do not name: toasts the server's msg; subclasses
     * override it to react differently.
     */
    public void onResultFail(String errorCode, final String errorMsg) {
        ToastUtil.show(errorMsg, 3000);
    }

    @Override
    public void onError(final com.lzy.okgo.model.Response<T> response) {
        // After OkGo's own handling, a missing network gives the check-network toast; otherwise
        // only HTTP 500, 429 and 404 get a message, and any other status shows nothing.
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
