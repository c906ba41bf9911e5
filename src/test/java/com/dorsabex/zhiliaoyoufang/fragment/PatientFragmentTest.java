/*
 * Drives the patient tab, the patient search and the prescription's patient picker against the
 * test server's patient store. It also provides static view helpers that other tests share. The
 * list tests seed extra patients with patient(), sign in, switch tabs by click and poll rowCount,
 * which forces layout because nothing draws the windows. In the picker test the results are
 * carried back by hand: receiveResult gives the search's result to the picker and the picker's to
 * the prescription screen, using the request intents peeked before each launch. Taps go through
 * tap(), which waits out the app's click debounce and then runs the main looper.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorsabex.zhiliaoyoufang.AppTest;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.CheckinPatientActivity;
import com.dorsabex.zhiliaoyoufang.activity.MainActivity;
import com.dorsabex.zhiliaoyoufang.activity.PatientInfoActivity;
import com.dorsabex.zhiliaoyoufang.activity.PrescribingFactoryActivity;
import com.dorsabex.zhiliaoyoufang.activity.SearchActivity;
import com.dorsabex.zhiliaoyoufang.application.PrescribingSaveData;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class PatientFragmentTest extends AppTest {

    @Test
    public void checkedInPatientsAreStoredLocallyListedAndFound() {
        // A patient who only follows shows with a follow time; one without is left out.
        server.store.add("patients", patient(30009, "赵敏", 0, ""));
        MainActivity main = signInAsDoctor();
        click(main, R.id.patient_tab);
        RecyclerView checkin = main.findViewById(R.id.checkin_rv);
        waitFor("the checked-in patients", () -> rowCount(checkin) == 2);
        // The title counts the checked-in patients.
        assertEquals("患者管理（2人）", ((TextView) main.findViewById(R.id.title_text)).getText().toString());
        // Name, sex and age read on one line.
        assertTrue(fitsOnOneLine(((View) findText(checkin, "王秀英").getParent()).findViewById(R.id.tv_age)));
        click(main, R.id.tab_radio_1);
        RecyclerView uncheckin = main.findViewById(R.id.uncheckin_rv);
        waitFor("the patient who only follows", () -> rowCount(uncheckin) == 1);
        assertTrue(fitsOnOneLine(findText(uncheckin, "张晓雨")));

        click(main, R.id.tab_radio_0);
        click(main, R.id.search_layout);
        SearchActivity search = follow(main, SearchActivity.class);
        RecyclerView found = search.findViewById(R.id.search_rv);
        type(search, R.id.search_et, "张");
        // "张" matches only a patient who does not check in, so the checked-in search shows its
        // empty tip.
        waitFor("no checked-in patient by that name", () -> search.findViewById(R.id.none_tips).getVisibility() == View.VISIBLE);
        type(search, R.id.search_et, "老刘");
        // The search also matches aliases, and the row reads "alias（name）".
        waitFor("the patient found by alias", () -> rowCount(found) == 1);
        assertEquals(View.INVISIBLE, search.findViewById(R.id.none_tips).getVisibility());
        clickRow(found, "老刘（刘建国）");
        Intent file = shadowOf(search).getNextStartedActivity();
        assertEquals(PatientInfoActivity.class.getName(), file.getComponent().getClassName());
        assertEquals("30002", file.getStringExtra("pid"));
    }

    @Test
    public void theListsReloadBroadcastFetchesPatientsWhoCheckedInSince() {
        MainActivity main = signInAsDoctor();
        click(main, R.id.patient_tab);
        RecyclerView checkin = main.findViewById(R.id.checkin_rv);
        waitFor("the checked-in patients", () -> rowCount(checkin) == 2);
        // Added after the first load, so it can only appear through the reload.
        server.store.add("patients", patient(30010, "孙立平", 1, "1798000000"));
        // What the list's "reload" sends.
        main.sendBroadcast(new Intent("com.dorsabex.zhiliaoyoufang.reloadPatientList"));
        waitFor("the new patient", () -> rowCount(checkin) == 3);
        assertNotNull(findText(checkin, "孙立平"));
    }

    @Test
    public void aPatientFoundBySearchIsPickedForThePrescription() {
        MainActivity main = signInAsDoctor();
        waitFor("the home actions", () -> findText(main.findViewById(R.id.main_fragment_container), "门诊处方") != null);
        tapText(main.findViewById(R.id.main_fragment_container), "门诊处方");
        PrescribingFactoryActivity prescribing = follow(main, PrescribingFactoryActivity.class);
        tap(prescribing.findViewById(R.id.btn_select_patient));
        // Peeking leaves the intent queued, and the test keeps it so the result can later be
        // matched to this request.
        Intent pickRequest = shadowOf(prescribing).peekNextStartedActivityForResult().intent;
        CheckinPatientActivity pick = follow(prescribing, CheckinPatientActivity.class);
        RecyclerView patients = pick.findViewById(R.id.checkin_rv);
        waitFor("the checked-in patients", () -> rowCount(patients) == 2);

        click(pick, R.id.search_layout);
        Intent searchRequest = shadowOf(pick).peekNextStartedActivityForResult().intent;
        SearchActivity search = follow(pick, SearchActivity.class);
        RecyclerView found = search.findViewById(R.id.search_rv);
        // Searching by mobile number.
        type(search, R.id.search_et, "13900000001");
        waitFor("the patient found by mobile", () -> rowCount(found) == 1);
        clickRow(found, "王秀英");
        // Picking a row finishes the search with a result.
        assertTrue(search.isFinishing());
        // Results are handed from each finished activity to the one that started it; the picker
        // also finishes once it has one.
        shadowOf(pick).receiveResult(searchRequest, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertTrue(pick.isFinishing());
        shadowOf(prescribing).receiveResult(pickRequest, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // The chosen patient ends up in the PrescribingSaveData singleton.
        assertEquals("30001", PrescribingSaveData.getInstance().getPid());
        assertEquals("王秀英", PrescribingSaveData.getInstance().getPatientName());
    }

    /**
     * Builds a patient record shaped as the server's store holds it. Only pid, name, duty and
     * fTime vary; docid, sex, age and mobile are the same for every seeded patient.
     */
    private static JSONObject patient(int pid, String name, int duty, String fTime) {
        JSONObject patient = new JSONObject();
        patient.put("pid", pid);
        patient.put("docid", "10001");
        patient.put("name", name);
        patient.put("alias", "");
        patient.put("sex", 1);
        patient.put("age", "40");
        patient.put("mobile", "13900000009");
        patient.put("avatar", "");
        patient.put("duty", duty);
        patient.put("fTime", fTime);
        return patient;
    }

    /** Lays the list out (nothing draws the test's windows) and gives the number of rows shown. */
    public static int rowCount(RecyclerView list) {
        // Measures at exactly 1080x1920 and lays out so the RecyclerView binds the rows that fit.
        // The count is of child views, not of adapter items.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // A list with no adapter yet counts as empty.
        return list.getAdapter() == null ? 0 : list.getChildCount();
    }

    /** Whether the laid-out view is as wide as its text. */
    static boolean fitsOnOneLine(TextView view) {
        // Width is 0 before layout, so this check is only meaningful on a laid-out view.
        return view.getPaint().measureText(view.getText().toString()) <= view.getWidth();
    }

    /** The first view under root that shows exactly this text, or null. */
    public static TextView findText(View root, String text) {
        // Depth-first and pre-order; the text must match exactly as a string.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row showing this text (its nearest clickable view), after the app's click debounce. */
    public static void clickRow(RecyclerView list, String text) {
        // Lays the list out first so that its rows exist as views to search.
        rowCount(list);
        tapText(list, text);
    }

    /** Taps the nearest clickable view around the text. */
    static void tapText(View root, String text) {
        View view = findText(root, text);
        assertNotNull("nothing shows " + text, view);
        // Climbs from the text view to the first ancestor that takes clicks.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    public static void tap(View view) {
        // Sleeps first so the click is not dropped by the debounce. Idling afterwards runs
        // whatever the click posted.
        sleepOutDebounce();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The view of the first fragment of that class, nested in fragments at any depth. */
    public static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        return fragmentView(activity.getSupportFragmentManager(), type);
    }

    /**
     * Depth-first through each fragment and its child manager. A match whose view has not been
     * created gives null.
     */
    private static View fragmentView(FragmentManager manager, Class<? extends Fragment> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
            View found = fragmentView(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
