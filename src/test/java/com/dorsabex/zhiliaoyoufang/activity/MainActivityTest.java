/*
 * Checks the main screen after a doctor signs in: which tab fragment is shown, what the dashboard
 * counts, and what each dashboard action and each entry of the mine tab starts. It also checks
 * that an unverified doctor is stopped before the actions. Tabs are found by fragment tag, and
 * assertShown checks that only the wanted fragment is visible and that the message layout is
 * hidden. The message layout is a plain view, not a fragment. Actions sit on the pages of a grid,
 * so homeAction lays out each page and searches it for the title text. Each started intent is
 * consumed with getNextStartedActivity, so every click is checked against its own intent.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.AppTest;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.constant.Constants;
import com.dorsabex.zhiliaoyoufang.fragment.HomeFragment;
import com.dorsabex.zhiliaoyoufang.fragment.MineFragment;
import com.dorsabex.zhiliaoyoufang.fragment.PatientFragment;
import com.dorsabex.zhiliaoyoufang.view.dialog.InvitedDoctorQrcodeDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/** Job 3: the main screen's tabs, the home dashboard with its actions, and the "mine" tab's entries. */
public class MainActivityTest extends AppTest {

    @Test
    public void tabsSwitchAndCurrentMenuPicksOne() throws Exception {
        // The counters are filled by a server reply, so the first one is awaited and the rest are
        // read once it has arrived.
        MainActivity main = signInAsDoctor();
        // The dashboard's counters are counted by the server: 2 checked-in patients, 3 online prescriptions,
        // 2 follow-up sheets, 2 evaluations.
        waitFor("the counters", () -> "2".equals(text(main, R.id.duty_count_tv)));
        assertEquals("3", text(main, R.id.prescription_count_tv));
        assertEquals("2", text(main, R.id.followup_sheet_count_tv));
        assertEquals("2", text(main, R.id.evaluate_count_tv));
        assertEquals("认证通过", text(main, R.id.verify_status_tv));

        click(main, R.id.patient_tab);
        assertShown(main, PatientFragment.class);
        // The message tab is not a fragment: its layout becomes visible while the patient fragment
        // is hidden.
        click(main, R.id.message_tab);
        assertEquals(View.VISIBLE, main.findViewById(R.id.message_layout).getVisibility());
        assertFalse(tab(main, Constants.MAIN_PAGE_PATIENT).isVisible());
        click(main, R.id.mine_tab);
        assertShown(main, MineFragment.class);
        assertEquals(View.GONE, main.findViewById(R.id.message_layout).getVisibility());
        // The mine fragment shows the signed-in doctor's real name.
        assertEquals("陈景和", ((TextView) tab(main, Constants.MAIN_PAGE_MINE).getView().findViewById(R.id.real_name_tv)).getText().toString());
        click(main, R.id.home_tab);
        assertShown(main, HomeFragment.class);

        // The patient counter asks the main screen on top for its patient tab.
        click(main, R.id.patient_count_btn_ll);
        // The patient counter starts MainActivity again with currentMenu set and
        // FLAG_ACTIVITY_SINGLE_TOP. Robolectric only records that start, so the test delivers the
        // intent itself through newIntent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Constants.MAIN_PAGE_PATIENT, intent.getIntExtra("currentMenu", -1));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        newIntent(main, intent);
        assertShown(main, PatientFragment.class);
    }

    @Test
    public void eachHomeActionOpensItsScreen() {
        MainActivity main = signInAsDoctor();
        // A LinkedHashMap keeps the titles in the listed order, so actions are clicked in that
        // order and each failure names its title.
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("门诊处方", PrescribingFactoryActivity.class);
        screens.put("电子开方", PicPrescribingActivity.class);
        screens.put("图文问诊", PicAuthActivity.class);
        screens.put("电话预约", PhoneOrderActivity.class);
        // The consultation room reopens the main screen on its message tab instead of starting a
        // screen of its own.
        screens.put("会诊室", MainActivity.class);
        screens.put("处方模板", TemplateActivity.class);
        screens.put("开方草稿", DraftListActivity.class);
        screens.put("邀请就诊", InvitedActivity.class);
        // This action shows a dialog instead of starting an activity, so the dialog is checked and
        // dismissed and the intent check is skipped.
        screens.put("邀请同道", InvitedDoctorQrcodeDialog.class);
        screens.put("宣教会诊", CreationArticleActivity.class);
        screens.put("发布公告", NoticeActivity.class);
        screens.put("服务设置", ServiceSettingActivity.class);
        for (Map.Entry<String, Class<?>> screen : screens.entrySet()) {
            clickAndWait(homeAction(main, screen.getKey()));
            if (screen.getValue() == InvitedDoctorQrcodeDialog.class) {
                assertTrue(screen.getKey(), ShadowDialog.getLatestDialog() instanceof InvitedDoctorQrcodeDialog);
                ShadowDialog.getLatestDialog().dismiss();
                continue;
            }
            // Taking the intent removes it from the recorded starts, so the next action's check
            // cannot see an earlier one.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertNotNull(screen.getKey() + " opened nothing", intent);
            assertEquals(screen.getKey(), screen.getValue().getName(), intent.getComponent().getClassName());
            if (screen.getValue() == MainActivity.class) {
                assertEquals(Constants.MAIN_PAGE_MESSAGE, intent.getIntExtra("currentMenu", -1));
            }
        }
    }

