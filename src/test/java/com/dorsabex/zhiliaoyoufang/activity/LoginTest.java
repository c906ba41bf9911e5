/*
 * Exercises sign-in, registration, sign-out and session expiry through the real screens, against
 * the test server inherited from AppTest. Each test opens a screen, fills fields and clicks by
 * view id, then hands each recorded start intent to follow to reach the next activity. Every step
 * therefore depends on the previous screen having started that one activity. Server and IM replies
 * arrive asynchronously and are awaited with waitFor on a condition, not with a fixed sleep.
 * Results are read from the User singleton, the server's store and SMS box, and the IM auth
 * service's signed-in account.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.AppTest;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.constant.Constants;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceImpl;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 2: signing in as a doctor or an assistant, registering, signing out, and signing in again after a 401. */
public class LoginTest extends AppTest {

    @Test
    public void assistantPicksAStudioThenSwitchesToAnother() {
        // The assistant signs in with a password, so the password tab is chosen before the phone
        // and password fields are typed. The assistant switch and the agreement checkbox are set
        // before the login button is clicked.
        LoginActivity login = openLogin();
        click(login, R.id.pwd_login_btn);
        type(login, R.id.phone_num_et, "13800000002");
        type(login, R.id.pwd_et, "assist123");
        click(login, R.id.assistant_login_parent);
        click(login, R.id.secret_check_btn_parent);
        click(login, R.id.login_btn);
        // peek leaves the start intent recorded, so follow on the next line can still take it;
        // this only waits until the sign-in reply has started the doctor picker.
        waitFor("the assistant's sign-in", () -> shadowOf(login).peekNextStartedActivity() != null);
        SelectDoctorActivity select = follow(login, SelectDoctorActivity.class);
        // The seeded assistant works for two doctors, so the picker lists exactly two rows.
        assertEquals(2, rows(select).getAdapter().getItemCount());

        // Picking row 0 opens that doctor's studio, and the sign-in screen must have been finished
        // along the way, not just covered.
        clickRow(select, 0);
        waitFor("the studio opened", select::isFinishing);
        MainActivity main = follow(select, MainActivity.class);
        assertTrue("registersuccess closes the sign-in screen", login.isFinishing());
        waitFor("the doctor's name", () -> "陈景和".equals(text(main, R.id.home_user_name)));
        assertEquals(Constants.LOGIN_TYPE_ASSISTANT, User.getInstance().getLoginType(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.change_doctor_btn).getVisibility());
        // The IM account differs from the user id: the doctor picked here has user id 10001 and IM
        // account 20001. The IM sign-in completes after the screen shows, so it is awaited.
        waitFor("the IM sign-in of the studio", () -> "20001".equals(AuthServiceImpl.getInstance().getAccount()));

        // The switch lists the assistant's doctors from the server, the current one first.
        click(main, R.id.change_doctor_btn);
        SelectDoctorActivity change = follow(main, SelectDoctorActivity.class);
        // The picker reloads its list from the server, so the count is awaited instead of asserted
        // at once.
        waitFor("the doctor list", () -> rows(change).getAdapter().getItemCount() == 2);
        // Until a row is picked the user still holds the first doctor's id; picking row 1 replaces
        // it with 10003 and moves the IM sign-in to 20003.
        assertEquals("10001", User.getInstance().getUserid());
        clickRow(change, 1);
        waitFor("the other studio opened", change::isFinishing);
        MainActivity other = follow(change, MainActivity.class);
        assertTrue("registersuccess closes the previous studio", main.isFinishing());
        assertEquals("10003", User.getInstance().getUserid());
        // Not verified (status 6): the mobile stands for the name.
        waitFor("the other doctor", () -> "13800000012".equals(text(other, R.id.home_user_name)));
        waitFor("the IM sign-in of the other studio", () -> "20003".equals(AuthServiceImpl.getInstance().getAccount()));
    }

