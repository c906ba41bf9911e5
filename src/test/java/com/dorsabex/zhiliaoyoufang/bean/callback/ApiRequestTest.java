/*
 * Sends real requests through the app's request path to the test server and checks how the
 * callbacks report each outcome. The outcomes are a parsed model, a refusal with the server's
 * message as a toast, a sign-out to login on a 401, a decrypted string and the 404 message. Each
 * test signs in as a doctor first so SecurityUtils can build params from that session. It then
 * posts and polls the results list until a callback has added to it.
 */
package com.dorsabex.zhiliaoyoufang.bean.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.dorsabex.zhiliaoyoufang.AppTest;
import com.dorsabex.zhiliaoyoufang.activity.LoginActivity;
import com.dorsabex.zhiliaoyoufang.activity.MainActivity;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.bean.UserInfoModel;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/** The app's request path: SecurityUtils signs, OkGo sends through the zl.server setting, the callbacks read the reply. */
public class ApiRequestTest extends AppTest {
    /**
     * Filled by the callbacks. JUnit builds a fresh instance for each test, so every test starts
     * with an empty list and reads entry 0.
     */
    private final List<Object> results = new ArrayList<>();

    @Test
    public void signedRequestIsAnsweredAndParsed() {
        MainActivity main = signInAsDoctor();
        // An empty map means no business fields; createParams turns it into the request's
        // HttpParams.
        OkGo.<UserInfoModel>post("https://api.clinic.example/app/v2/user/user-info")
                .params(SecurityUtils.createParams(main, new TreeMap<>()))
                .execute(new ModelCallback<UserInfoModel>(main, UserInfoModel.class) {
                    @Override
                    public void onSuccess(Response<UserInfoModel> response) {
                        results.add(response.body().getName());
                    }
                });
        waitFor("user info", () -> !results.isEmpty());
        // The name of the signed-in doctor as the test server stores it.
        assertEquals("陈景和", results.get(0));
    }

    @Test
    public void wrongSignIsRefusedWithTheServersMessage() {
        MainActivity main = signInAsDoctor();
        HttpParams params = SecurityUtils.createParams(main, new TreeMap<>());
        // Overwrites the sign built by createParams with one the server will not accept.
        params.put("sign", "0123456789ABCDEF");
        OkGo.<UserInfoModel>post("https://api.clinic.example/app/v2/user/user-info").params(params)
                .execute(callback(main));
        waitFor("the refusal", () -> !results.isEmpty());
        assertEquals("error", results.get(0));
        // The toast comes from ModelCallback's own error handling, which the test callback runs
        // through super.
        assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingTokenSignsTheUserOutToLogin() {
        MainActivity main = signInAsDoctor();
        // An empty token makes the server answer 401.
        User.getInstance().setToken(main, "");
        // The 401 path is skipped within the app's 700 ms tap debounce, which the sign-in tap has just started.
        sleepOutDebounce();
        OkGo.<UserInfoModel>post("https://api.clinic.example/app/v2/user/user-info")
                .params(SecurityUtils.createParams(main, new TreeMap<>()))
                .execute(callback(main));
        waitFor("the 401", () -> !results.isEmpty());
        assertFalse(User.getInstance().isLogin(main));
        Intent relogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
        // The login screen is flagged as a re-login, not a first sign-in.
        assertTrue(relogin.getBooleanExtra("isReLogin", false));
    }

    @Test
    public void encryptedReplyIsDecrypted() {
        MainActivity main = signInAsDoctor();
        TreeMap<Object, Object> map = new TreeMap<>();
        // Asks for the first page of the list.
        map.put("page", 1);
        OkGo.<String>post("https://api.clinic.example/app/index/extension-list")
                .params(SecurityUtils.createParams(main, map))
                .execute(new DecryptStringCallback<String>(main) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        results.add(response.body());
                    }
                });
        waitFor("the article list", () -> !results.isEmpty());
        // The decrypted body must be a JSON array with at least one entry.
        assertFalse(JSON.parseArray((String) results.get(0)).isEmpty());
    }

    @Test
    public void unknownPathShowsTheNotFoundMessage() {
        MainActivity main = signInAsDoctor();
        OkGo.<UserInfoModel>post("https://api.clinic.example/app/no-such-path")
                .params(SecurityUtils.createParams(main, new TreeMap<>()))
                .execute(callback(main));
        waitFor("the 404", () -> !results.isEmpty());
        assertEquals("您访问的页面已经离开地球啦！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Shared callback that records "success" or "error". onError calls super first, so the app's
     * own handling (toast, sign-out) has run before the test sees the entry.
     */
    private ModelCallback<UserInfoModel> callback(MainActivity main) {
        return new ModelCallback<UserInfoModel>(main, UserInfoModel.class) {
            @Override
            public void onSuccess(Response<UserInfoModel> response) {
                results.add("success");
            }

            @Override
            public void onError(Response<UserInfoModel> response) {
                super.onError(response);
                results.add("error");
            }
        };
    }
}
