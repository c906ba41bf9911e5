/*
 * Helps the publishing tests drive the app through Robolectric shadows. They answer an image
 * picker with a temp file wrapped in a one-item GLImage list, wait for a dialog that follows a
 * server reply and press its OK, find a home action by its label across the paged action grid, and
 * lay RecyclerViews out at a fixed 1080-pixel width so their rows exist to be read. Clicks wait
 * out the app's debounce and then drain the main looper. okOnNextDialog also moves the clock 1001
 * ms so that closing animations finish. Tests call these static helpers in the order the screens
 * appear.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dorsabex.zhiliaoyoufang.AppTest;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.nim.common.media.model.GLImage;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

/** Steps of the article, notice and invitation tests: dashboard actions, rows, dialogs, the image picker. */
abstract class PublishingSteps extends AppTest {

    /** Answers the image picker the activity started with one picture. */
    static void pickImage(Activity activity) throws IOException {
        // Writes the given bytes to a temp file with a .png suffix and the image/png type.
        pick(activity, ".png", "image/png", new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
    }

    /** Answers the image picker the activity started with one file of that type. */
    static void pick(Activity activity, String suffix, String type, byte[] bytes) throws IOException {
        // The activity must already have started the picker for a result; this takes that start
        // off the shadow's queue, and if nothing was started the call yields null and this line
        // fails.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("picked", suffix);
        Files.write(photo.toPath(), bytes);
        ArrayList<GLImage> picked = new ArrayList<>();
        // One GLImage carries the file's path, name, MIME type and length in bytes; the result
        // intent holds the list under extra_result_items with is_original set to false.
        picked.add(new GLImage(photo.getPath(), photo.getName(), type, photo.length()));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("extra_result_items", picked).putExtra("is_original", false));
    }

    /** Runs action, waits for the dialog it leads to (after a server reply) and presses its OK. */
    void okOnNextDialog(Runnable action) {
        // Keeping the dialog that was latest before the action lets the wait skip a dialog that is
        // already open; only a new dialog that is showing and has an OK button ends the wait.
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        waitFor("a dialog", () -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != before && latest != null && latest.isShowing()
                    && latest.findViewById(R.id.dialog_button_ok) != null;
        });
        clickView(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok));
        // The dialog's closing animation, then what it starts.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1001));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads the whole response body and decodes it as UTF-8; try-with-resources closes the stream
     * even when reading fails, and any IOException fails the test.
     */
    static String fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Waits out the click debounce first so that a click soon after another is not dropped, then
     * drains the main looper so posted work runs; unlike okOnNextDialog, it does not move the
     * clock.
     */
    static void clickView(View view) {
        sleepOutDebounce();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first fragment of that type among those the support fragment manager holds, and
     * fails with the type's simple name when there is none.
     */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the home dashboard's action of that title, on whichever page of the action grid it is. */
    static void homeAction(MainActivity main, String title) {
        // The grid's first child is itself a RecyclerView with one item per page.
        RecyclerView pages = (RecyclerView) ((ViewGroup) main.findViewById(R.id.action_recyclerview)).getChildAt(0);
        for (int page = 0; page < pages.getAdapter().getItemCount(); page++) {
            // Each page is scrolled to, then measured at exactly 1080 wide and at most 1920 tall
            // and laid out, so that its view holder exists to be searched.
            pages.scrollToPosition(page);
            pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            pages.layout(0, 0, 1080, pages.getMeasuredHeight());
            View label = withText(pages.findViewHolderForAdapterPosition(page).itemView, title);
            if (label != null) {
                // The click goes to the label's parent, the action's cell, rather than to the text
                // itself.
                clickView((View) label.getParent());
                return;
            }
        }
        // Reached only when no page holds a view with that exact text.
        throw new AssertionError("no home action " + title);
    }

    /**
     * Searches depth first and returns the first TextView, in child order, whose text equals the
     * given string exactly; returns null when none matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The item view of a list row, laid out. */
    static View row(RecyclerView list, int position) {
        // Laid out at exactly 1080 by 1920, only rows that fit in that height get holders; for a
        // position below it the holder is null and assertNotNull fails, naming the position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The screen comes to the front again (onResume). */
    static void backTo(Activity activity) {
        // Resumes the activity through instrumentation, then drains the main looper so work posted
        // in onResume runs.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        ShadowLooper.idleMainLooper();
    }
}