    @Test
    public void newDoctorRegistersWithAnSmsCodeSignsOutAndSignsInWithACode() {
        // The new doctor registers from the sign-in screen; the job title's picker dialog is
        // confirmed without a choice, accepting whatever it shows.
        LoginActivity login = openLogin();
        click(login, R.id.register_btn);
        RegisterActivity register = follow(login, RegisterActivity.class);
        type(register, R.id.real_name_et, "王守仁");
        click(register, R.id.job_title_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.picker_confirm_btn).performClick();
        type(register, R.id.department_et, "中医内科");
        type(register, R.id.hospital_name_et, "绍兴市中医院");
        type(register, R.id.phone_num_et, "13900000021");
        click(register, R.id.send_sms_code_btn);
        // The code is read from the server's SMS box for that number, so the test types the code
        // the server actually issued.
        waitFor("the SMS code", () -> server.sms.current("13900000021") != null);
        type(register, R.id.sms_code_et, server.sms.current("13900000021"));
        click(register, R.id.secret_check_btn_parent);
        click(register, R.id.register_btn);
        waitFor("the registration", register::isFinishing);
        MainActivity main = follow(register, MainActivity.class);
        assertTrue("registersuccess closes the sign-in screen", login.isFinishing());
        // The server stored the mobile under the registered name, and the unverified new account
        // shows its mobile where the name goes.
        assertEquals("13900000021", server.store.find("doctors", "name", "王守仁").getString("mobile"));
        waitFor("the new doctor's dashboard", () -> "13900000021".equals(text(main, R.id.home_user_name)));
        assertEquals("未认证", text(main, R.id.verify_status_tv));

        // Sign out from the settings: the server's token goes, local data is cleared, the sign-in screen opens.
        String token = User.getInstance().getToken(main);
        // The token was read before signing out because the user's token is empty afterwards; the
        // server's session is looked up by it at the end.
        click(main, R.id.mine_tab);
        click(main, R.id.mine_btn_l2);
        SiteActivity site = follow(main, SiteActivity.class);
        click(site, R.id.logout_btn);
        // The logout asks for confirmation; idle then runs the sign-out's posted work before the
        // new sign-in screen is followed.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        idle();
        LoginActivity again = follow(site, LoginActivity.class);
        assertTrue("exitreceiver closes the main screen", main.isFinishing());
        assertFalse(User.getInstance().isLogin(again));
        assertEquals("", User.getInstance().getToken(again));
        assertNull(AuthServiceImpl.getInstance().getAccount());
        // The server drops the session asynchronously, after the local state is already cleared.
        waitFor("the server's sign-out", () -> server.store.session(token) == null);

        // The new account signs in with a code (the SMS tab is the default).
        type(again, R.id.phone_num_et, "13900000021");
        // No tab click comes first because the code tab is the default.
        click(again, R.id.send_sms_code_btn);
        waitFor("the SMS code", () -> server.sms.current("13900000021") != null);
        type(again, R.id.sms_code_et, server.sms.current("13900000021"));
        click(again, R.id.secret_check_btn_parent);
        click(again, R.id.login_btn);
        waitFor("the sign-in", () -> User.getInstance().isLogin(again));
        follow(again, MainActivity.class);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndAnEmptyFieldTheScreensOwn() {
        LoginActivity login = openLogin();
        click(login, R.id.pwd_login_btn);
        type(login, R.id.phone_num_et, "13800000001");
        click(login, R.id.secret_check_btn_parent);
        click(login, R.id.login_btn);
        // An empty password is refused by the screen itself with its own toast, before any request
        // is made.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.pwd_et, "doctor12");
        click(login, R.id.login_btn);
        // The wrong password reaches the server, whose message becomes the toast; nobody is signed
        // in and no screen is started.
        waitFor("the refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(User.getInstance().isLogin(login));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anExpiredTokenClearsTheUserAndReopensTheSignIn() {
        MainActivity main = signInAsDoctor();
        // The server forgets the token: the next request, the push switch's or one the main screen still makes, gets 401.
        server.store.signOut(User.getInstance().getToken(main));
        click(main, R.id.mine_tab);
        click(main, R.id.mine_btn_l2);
        // Whichever request is answered first with the 401 opens the sign-in (started activities are recorded in one list).
        Intent relogin = null;
        // The loop drains started intents one by one within fifteen seconds. A settings screen is
        // launched and its push switch clicked so a request can meet the 401. A sign-in intent
        // ends the loop, and anything else is dropped. When nothing has been started yet, waitFor
        // blocks until something is.
        long end = System.currentTimeMillis() + 15_000;
        while (relogin == null && System.currentTimeMillis() < end) {
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next == null) {
                waitFor("a started screen", () -> shadowOf(main).peekNextStartedActivity() != null);
            } else if (SiteActivity.class.getName().equals(next.getComponent().getClassName())) {
                click(launch(SiteActivity.class, next), R.id.push_site_btn);
            } else if (LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
                relogin = next;
            }
        }
        LoginActivity login = launch(LoginActivity.class, relogin);
        // The sign-in screen opened by the 401 carries isReLogin set, and the stored user is
        // already cleared.
        assertTrue(login.getIntent().getBooleanExtra("isReLogin", false));
        assertFalse(User.getInstance().isLogin(login));
        assertTrue("exitreceiver closes the main screen", main.isFinishing());
    }

    @Test
    public void aRestartSignedInOpensTheMainScreenAndSignsInToImAgain() {
        signInAsDoctor();
        // A new process: the IM service and the in-memory user are gone, the stored sign-in stays.
        NIMClient.getService(AuthService.class).logout();
        // Signing out of IM and dropping the User instance leaves only the stored sign-in. The
        // splash screen must read it, open the main screen and sign in to IM again.
        User.setInstance(null);
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        MainActivity main = follow(splash, MainActivity.class);
        waitFor("the doctor's name", () -> "陈景和".equals(text(main, R.id.home_user_name)));
        waitFor("the IM sign-in", () -> "20001".equals(AuthServiceImpl.getInstance().getAccount()));
    }

    /**
     * The doctor pickers show their rows in the list with id recycler_view.
     */
    private static RecyclerView rows(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    private void clickRow(Activity activity, int position) {
        RecyclerView list = rows(activity);
        // A RecyclerView creates view holders only once laid out, so the list is measured and laid
        // out at a fixed 1080 by 1920 frame before the row's holder is looked up; idling
        // afterwards runs what the click posted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads a TextView's text by id; a view of another type fails the cast.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
