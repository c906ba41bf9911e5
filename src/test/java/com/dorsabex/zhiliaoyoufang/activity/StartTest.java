/*
 * Checks the two start paths and the sign-in. A first launch goes from splash to the guide and
 * then to login, while a later launch skips the guide. A doctor's sign-in ends on the dashboard
 * showing the name loaded from the server.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dorsabex.zhiliaoyoufang.AppTest;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void firstRunShowsTheGuideThenLogin() {
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        GuideActivity guide = follow(splash, GuideActivity.class);
        click(guide, R.id.enter_btn);
        LoginActivity login = follow(guide, LoginActivity.class);
        // isShown is true only when the button and all its parents are visible.
        assertTrue(login.findViewById(R.id.login_btn).isShown());

        // The guide is shown once: the next start goes straight to the login screen.
        SplashActivity again = launch(SplashActivity.class, new Intent());
        follow(again, LoginActivity.class);
    }

    @Test
    public void doctorSignsInAndLandsOnTheHomeDashboard() {
        MainActivity main = signInAsDoctor();
        waitFor("the doctor's name", () -> "陈景和".equals(((TextView) main.findViewById(R.id.home_user_name)).getText().toString()));
        // After a doctor signs in, the login type held by the User singleton must equal exactly
        // this value.
        assertEquals(0x111111, User.getInstance().getLoginType(main));
    }
}
