/*
 * Helpers for tests driven from the home dashboard and its lists. homeAction finds an action's
 * label anywhere in the main window and taps its parent. row lays out a RecyclerView at a fixed
 * size to reach a bound row, and returnTo passes a finished screen's result back to its caller.
 * text and fragment read views and fragments.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.AppTest;

/** Steps shared by the template, photo-prescription and purchase-request tests: the dashboard's actions, list rows. */
abstract class DashboardSteps extends AppTest {

    /** Taps the home dashboard's action of that title. */
    protected void homeAction(MainActivity main, String title) {
        View label = withText(main.getWindow().getDecorView(), title);
        assertNotNull("no home action " + title, label);
        // Waits out the click debounce so the tap is not dropped.
        sleepOutDebounce();
        ((View) label.getParent()).performClick();
        idle();
    }

    private static View withText(View view, String text) {
        // Unlike findText in ClinicSteps, visibility is not checked, so a hidden view with the
        // text can match.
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
    protected static View row(RecyclerView list, int position) {
        // Measured and laid out at 1080 by 1920 so the RecyclerView binds its rows even before the
        // screen has laid it out; a position beyond what fits has no holder and fails the
        // assertion.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Hands the result that finished set to caller, which had started it for a result. */
    protected void returnTo(Activity caller, Activity finished) {
        // The caller must have started an activity for a result; that pending start's intent is
        // handed back together with finished's result code and data.
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
