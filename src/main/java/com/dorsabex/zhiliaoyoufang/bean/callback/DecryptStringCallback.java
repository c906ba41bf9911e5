/*
 * Reads an OkGo reply shaped as a JSON envelope of code, msg and data, and on code 200 returns
 * data after RSA decryption with a public key, as a plain string. Other codes post UI feedback to
 * the main thread and throw, so the request fails instead of yielding text. A 400 toasts msg; a
 * 401 or 403 clears the stored user, broadcasts the exit action and opens LoginActivity. Remaining
 * codes reach the overridable onResultFail, and onError covers network and HTTP-status failures.
 */
package com.dorsabex.zhiliaoyoufang.bean.callback;

import android.app.Activity;
import android.content.Intent;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.ToastUtil;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.activity.LoginActivity;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.security.RSAEncrypt;
import com.lzy.okgo.utils.HttpUtils;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public abstract class DecryptStringCallback<T> extends com.lzy.okgo.callback.StringCallback {
    /**
     * Supplies the key asset, the network check and the relogin launch; a null activity skips only
     * the 401/403 steps.
     */
    private Activity activity;

    public DecryptStringCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;
        String bodyStr = body.string();
        // Missing keys come back from optString as empty strings, so a reply without a code ends
        // in onResultFail.
        JSONObject jsonObject = new JSONObject(bodyStr);
        final String code = jsonObject.optString("code");
        final String msg = jsonObject.optString("msg");
        String data = jsonObject.optString("data");
        // Only a 200 reply is decrypted; error replies may carry empty or plain data.
        String decrArticleContent = "200".equals(code) ? decryptData(data) : null;
        // bodyStr already holds the content, so the response can be closed before branching.
        response.close();
        if("200".equals(code) && StringUtils.notNull(decrArticleContent)) {
            // Returns the decrypted text unparsed; callers decide how to read it.
            return decrArticleContent;
        } else if ("400".equals(code)) {
            // UI work goes through runOnUiThread, while the throw below happens at once on the
            // current thread.
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(msg, 3000);
                }
            });
            // Throwing marks the request as failed, so the 400 message is shown once, as a toast,
            // and no string is delivered.
            throw new IllegalStateException("错误代码：" + code + "，错误信息：" + msg);
        } else if ("403".equals(code) || "401".equals(code)) {
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs only with a non-null activity and when Util.isFastClick() returns
                    // false; unlike DecryptModelCallback, this path does not log out of the NIM
                    // client.
                    if (activity != null && !Util.isFastClick()) {
                        User.getInstance().clearUserInfo(activity);
                        Intent intent = new Intent();
                        //发送一个自定义广播接收者
                        intent.setAction("com.dorsabex.zhiliaoyoufang.exitreceiver");
                        // Sends the custom exit action to any registered receivers before the
                        // login screen opens.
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
                    // Handles every code other than 200, 400, 401 and 403, including an empty code
                    // from a malformed envelope.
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
        // The key file is loaded from assets on each call; decryption failures surface as
        // exceptions rather than as a null return.
        String decrArticleContent = RSAEncrypt.decryptByPublicKey(data, RSAEncrypt.getRSAKeyFromAssets(activity, "public_key_1220_2.pem"));
        // Only null is rejected here; any other result is then checked by StringUtils.notNull in
        // convertResponse.
        if(decrArticleContent == null){
            throw new IllegalStateException("数据解密失败");
        }
        return decrArticleContent;
    }

    /**
     * Fallback reaction to an unnamed code: a toast of the server's msg; override it to handle
     * codes such as 500 differently.
     */
    public void onResultFail(String errorCode, final String errorMsg) {
        ToastUtil.show(errorMsg, 3000);
    }

    @Override
    public void onError(final com.lzy.okgo.model.Response<String> response) {
        // After OkGo's handling, no network gives the check-network toast; with a network, only
        // statuses 500, 429 and 404 produce a message.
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