    @Test
    public void mineEntriesOpenTheirScreens() {
        MainActivity main = signInAsDoctor();
        click(main, R.id.mine_tab);
        View mine = tab(main, Constants.MAIN_PAGE_MINE).getView();
        Map<Integer, Class<?>> screens = new LinkedHashMap<>();
        screens.put(R.id.userinfo_layout, UserInfoActivity.class);
        screens.put(R.id.mine_btn_assistant, DoctorAssistantActivity.class);
        screens.put(R.id.yex_parent_btn, HnCaActivity.class);
        screens.put(R.id.mine_btn_l3, ClinicActivity.class);
        screens.put(R.id.mine_btn_l10, AppreciateListActivity.class);
        screens.put(R.id.mine_btn_l4, ExportPatientActivity.class);
        screens.put(R.id.mine_btn_l2, SiteActivity.class);
        screens.put(R.id.mine_btn_l6, AboutActivity.class);
        for (Map.Entry<Integer, Class<?>> screen : screens.entrySet()) {
            clickAndWait(mine.findViewById(screen.getKey()));
            Intent intent = shadowOf(main).getNextStartedActivity();
            // The id's resource entry name labels the failure, e.g. mine_btn_l2 for the settings
            // entry.
            String name = main.getResources().getResourceEntryName(screen.getKey());
            assertNotNull(name + " opened nothing", intent);
            assertEquals(name, screen.getValue().getName(), intent.getComponent().getClassName());
        }
    }

    @Test
    public void anUnverifiedDoctorIsSentToVerificationInsteadOfTheActions() {
        // The account for this number is unverified, so the dashboard shows its mobile as the name
        // along with the verify button.
        MainActivity main = signIn("13800000011", "doctor123");
        waitFor("the dashboard", () -> "13800000011".equals(text(main, R.id.home_user_name)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.verify_btn).getVisibility());
        // A gated action starts nothing and shows a dialog instead; its confirm button reads as
        // going to verification.
        clickAndWait(homeAction(main, "处方模板"));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertEquals("去认证", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok)).getText().toString());
    }

    /** Hands the main screen a new intent, as the system does for a single-top start of the activity on top. */
    private void newIntent(Activity activity, Intent intent) throws Exception {
        // onNewIntent is protected on Activity, so it is reached by reflection; idling afterwards
        // lets the tab switch it triggers run.
        Method onNewIntent = Activity.class.getDeclaredMethod("onNewIntent", Intent.class);
        onNewIntent.setAccessible(true);
        onNewIntent.invoke(activity, intent);
        idle();
    }

    /** The tab's fragment, or null before the tab was first chosen. */
    private static Fragment tab(MainActivity main, int menu) {
        // Fragments are tagged main_menu_ followed by the tab constant, and findFragmentByTag
        // gives null for a tab never opened.
        return main.getSupportFragmentManager().findFragmentByTag("main_menu_" + menu);
    }

    private static void assertShown(MainActivity main, Class<? extends Fragment> type) {
        // Only these three tabs have fragments. A fragment never created is skipped, and each
        // existing one must be visible exactly when it is of the wanted type.
        for (int menu : new int[]{Constants.MAIN_PAGE_HOME, Constants.MAIN_PAGE_PATIENT, Constants.MAIN_PAGE_MINE}) {
            Fragment fragment = tab(main, menu);
            if (fragment != null) {
                assertEquals(fragment.getClass().getSimpleName(), type.isInstance(fragment), fragment.isVisible());
            }
        }
        assertEquals(View.GONE, main.findViewById(R.id.message_layout).getVisibility());
    }

    /** The dashboard's action button titled title, laid out on its page of the action grid. */
    private static View homeAction(MainActivity main, String title) {
        // The grid's container holds the pages list as its first child.
        RecyclerView pages = (RecyclerView) ((ViewGroup) main.findViewById(R.id.action_recyclerview)).getChildAt(0);
        for (int page = 0; page < pages.getAdapter().getItemCount(); page++) {
            // Each page is scrolled to and laid out 1080 wide with height at most 1920, because a
            // page's holder exists only once laid out. The search then starts from that page's
            // item view.
            pages.scrollToPosition(page);
            pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            pages.layout(0, 0, 1080, pages.getMeasuredHeight());
            View found = find(pages.findViewHolderForAdapterPosition(page).itemView, title);
            // The title is a TextView inside the button, so the search climbs to the first
            // ancestor with a click listener and returns that.
            while (found != null && !found.hasOnClickListeners()) {
                found = (View) found.getParent();
            }
            if (found != null) {
                return found;
            }
        }
        // Reaching here means no page held the title.
        throw new AssertionError("no home action " + title);
    }

    /** The text view showing text, or null. */
    private static View find(View view, String text) {
        // Searches depth-first with children in order, so the first matching text view wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void clickAndWait(View view) {
        // Sleeping out the debounce first keeps a click that comes right after the previous one
        // from being dropped; idling runs what the click posted.
        sleepOutDebounce();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
