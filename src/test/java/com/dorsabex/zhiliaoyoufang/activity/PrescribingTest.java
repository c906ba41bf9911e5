/*
 * Runs the own-pharmacy prescribing form, opened from the dashboard or from a patient's file, and
 * checks what reaches the test server. A full prescription with its record, syndrome, remark and
 * two herbs becomes an order with the fee the form showed. An empty diagnosis and a wrong password
 * are refused, and no order is created. A common prescription saved from the drug editor drops the
 * herb that has no dose, and a doctor with no prescription password is sent to set one. The form's
 * controller is paused while a sub-screen is on top and resumed afterwards, so the form takes up
 * what that screen saved.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorsabex.zhiliaoyoufang.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 9: a prescription with the own pharmacy, from the dashboard to the order on the server. */
public class PrescribingTest extends PrescribingAppTest {

    @Test
    public void prescriptionForASeededPatientBecomesAnOrderWithTheFeeShown() {
        ActivityController<PrescribingFactoryActivity> form = openFormFromDashboard();
        PrescribingFactoryActivity factory = form.get();
        pickFirstPatient(form);
        assertEquals("刘建国", text(factory, R.id.patient_name_et));

        // The patient's record for this consultation.
        click(factory, R.id.add_patient_info_btn);
        // The form is paused while the record screen is on top, and resumed only after
        // returnResult has handed back the record's result.
        form.pause();
        RecordSupplementActivity record = follow(factory, RecordSupplementActivity.class);
        type(record, R.id.diagnose, "慢性胃炎");
        type(record, R.id.dialectial, "脾胃虚寒证");
        type(record, R.id.symptom, "胃脘隐痛两周");
        click(record, R.id.btn_ok);
        waitFor("the record saved", record::isFinishing);
        // returnResult requires the record screen to be finishing, which the wait above has
        // already shown.
        returnResult(factory, record);
        form.resume();
        waitFor("the diagnosis on the form", () -> text(factory, R.id.diagnose_et).equals("慢性胃炎"));

        // The syndrome is picked again from the GB21 list the shipped database offers.
        EditText dialectics = factory.findViewById(R.id.dialectics_et);
        // The syndrome suggestions follow typing in the focused field, so the field takes focus
        // before any text is set.
        dialectics.requestFocus();
        dialectics.setText("脾胃");
        RecyclerView syndromes = factory.findViewById(R.id.dialectial_optional_rv);
        waitFor("the GB21 syndromes", () -> syndromes.getChildCount() > 0);
        clickItem(syndromes, 0);
        String syndrome = dialectics.getText().toString();
        // The picked syndrome replaces the typed text but still contains it, and its full text is
        // checked again on the order.
        assertTrue(syndrome, syndrome.contains("脾胃"));

        click(factory, R.id.factory_remark_parent_layout);
        form.pause();
        FactoryRemarkActivity remark = follow(factory, FactoryRemarkActivity.class);
        type(remark, R.id.remark_et, "黄芪另包");
        click(remark, R.id.save_btn);
        // No result is handed back here; the remark shows on the form only after the form has
        // resumed.
        form.resume();
        waitFor("the remark", () -> text(factory, R.id.factory_remark_tv).equals("黄芪另包"));

        addHerbs(form, "黄芪", "桂枝");
        click(factory, R.id.btn_show_fee_detail);
        click(factory, R.id.btn_fee_detail);
        FeeDetailActivity fees = follow(factory, FeeDetailActivity.class);
        // 黄芪 15 g × 0.08 = 1.20 plus 桂枝 9 g × 0.04 = 0.36 gives 1.56 for one dose.
        assertEquals("1.56", text(fees, R.id.total_money));

        // The order count is taken before submitting, so the new order is the one found at that
        // index.
        int orders = server.store.all("orders").size();
        submit(factory, "123456");
        waitFor("the form closed", factory::isFinishing);
        follow(factory, OrderDetailActivity.class);

        JSONObject order = server.store.all("orders").get(orders);
        assertEquals(30002, order.getIntValue("pid"));
        assertEquals(syndrome, order.getString("dialectial"));
        assertEquals("黄芪另包", order.getString("pharmacy_notes"));
        // The symptom is stored on the consultation record linked by consultation_id, not on the
        // order itself.
        assertEquals("胃脘隐痛两周", server.store.find("face_consultations", "consultation_id",
                order.getIntValue("consultation_id")).getString("symptom"));
        assertEquals(2, order.getJSONArray("medicals").size());
        // The server priced the herbs at the pharmacy (黄芪 15 g x 0.08 + 桂枝 9 g x 0.04 a dose, 7 doses), as shown.
        assertEquals(1092, order.getIntValue("total_fee"));
        assertEquals("1.56*7=10.92", text(factory, R.id.drug_fee_tv));
        // show_fee is also in hundredths, so it is divided by 100 and compared with the shown
        // total within 0.001.
        assertEquals(order.getIntValue("show_fee") / 100.0, Double.parseDouble(text(factory, R.id.drug_total_fee_tv)), 0.001);
    }

