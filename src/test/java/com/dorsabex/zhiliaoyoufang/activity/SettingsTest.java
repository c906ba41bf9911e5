/*
 * Drives the settings screens reached from the Mine tab end to end, checking both what the screens
 * show and what the test server's store holds. Each test starts from openMine, which signs in as
 * the doctor and switches to the Mine tab, then moves from screen to screen with follow. The
 * package-visible static helpers tap, clickAndAnimate, wrong, text and background let other tests
 * use the same steps. tap differs from click in sending real touch events, so a view that is not
 * clickable ignores it. doctor() reads the record again on every call, so waitFor conditions
 * always see the server's latest state.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorsabex.zhiliaoyoufang.AppTest;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Job 25: settings, the login password, about and account cancellation, from the Mine tab. */
public class SettingsTest extends AppTest {
    /**
     * The signed-in doctor's number, and the key under which the server's SMS store keeps the code
     * it last sent.
     */
    private static final String MOBILE = "13800000001";

    @Test
    public void pushSwitchIsStoredAndShownAfterSigningOutAndInAgain() {
        MainActivity main = openMine();
        click(main, R.id.mine_btn_l2);
        SiteActivity site = follow(main, SiteActivity.class);
        assertEquals(R.drawable.prescription_switch_open, background(site, R.id.push_site_btn));

        click(site, R.id.push_site_btn);
        // The toggle is saved through a server call, so the test polls. A closed switch stores 1
        // in unpush_message.
        waitFor("the push switch stored", () -> doctor().getIntValue("unpush_message") == 1);
        waitFor("the switch redrawn", () -> background(site, R.id.push_site_btn) == R.drawable.prescription_switch_close);

        click(site, R.id.logout_btn);
        // Logging out asks for confirmation. The OK press has to clear the debounce, and the
        // dialog's animation has to run, before the login screen starts.
        clickAndAnimate(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok));
        follow(site, LoginActivity.class);
        // Signing out finishes the settings screen and also clears the login that the User
        // singleton reports.
        assertTrue(site.isFinishing());
        assertFalse(User.getInstance().isLogin(site));

        main = openMine();
        click(main, R.id.mine_btn_l2);
        SiteActivity again = follow(main, SiteActivity.class);
        assertEquals(R.drawable.prescription_switch_close, background(again, R.id.push_site_btn));
    }

    @Test
    public void loginPasswordIsChangedWithTheSmsCodeOnlyWhenBothEntriesMatch() {
        MainActivity main = openMine();
        click(main, R.id.mine_btn_l2);
        SiteActivity site = follow(main, SiteActivity.class);
        click(site, R.id.pwd_site_btn);
        PwdSiteActivity pwd = follow(site, PwdSiteActivity.class);

        // tap is used rather than click so that the repeat below obeys the button's clickable
        // state.
        tap(pwd, R.id.send_sms_code_btn);
        waitFor("the SMS code", () -> server.sms.current(MOBILE) != null);
        String code = server.sms.current(MOBILE);
        // A label ending in "s" means the countdown is running.
        waitFor("the countdown", () -> text(pwd, R.id.sms_code_btn_text).endsWith("s"));
        // While it counts down, the send button takes no taps: no second code is made.
        assertFalse(pwd.findViewById(R.id.send_sms_code_btn).isClickable());
        tap(pwd, R.id.send_sms_code_btn);
        // The server still holds the first code, so the second tap sent nothing.
        assertEquals(code, server.sms.current(MOBILE));

        type(pwd, R.id.sms_code_et, code);
        type(pwd, R.id.new_pwd_et, "newpass2024");
        type(pwd, R.id.repeat_pwd_et, "newpass2025");
        click(pwd, R.id.ok_btn);
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());

        type(pwd, R.id.repeat_pwd_et, "newpass2024");
        // wrong always returns a six-digit string that differs from the real code.
        type(pwd, R.id.sms_code_et, wrong(code));
        click(pwd, R.id.ok_btn);
        waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The record still holds the seeded password.
        assertEquals("doctor123", doctor().getString("password"));

        type(pwd, R.id.sms_code_et, code);
        click(pwd, R.id.ok_btn);
        waitFor("the password changed", pwd::isFinishing);
        assertEquals("newpass2024", doctor().getString("password"));
    }

    @Test
    public void cancellingTheAccountTakesTheSmsCodeAndSignsOut() {
        MainActivity main = openMine();
        click(main, R.id.mine_btn_l6);
        AboutActivity about = follow(main, AboutActivity.class);
        click(about, R.id.btn_destory);
        DestoryAccountActivity agreement = follow(about, DestoryAccountActivity.class);
        click(agreement, R.id.next_btn);
        assertNull("next without the agreement ticked", shadowOf(agreement).getNextStartedActivity());
        click(agreement, R.id.destory_account_protocol_btn);
        click(agreement, R.id.next_btn);
        DestoryVerifyActivity verify = follow(agreement, DestoryVerifyActivity.class);

        type(verify, R.id.real_name_et, "陈景和");
        type(verify, R.id.idcard_et, "330106197203154218");
        click(verify, R.id.send_btn);
        waitFor("the SMS code", () -> server.sms.current(MOBILE) != null);
        String code = server.sms.current(MOBILE);
        type(verify, R.id.sms_code_et, wrong(code));
        click(verify, R.id.destory_btn);
        waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verify.isFinishing());

        type(verify, R.id.sms_code_et, code);
        click(verify, R.id.destory_btn);
        waitFor("the account cancelled", verify::isFinishing);
        // A completed cancellation removes the doctor's record from the server store, so doctor()
        // returns null.
        assertNull(doctor());
        assertFalse(User.getInstance().isLogin(verify));
        // The login screen must start with FLAG_ACTIVITY_CLEAR_TASK so that no signed-in screen
        // stays on the back stack.
        Intent login = shadowOf(verify).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /**
     * Each call signs in anew, which is why the push test can call it again after signing out.
     */
    private MainActivity openMine() {
        MainActivity main = signInAsDoctor();
        click(main, R.id.mine_tab);
        return main;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks a dialog's button (past the click debounce) and lets its closing animation run. */
    static void clickAndAnimate(View button) {
        sleepOutDebounce();
        button.performClick();
        // One second of main-looper time covers the dialog's closing animation.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** A finger's tap (down, up), which a view that is not clickable ignores. */
    static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        sleepOutDebounce();
        // Down and up share one timestamp, at point (1, 1) in the view with no meta state. Sending
        // them through dispatchTouchEvent goes through the view's touch handling, which checks
        // clickability; performClick would call the listener anyway.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs what the touch posted to the main looper, including the click itself.
        ShadowLooper.idleMainLooper();
    }

    static String wrong(String code) {
        // For a real code of 111111 it returns 222222; for any other code it returns 111111.
        // Either way the result never matches.
        return code.equals("111111") ? "222222" : "111111";
    }

    static int background(Activity activity, int id) {
        // Returns the resource the background drawable was created from, which is how the open and
        // closed switch images are told apart.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private JSONObject doctor() {
        // Reads the signed-in doctor's record afresh on every call, so polling sees each update.
        return server.store.find("doctors", "userid", "10001");
    }
}
