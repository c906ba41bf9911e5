package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.AppTest;
import com.dorsabex.zhiliaoyoufang.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** Steps the prescribing tests share: the form from the dashboard, its sub-screens, lists and dialogs. */
public abstract class PrescribingAppTest extends AppTest {

    /** Signs in and opens the prescribing form from the dashboard's 门诊处方, loaded. */
    protected ActivityController<PrescribingFactoryActivity> openFormFromDashboard() {
        return openFormFromDashboard(signInAsDoctor());
    }

    protected ActivityController<PrescribingFactoryActivity> openFormFromDashboard(MainActivity main) {
        waitFor("the dashboard", () -> text(main, R.id.home_user_name).length() > 0);
        clickText(main, "门诊处方");
        ActivityController<PrescribingFactoryActivity> form = start(main, PrescribingFactoryActivity.class);
        waitFor("the pharmacy", () -> text(form.get(), R.id.drug_store_name).length() > 0);
        return form;
    }

    /** Picks the first patient of CheckinPatientActivity (for 陈景和 刘建国 of the seed) into the form. */
    protected void pickFirstPatient(ActivityController<PrescribingFactoryActivity> form) {
        click(form.get(), R.id.btn_select_patient);
        form.pause();
        CheckinPatientActivity pick = follow(form.get(), CheckinPatientActivity.class);
        waitFor("the patients", () -> ((RecyclerView) pick.findViewById(R.id.checkin_rv)).getChildCount() > 0);
        clickItem(pick.findViewById(R.id.checkin_rv), 0);
        returnResult(form.get(), pick);
        form.resume();
        waitFor("the patient on the form", () -> text(form.get(), R.id.patient_name_et).length() > 0);
    }

    /** Adds herbs by name in the drug editor the form opens, and saves them to the form. */
    protected void addHerbs(ActivityController<? extends Activity> form, String... names) {
        click(form.get(), R.id.btn_edit_drug);
        form.pause();
        Activity edit = shadowOf(form.get()).peekNextStartedActivity().getComponent().getClassName()
                .endsWith("InstitutionActivity") ? follow(form.get(), EditDrugInstitutionActivity.class)
                : follow(form.get(), EditDrugActivity.class);
        for (String name : names) {
            addHerb(edit, name);
        }
        click(edit, R.id.save_btn);
        waitFor("the drugs saved", edit::isFinishing);
        form.resume();
        waitFor("the drugs on the form",
                () -> ((RecyclerView) form.get().findViewById(R.id.template_rv)).getChildCount() == names.length);
    }

    /** Types a herb's name into a drug editor and adds the first hit. */
    protected void addHerb(Activity edit, String name) {
        type(edit, R.id.drug_search_et, name);
        // The editor searches 250 ms after the last key.
        later(300);
        RecyclerView hits = edit.findViewById(R.id.search_optional_rv);
        waitFor(name + " found", () -> hits.getVisibility() == View.VISIBLE && hits.getChildCount() > 0);
        RecyclerView drugs = edit.findViewById(R.id.edit_drug_rv);
        int before = drugs.getAdapter().getItemCount();
        clickItem(hits, 0);
        waitFor(name + " added", () -> drugs.getAdapter().getItemCount() > before);
    }

    /** Submits the form: the signature confirmation, then the prescription password. */
    protected void submit(Activity form, String password) {
        click(form, R.id.submit_btn);
        clickDialog(R.id.dialog_button_ok);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pv_pwd)).setText(password);
    }

    /** Hands the result {@code child} set back to {@code parent}, which started it for a result. */
    protected void returnResult(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        Intent started = shadowOf(parent).getNextStartedActivityForResult().intent;
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Starts the activity {@code from} asked for and keeps its controller (to pause and resume it). */
    protected <T extends Activity> ActivityController<T> start(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        idle();
        return controller;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the first clickable view of a list row. */
    protected void clickItem(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("no row " + position, row);
        View target = firstClickable(row);
        assertNotNull(target);
        sleepOutDebounce();
        target.performClick();
        idle();
    }

    /** Clicks the list row showing a text that holds {@code part}. */
    protected void clickRowWith(RecyclerView list, String part) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findTextPart(list.getChildAt(i), part) != null) {
                clickItem(list, list.getChildAdapterPosition(list.getChildAt(i)));
                return;
            }
        }
        throw new AssertionError("no row with " + part);
    }

    protected void clickDialog(int id) {
        View button = ShadowDialog.getLatestDialog().findViewById(id);
        assertNotNull(button);
        sleepOutDebounce();
        button.performClick();
        idle();
    }

    /** Clicks the clickable view holding the given text. */
    protected void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    protected void clickText(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no view with text " + text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        sleepOutDebounce();
        view.performClick();
        idle();
    }

    /**
     * Moves the main looper's clock on and runs what fell due. (ShadowLooper.idleFor would run BaseActivity's
     * dismissDialog retry at exactly its minimum showing time, where it reposts itself for ever.)
     */
    protected void later(long millis) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        idle();
    }


    private static View firstClickable(View view) {
        if (view.isClickable()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstClickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the dialog shown last shows a text holding {@code part}. */
    protected static boolean dialogSays(String part) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && findTextPart(dialog.getWindow().getDecorView(), part) != null;
    }

    private static View findTextPart(View view, String part) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(part)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findTextPart(((ViewGroup) view).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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
}
