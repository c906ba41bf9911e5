/*
 * Signs in as an institution doctor and checks two things. A prescription signed with a freshly
 * drawn signature is stored with that signature and priced at the institution's pharmacy. A herb
 * that pharmacy has no price for is stopped by a dialog when the drug editor saves. Both cases use
 * the steps shared in PrescribingAppTest, and stroke draws one line on the signature panel so that
 * it has something to save.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 10: a prescription with the institution's own pharmacy, signed by the doctor. */
public class PrescribingInstitutionTest extends PrescribingAppTest {

    @Test
    public void institutionDoctorSignsAndSubmitsAtTheInstitutionPharmacy() {
        // Signing in as the institution doctor is what makes the form show the institution
        // pharmacy checked below.
        ActivityController<PrescribingFactoryActivity> form = openFormFromDashboard(signIn("13800000021", "doctor123"));
        PrescribingFactoryActivity factory = form.get();
        // An institution doctor writes on the institution's form, at its own pharmacy.
        assertEquals("门诊部药房", text(factory, R.id.drug_store_name));
        pickFirstPatient(form);
        assertEquals("赵丽华", text(factory, R.id.patient_name_et));
        type(factory, R.id.diagnose_et, "月经不调");
        type(factory, R.id.dialectics_et, "肝郁脾虚证");

        click(factory, R.id.sign_show_iv);
        View board = ShadowDialog.getLatestDialog().findViewById(R.id.sign_panel);
        stroke(board);
        clickDialog(R.id.ok_btn);
        // The stamp on the signed-in user turns non-empty once the drawn signature has been saved.
        waitFor("the signature", () -> !User.getInstance().getZhiliao_stamp().isEmpty());

        addHerbs(form, "当归", "白芍");
        // The order count is taken before submitting, so the new order is the one found at that
        // index.
        int orders = server.store.all("orders").size();
        submit(factory, "135790");
        waitFor("the form closed", factory::isFinishing);
        follow(factory, OrderDetailActivity.class);

        JSONObject order = server.store.all("orders").get(orders);
        assertEquals("10004", order.getString("docid"));
        assertEquals(30004, order.getIntValue("pid"));
        assertEquals(2, order.getIntValue("supplyId"));
        // Signed with the signature just drawn; priced at the institution pharmacy (当归 10 g x 0.13 + 白芍 10 g x 0.08).
        assertEquals(User.getInstance().getZhiliao_stamp(), order.getString("physician_stamp"));
        // The same stamp is stored on the doctor's record on the server.
        assertEquals(order.getString("physician_stamp"), server.store.find("doctors", "userid", "10004").getString("zhiliao_stamp"));
        // 10 g × 0.13 + 10 g × 0.08 = 1.30 + 0.80 = 2.10 a dose, which is 210 in hundredths; times
        // 7 doses gives 1470.
        assertEquals(210 * 7, order.getIntValue("total_fee"));
    }

    @Test
    public void aHerbTheInstitutionPharmacyDoesNotStockIsRefused() {
        ActivityController<PrescribingFactoryActivity> form = openFormFromDashboard(signIn("13800000021", "doctor123"));
        click(form.get(), R.id.btn_edit_drug);
        form.pause();
        EditDrugInstitutionActivity edit = follow(form.get(), EditDrugInstitutionActivity.class);
        // The institution pharmacy has no price for 海藻: it is out of stock there.
        addHerb(edit, "海藻");
        click(edit, R.id.save_btn);
        assertTrue(dialogSays("海藻药品缺药，请修改药方或更换药房"));
        // The editor stays open after the refusal.
        assertFalse(edit.isFinishing());
    }

    private static void stroke(View board) {
        // All three events share the down time t and are 10 ms apart, moving from (20,20) through
        // (80,60) to (120,90).
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 60, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 90, 0));
    }
}
