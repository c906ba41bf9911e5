/*
 * Robolectric tests that walk the doctor's assistant screens from the Mine tab and check both the
 * views and the test server's store. Each test signs in through openMine. It calls openAssistant
 * again whenever it needs a fresh DoctorAssistantActivity, because the save and remove flows
 * finish the screens they run on. The first test renames and then unlinks the seeded assistant.
 * The second unlinks it before sign-in so the screen opens empty, adds the suggested assistant,
 * then signs out and signs back in as that assistant with an SMS code.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorsabex.zhiliaoyoufang.AppTest;
import com.dorsabex.zhiliaoyoufang.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 28: the doctor's assistant, from the Mine tab's 我的医助. */
public class DoctorAssistantTest extends AppTest {

    @Test
    public void assistantIsShownEditedAndRemoved() {
        MainActivity main = openMine();
        DoctorAssistantActivity assistant = openAssistant(main);
        // The name arrives asynchronously, so the test polls for it before reading the other
        // fields.
        waitFor("the assistant", () -> "周敏".equals(SettingsTest.text(assistant, R.id.assistant_name)));
        assertEquals("13800000002", SettingsTest.text(assistant, R.id.assistant_mobile));

        click(assistant, R.id.assistant_info_parent);
        // Tapping the assistant's info row opens the same add screen, but titled for managing an
        // existing assistant.
        AddDoctorAssistantActivity edit = follow(assistant, AddDoctorAssistantActivity.class);
        assertEquals("管理医师助手", SettingsTest.text(edit, R.id.title_text));
        type(edit, R.id.assistant_name_et, "周敏华");
        click(edit, R.id.add_btn);
        waitFor("the assistant saved", edit::isFinishing);
        // The rename is checked in the server store, where the display name is kept in the alias
        // field of the record keyed by assistant_id.
        assertEquals("周敏华", server.store.find("assistants", "assistant_id", "50001").getString("alias"));

        DoctorAssistantActivity reopened = openAssistant(main);
        waitFor("the new name", () -> "周敏华".equals(SettingsTest.text(reopened, R.id.assistant_name)));
        // While an assistant is linked, add_btn leads back to AddDoctorAssistantActivity, here
        // used to manage and remove the assistant.
        click(reopened, R.id.add_btn);
        AddDoctorAssistantActivity manage = follow(reopened, AddDoctorAssistantActivity.class);
        click(manage, R.id.btn_right);
        // The removal needs confirming in a dialog, and its OK button is pressed through
        // clickAndAnimate.
        SettingsTest.clickAndAnimate(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok));
        waitFor("the assistant removed", manage::isFinishing);
        // Removal only takes the doctor's id out of the assistant's docids. find still returns the
        // record, so the assistant itself is kept.
        assertFalse(server.store.find("assistants", "assistant_id", "50001").getJSONArray("docids").contains("10001"));

        DoctorAssistantActivity empty = openAssistant(main);
        // With no linked assistant, the no-assistant panel becomes visible and add_btn switches to
        // the add prompt.
        waitFor("the add prompt", () -> empty.findViewById(R.id.no_assistent_parent).getVisibility() == View.VISIBLE);
        assertEquals("点击添加助手", SettingsTest.text(empty, R.id.add_btn));
    }

    @Test
    public void recommendedAssistantIsAddedAndCanSignInWithAnSmsCode() {
        // This must run before openMine so that the first load of the assistant screen already
        // sees the doctor unlinked.
        server.store.find("assistants", "assistant_id", "50001").getJSONArray("docids").remove("10001");
        MainActivity main = openMine();
        DoctorAssistantActivity assistant = openAssistant(main);
        waitFor("the add prompt", () -> assistant.findViewById(R.id.no_assistent_parent).getVisibility() == View.VISIBLE);
        click(assistant, R.id.add_btn);
        AddDoctorAssistantActivity add = follow(assistant, AddDoctorAssistantActivity.class);
        assertEquals("推荐助手：李慧，13800000013", SettingsTest.text(add, R.id.fast_input_text));

        type(add, R.id.assistant_name_et, "李慧");
        // The number is ten digits, one short of the eleven in the suggested number. The form
        // refuses it with a toast and stays open.
        type(add, R.id.phone_num_et, "1380000001");
        click(add, R.id.add_btn);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // fast_input_btn fills in the suggested assistant shown in fast_input_text, replacing the
        // short number, so the second add succeeds.
        click(add, R.id.fast_input_btn);
        click(add, R.id.add_btn);
        waitFor("the assistant added", add::isFinishing);
        // The new record is looked up by mobile number, since the test does not know the id the
        // server gives it.
        JSONObject added = server.store.find("assistants", "mobile", "13800000013");
        assertEquals("李慧", added.getString("alias"));

        // The doctor signs out; the new assistant signs in with a code and finds the doctor's studio.
        click(main, R.id.mine_btn_l2);
        SiteActivity site = follow(main, SiteActivity.class);
        click(site, R.id.logout_btn);
        SettingsTest.clickAndAnimate(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok));
        LoginActivity login = follow(site, LoginActivity.class);
        click(login, R.id.sms_login_btn);
        type(login, R.id.phone_num_et, "13800000013");
        click(login, R.id.send_sms_code_btn);
        // The code is sent asynchronously, so the test polls the server's SMS record before typing
        // what it holds.
        waitFor("the SMS code", () -> server.sms.current("13800000013") != null);
        type(login, R.id.sms_code_et, server.sms.current("13800000013"));
        click(login, R.id.assistant_login_parent);
        click(login, R.id.secret_check_btn_parent);
        click(login, R.id.login_btn);
        // The next screen starts only after the sign-in reply, so the test polls the
        // started-activity queue instead of following at once.
        waitFor("the assistant's sign-in", () -> shadowOf(login).peekNextStartedActivity() != null);
        SelectDoctorActivity select = follow(login, SelectDoctorActivity.class);
        RecyclerView doctors = select.findViewById(R.id.recycler_view);
        // The new assistant is linked to exactly one doctor, the one who added it, so the
        // selection list has a single row.
        assertEquals(1, doctors.getAdapter().getItemCount());
        View row = ServiceSettingTest.row(doctors, 0);
        assertEquals("陈景和", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
    }

    /**
     * Each call taps the Mine tab's assistant entry and follows it to a new
     * DoctorAssistantActivity.
     */
    private DoctorAssistantActivity openAssistant(MainActivity main) {
        click(main, R.id.mine_btn_assistant);
        return follow(main, DoctorAssistantActivity.class);
    }

    /**
     * Signs in as the seeded doctor and switches to the Mine tab, which the assistant entry lives
     * on.
     */
    private MainActivity openMine() {
        MainActivity main = signInAsDoctor();
        click(main, R.id.mine_tab);
        return main;
    }
}
