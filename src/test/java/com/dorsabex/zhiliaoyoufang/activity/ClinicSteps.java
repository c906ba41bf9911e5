/*
 * Helpers for tests that drive screens by their visible text. findText locates the first visible
 * TextView with a given text, depth first. clickText climbs from it to a clickable ancestor and
 * taps that after waiting out the click debounce. dialogOk confirms the newest dialog, and texts,
 * text and fragment read back what a screen shows.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorsabex.zhiliaoyoufang.AppTest;
import com.dorsabex.zhiliaoyoufang.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Steps shared by the clinic-visit, phone-consultation and update tests: finding and tapping views by their text. */
abstract class ClinicSteps extends AppTest {

    /** Taps the clickable view that holds the text (after the click debounce). */
    protected void clickText(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no view with text " + text, view);
        // The matched label is often not the click target itself; the nearest clickable ancestor,
        // such as a list row, receives the tap.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        // Advances the clock by 710 ms so the tap is not swallowed by the app's click debounce;
        // idle then runs the work the click posted.
        SystemClock.sleep(710);
        view.performClick();
        idle();
    }

    protected void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the OK button of the dialog shown last and lets its closing animation end. */
    protected void dialogOk() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        SystemClock.sleep(710);
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        // A second of main-looper time lets the dialog's closing animation end before the next
        // step.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    protected static View findText(View view, String text) {
        // Checks only this view's own flag, but because recursion stops here, nothing under an
        // INVISIBLE or GONE parent is ever matched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the CharSequence itself, so styled text matches on its
        // characters.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the visible views under view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Unlike collectTexts in Launch, empty texts are kept, so list positions follow the layout
        // exactly.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // When no attached fragment has the type, the test fails with the type's name.
        throw new AssertionError("no " + type.getSimpleName());
    }
}
