package com.dorsabex.zhiliaoyoufang;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dorsabex.zhiliaoyoufang.activity.GuideActivity;
import com.dorsabex.zhiliaoyoufang.activity.LoginActivity;
import com.dorsabex.zhiliaoyoufang.activity.MainActivity;
import com.dorsabex.zhiliaoyoufang.activity.SplashActivity;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.application.PrescribingSaveData;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.database.commontaboo.TabooDataBase;
import com.dorsabex.zhiliaoyoufang.database.commonwords.WordsDataBase;
import com.dorsabex.zhiliaoyoufang.database.gb21dialectial.GB21DialectialOptionalDataBase;
import com.dorsabex.zhiliaoyoufang.database.message.MessageDataBase;
import com.dorsabex.zhiliaoyoufang.database.patentmedicine.PatentMedicineDataBase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import standin.server.Server;

/**
 * Runs the app as Android would (its manifest's Application, then its activities) against a fresh stand-in server,
 * which the app reaches through the zl.server setting.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
    protected Server server;

    @Before
    public void startServer() throws Exception {
        // Statics outlive a test in Robolectric's sandbox, while its clock starts again: forget the last click
        // and the signed-in user of the test before.
        for (Class<?> type : new Class<?>[] {BaseActivity.class, BaseFragment.class, Util.class}) {
            java.lang.reflect.Field field = type.getDeclaredField("lastClickTime");
            field.setAccessible(true);
            field.setLong(null, 0);
        }
        User.getInstance().clearUserInfo(RuntimeEnvironment.getApplication());
        PrescribingSaveData.getInstance().clear();
        WordsDataBase.clearInstance();
        MessageDataBase.clearInstance();
        GB21DialectialOptionalDataBase.clearInstance();
        TabooDataBase.clearInstance();
        PatentMedicineDataBase.clearInstance();
        // The pom sets zl.server to a free port for the test run; each test gets a fresh server there.
        int port = Integer.parseInt(System.getProperty("zl.server").replaceAll(".*:", ""));
        server = new Server(port, Paths.get("stubs/server/seed.json"), Paths.get("stubs/server/private_key.pem"));
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts an activity as the system would and runs it to resumed. */
    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    /** Starts the activity that {@code from} asked to start, and checks its class. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " but " + intent.getComponent().getClassName() + " was started");
        }
        return launch(expected, intent);
    }

    protected void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Lets the main looper run until the condition holds (HTTP replies arrive on OkHttp's threads). */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs in through the app's own login screen and returns the main screen it opens. */
    protected MainActivity signIn(String mobile, String password) {
        LoginActivity login = openLogin();
        click(login, R.id.pwd_login_btn);
        type(login, R.id.phone_num_et, mobile);
        type(login, R.id.pwd_et, password);
        click(login, R.id.secret_check_btn_parent);
        click(login, R.id.login_btn);
        waitFor("sign-in", () -> User.getInstance().isLogin(login));
        return follow(login, MainActivity.class);
    }

    /** Starts the app from its launcher and goes on to the login screen (through the guide on a first run). */
    protected LoginActivity openLogin() {
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        Intent next = shadowOf(splash).peekNextStartedActivity();
        if (next != null && GuideActivity.class.getName().equals(next.getComponent().getClassName())) {
            GuideActivity guide = follow(splash, GuideActivity.class);
            click(guide, R.id.enter_btn);
            return follow(guide, LoginActivity.class);
        }
        return follow(splash, LoginActivity.class);
    }

    protected MainActivity signInAsDoctor() {
        return signIn("13800000001", "doctor123");
    }

    /** Lays the screen out at a phone's size (nothing draws the test's windows) and gives that view's height. */
    protected static int laidOutHeight(Activity activity, int id) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return activity.findViewById(id).getHeight();
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        sleepOutDebounce();
        view.performClick();
        idle();
    }

    /** BaseActivity and Util debounce clicks by 700 ms of wall-clock time: the app ignores a tap within 700 ms of the last one. */
    protected static void sleepOutDebounce() {
        try {
            Thread.sleep(710);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
