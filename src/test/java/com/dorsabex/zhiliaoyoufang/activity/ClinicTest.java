/*
 * Tests the doctor's clinic visits, opened by openVisits from the Mine tab. They cover the pending
 * and finished lists, a visit's booked patients and the notice to them, the clinic fee in the
 * settings, and a failed reload of the detail. They also cover adding a hospital on the outpatient
 * settings screen, launched directly. The tests depend on the store's seeded visits, patients and
 * doctor 10001, and change the store to provoke server refusals.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.fragment.FinishVisitFragment;
import com.dorsabex.zhiliaoyoufang.fragment.PendingVisitFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Job 32: clinic visits (the doctor's visit list from the Mine tab), their detail, the clinic settings. */
public class ClinicTest extends ClinicSteps {

    @Test
    public void seededVisitsAreListedUnderTheirTabsAndTheBookedPatientsAreNotified() {
        ClinicActivity clinic = openVisits();
        View pending = fragment(clinic, PendingVisitFragment.class).getView();
        View finished = fragment(clinic, FinishVisitFragment.class).getView();
        // The two tabs load separately, so each is waited for on its own.
        waitFor("the pending visit", () -> texts(pending).contains("2人预约"));
        waitFor("the finished visit", () -> texts(finished).contains("1人预约"));
        assertTrue(texts(pending).containsAll(List.of("杭州市中医院", "中医内科3诊室")));
        // startsWith, because the time range is followed by more text in the same view.
        assertTrue(texts(pending).stream().anyMatch(t -> t.startsWith("上午 08:30-11:30")));
        assertTrue(texts(finished).stream().anyMatch(t -> t.startsWith("下午 13:30-16:30")));

        // The pending visit's detail lists the two patients booked into it.
        clickText(pending, "2人预约");
        ClinicDetailActivity detail = follow(clinic, ClinicDetailActivity.class);
        // Waiting for one name makes sure the list has arrived before the others are checked.
        waitFor("the booked patients", () -> texts(detail.findViewById(R.id.recycler_view)).contains("刘建国"));
        List<String> patients = texts(detail.findViewById(R.id.recycler_view));
        assertTrue(patients.toString(), patients.containsAll(List.of("王秀英", "未就诊")));
        assertEquals("杭州市中医院", text(detail, R.id.hospital_name));

        // The doctor's own list can notify the patients booked into pending visits.
        click(clinic, R.id.notice_btn);
        // Confirms the dialog that the notice button opens.
        dialogOk();
        waitFor("the notice", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject notice = server.store.all("visit_notices").get(0);
        // Both patients booked into the pending visit, in this order, are in the one notice
        // record.
        assertEquals(List.of(30001, 30002), notice.getJSONArray("pids").toJavaList(Integer.class));
    }

    @Test
    public void clinicSettingsSetTheFeeAndListTheProjects() {
        ClinicActivity clinic = openVisits();
        click(clinic, R.id.btn_right);
        ClinicSiteActivity site = follow(clinic, ClinicSiteActivity.class);
        // The fee is shown in whole yuan per visit.
        assertEquals("50元/次", text(site, R.id.offline_flag));
        waitFor("the projects", () -> texts(site.findViewById(R.id.recycler_view)).contains("推拿"));

        click(site, R.id.clinic_fee_rl);
        // The box takes whole yuan, as the screen parses it: a typed point is left out.
        EditText fee = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_text);
        fee.setText("");
        // Typing 8, a point and 0 gives "80": the box drops the point, so 8.0 cannot be entered.
        for (int key : new int[] {KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_0}) {
            fee.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        assertEquals("80", fee.getText().toString());
        dialogOk();
        waitFor("the new fee", () -> "80元/次".equals(text(site, R.id.offline_flag)));
        // The server holds the fee in hundredths of a yuan: 80 yuan is stored as 8000.
        assertEquals(8000, server.store.find("doctors", "userid", "10001").getIntValue("clinic_fee"));
    }

    @Test
    public void aFailedReloadOfTheDetailStopsTheRefreshAndKeepsThePatients() {
        ClinicActivity clinic = openVisits();
        View pending = fragment(clinic, PendingVisitFragment.class).getView();
        waitFor("the pending visit", () -> texts(pending).contains("2人预约"));
        clickText(pending, "2人预约");
        ClinicDetailActivity detail = follow(clinic, ClinicDetailActivity.class);
        waitFor("the booked patients", () -> texts(detail.findViewById(R.id.recycler_view)).contains("刘建国"));

        // With the visit's session gone from the store, the reload is refused with the server's
        // message.
        server.store.remove("clinic_sessions", server.store.find("clinic_sessions", "scheduling_id", 1));
        RefreshLayout refresh = detail.findViewById(R.id.refresh_layout);
        // Starts the pull-to-refresh without a gesture.
        refresh.autoRefresh();
        waitFor("the refusal", () -> {
            // Each poll advances the main looper 100 ms so the refresh layout's timed steps run.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return "出诊安排不存在".equals(ShadowToast.getTextOfLatestToast());
        });
        waitFor("the refresh to stop", () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // None means the header has closed and the refresh is over.
            return refresh.getState() == RefreshState.None;
        });
        // The failed reload leaves the patients shown before it.
        assertTrue(texts(detail.findViewById(R.id.recycler_view)).contains("刘建国"));
    }

    @Test
    public void aHospitalAddedToTheOutpatientSettingsKeepsItsName() {
        // No screen starts the outpatient settings (the profile opens a web form instead).
        signInAsDoctor();
        OutpatientEditActivity edit = launch(OutpatientEditActivity.class, new Intent());
        // Leading and trailing spaces are typed on purpose: the added hospital must keep the
        // trimmed name.
        type(edit, R.id.hospital_name_et, " 浙江省中医院 ");
        assertEquals(View.VISIBLE, edit.findViewById(R.id.hospital_add_btn).getVisibility());
        click(edit, R.id.hospital_add_btn);
        RecyclerView hospitals = edit.findViewById(R.id.hospital_rv);
        assertEquals(1, hospitals.getAdapter().getItemCount());
        assertEquals(List.of("浙江省中医院"), texts(hospitals));
        // After adding, the field is emptied and the add button is hidden again until text is
        // typed.
        assertEquals("", text(edit, R.id.hospital_name_et));
        assertEquals(View.GONE, edit.findViewById(R.id.hospital_add_btn).getVisibility());
    }

    /** The doctor's visit list: the Mine tab's "出诊安排". */
    private ClinicActivity openVisits() {
        MainActivity main = signInAsDoctor();
        click(main, R.id.mine_tab);
        click(main, R.id.mine_btn_l3);
        return follow(main, ClinicActivity.class);
    }
}