    @Test
    public void anEmptyDiagnosisAndAWrongPasswordAreRefused() {
        // From a patient's file: prescribing for that patient (mode 1), submitted as an online order.
        MainActivity main = signInAsDoctor();
        click(main, R.id.patient_tab);
        RecyclerView patients = main.findViewById(R.id.checkin_rv);
        waitFor("the patients", () -> patients.getChildCount() > 0);
        clickItem(patients, 0);
        PatientInfoActivity file = follow(main, PatientInfoActivity.class);
        click(file, R.id.btn_prescribing);
        ActivityController<PrescribingFactoryActivity> form = start(file, PrescribingFactoryActivity.class);
        PrescribingFactoryActivity factory = form.get();
        waitFor("the pharmacy", () -> text(factory, R.id.drug_store_name).length() > 0);
        addHerbs(form, "党参");

        click(factory, R.id.submit_btn);
        // The empty diagnosis stops the submit at once with a toast, before any confirmation
        // dialog.
        assertEquals("请填写诊断", ShadowToast.getTextOfLatestToast());

        type(factory, R.id.diagnose_et, "失眠");
        type(factory, R.id.dialectics_et, "心脾两虚证");
        int orders = server.store.all("orders").size();
        submit(factory, "654321");
        // The password dialog comes back with the server's message.
        waitFor("the refusal", () -> {
            TextView tips = ShadowDialog.getLatestDialog().findViewById(R.id.pwd_status_tips);
            return tips != null && tips.isShown() && tips.getText().toString().equals("处方密码错误，请重新输入");
        });
        // The order count is unchanged and the form is still open, so the wrong password created
        // nothing.
        assertEquals(orders, server.store.all("orders").size());
        assertFalse(factory.isFinishing());
    }

    @Test
    public void savingAsACommonPrescriptionKeepsTheHerbsAfterOneWithoutADose() {
        ActivityController<PrescribingFactoryActivity> form = openFormFromDashboard();
        click(form.get(), R.id.btn_edit_drug);
        form.pause();
        EditDrugActivity edit = follow(form.get(), EditDrugActivity.class);
        addHerb(edit, "陈皮");
        addHerb(edit, "甘草");
        RecyclerView drugs = edit.findViewById(R.id.edit_drug_rv);
        // The check pins the herb added first at position 1, with the later one above it.
        View first = drugs.getLayoutManager().findViewByPosition(1);
        assertEquals("陈皮", ((TextView) first.findViewById(R.id.drug_name_tv)).getText().toString());
        ((EditText) first.findViewById(R.id.drug_unit_et)).setText("");

        click(edit, R.id.save_common_btn);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_text)).setText("理气方");
        clickDialog(R.id.dialog_button_ok);
        waitFor("the common prescription", () -> server.store.find("templates", "name", "理气方") != null);
        // Only one herb is stored, so the one without a dose was left out of the common
        // prescription.
        assertEquals(1, server.store.find("templates", "name", "理气方").getJSONArray("medicals").size());
    }

    @Test
    public void withoutAPrescriptionPasswordTheDoctorIsSentToSetOne() {
        // Clearing prescription_psw on the seeded doctor before sign-in makes the account one with
        // no prescription password.
        server.store.find("doctors", "userid", "10001").put("prescription_psw", 0);
        MainActivity main = signInAsDoctor();
        waitFor("the dashboard", () -> text(main, R.id.home_user_name).length() > 0);
        clickText(main, "门诊处方");
        // Instead of opening the form, the dashboard shows this dialog, and its OK leads to the
        // password screen.
        assertTrue(dialogSays("须在首次线上开方前设置药方服务密码"));
        clickDialog(R.id.dialog_button_ok);
        follow(main, ServicePasswordActivity.class);
    }
}
