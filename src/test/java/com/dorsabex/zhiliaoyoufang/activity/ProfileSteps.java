package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.dorsabex.zhiliaoyoufang.AppTest;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.ImagePickerActivity;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

/** Steps shared by the tests of the doctor's profile and the screens it leads to (no tests of its own). */
abstract class ProfileSteps extends AppTest {

    /** Signs in and opens the profile from the home dashboard's avatar, once it has loaded. */
    protected UserInfoActivity openProfile() {
        MainActivity main = signInAsDoctor();
        click(main, R.id.home_avatar_iv);
        UserInfoActivity profile = follow(main, UserInfoActivity.class);
        waitFor("the profile", () -> profile.findViewById(R.id.introduction_parent_layout).getVisibility() == View.VISIBLE);
        assertEquals("陈景和", text(profile, R.id.name_tv));
        return profile;
    }

    /** The seeded doctor's record in the stand-in server. */
    protected JSONObject doctor() {
        return server.store.find("doctors", "userid", "10001");
    }

    /**
     * Picks a small PNG through the app's image picker, which {@code from} has just started, and hands the
     * picker's result back to {@code from}. Returns the picked file.
     */
    protected File pickImage(Activity from) throws IOException {
        ImagePickerActivity picker = follow(from, ImagePickerActivity.class);
        File png = File.createTempFile("picked", ".png");
        png.deleteOnExit();
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        Intent gallery = shadowOf(picker).getNextStartedActivity();
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitFor("the picked image", picker::isFinishing);
        returnTo(from, picker);
        return png;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Hands the finished child's result to the screen that started it for one, which then comes back. */
    static void returnTo(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        backTo(parent);
    }

    /** The screen comes to the front again (onResume). */
    static void backTo(Activity parent) {
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(parent);
        ShadowLooper.idleMainLooper();
    }

    /** Clicks a view that is not an activity's own (a row, a dialog's button), past the app's click debounce. */
    static void tap(View view) {
        sleepOutDebounce();
        view.performClick();
        passTime(1001);
    }

    /** The laid-out view of a list's row. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        passTime(20);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position + " of " + list.getAdapter().getItemCount());
        }
        return holder.itemView;
    }

    /**
     * Moves the app's clock on and runs what came due: dialogs' animations and delayed dismissals. (Stepping the
     * looper's clock to a due task instead would leave BaseActivity.dismissDialog reposting itself at a frozen
     * 1000 ms.)
     */
    static void passTime(long ms) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
        ShadowLooper.idleMainLooper();
    }
}
