/*
 * Takes one patent drug from the prescribing form to the saved template. The test picks the
 * patent-drug form and the first pharmacy in a dialog, opens the drug editor, searches, doses the
 * drug and hands results back down the chain of screens. The form's controller is paused while
 * children cover it and resumed at the end. Each child's result goes to its parent with
 * returnResult, in the reverse of the order the screens opened. The checks cover the dose screen's
 * limits and input rules, the stored template record and the form's total.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorsabex.zhiliaoyoufang.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 11: patent drugs from the pharmacy's local list and the server's search, with their dose. */
public class SearchPatentDrugTest extends PrescribingAppTest {

    @Test
    public void patentDrugFoundAndDosedJoinsThePrescription() {
        ActivityController<PrescribingFactoryActivity> form = openFormFromDashboard();
        PrescribingFactoryActivity factory = form.get();
        // Patent drugs (中成药) at the platform pharmacy.
        click(factory, R.id.choose_drug_type_btn);
        // The forms list in the dialog fills only after a reply, so the wait needs both the list
        // view and at least one row in it.
        waitFor("the forms", () -> ShadowDialog.getLatestDialog().findViewById(R.id.drug_type_rv) != null
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.drug_type_rv)).getChildCount() > 0);
        Dialog forms = ShadowDialog.getLatestDialog();
        clickText(forms.getWindow().getDecorView(), "中成药");
        // The first pharmacy in the dialog's list is chosen.
        clickItem(forms.findViewById(R.id.drug_factory_rv), 0);
        clickDialog(R.id.confirm_btn);
        // Pausing the form as a covering screen would makes the later form.resume() run its
        // onResume path.
        form.pause();
        EditDrugActivity edit = follow(factory, EditDrugActivity.class);

        // The local list of the pharmacy's patent drugs is downloaded first, then searched on the server.
        click(edit, R.id.add_patent_btn);
        SearchPatentDrugActivity search = follow(edit, SearchPatentDrugActivity.class);
        RecyclerView drugs = search.findViewById(R.id.search_rv);
        waitFor("the local list", () -> drugs.getChildCount() > 0);
        // Before anything is typed, the list holds every patent drug the server store has.
        assertEquals(server.store.all("patent_drugs").size(), drugs.getAdapter().getItemCount());
        type(search, R.id.search_et, "逍遥");
        // Typing narrows the results to one drug; idle() then lets the list settle before its row
        // 0 is clicked.
        waitFor("the search", () -> drugs.getAdapter().getItemCount() == 1);
        idle();
        clickItem(drugs, 0);

        EditPatentDetailActivity detail = follow(search, EditPatentDetailActivity.class);
        assertEquals("逍遥丸", text(detail, R.id.drug_name));
        clickText(detail, "口服");
        clickText(detail, "每日2次");
        type(detail, R.id.single_num_et, "1");
        type(detail, R.id.day_num_et, "10");
        // More packs than one prescription may hold are cut to the drug's limit.
        type(detail, R.id.drug_num_et, "7");
        // Seven packs are cut to 6, with a toast saying the maximum was applied.
        assertEquals("6", text(detail, R.id.drug_num_et));
        assertEquals("该药品已超过最大使用量，已为您添加至最高用量", ShadowToast.getTextOfLatestToast());
        // An empty count is refused, and deleting the point of a 99.9 dose does not leave 999.
        type(detail, R.id.drug_num_et, "");
        click(detail, R.id.add_btn);
        assertEquals("药品数量和单次用量不能为空", ShadowToast.getTextOfLatestToast());
        type(detail, R.id.single_num_et, "99.9");
        ((EditText) detail.findViewById(R.id.single_num_et)).getText().delete(2, 3);
        assertEquals("99.9", text(detail, R.id.single_num_et));
        type(detail, R.id.single_num_et, "1");
        type(detail, R.id.drug_num_et, "2");
        click(detail, R.id.add_btn);
        waitFor("the drug added", detail::isFinishing);
        // Results go back in reverse order of opening: the detail screen to the search, then the
        // search to the drug editor.
        returnResult(search, detail);
        returnResult(edit, search);
        click(edit, R.id.save_btn);
        waitFor("the drugs saved", edit::isFinishing);
        // Resuming the form lets it show the saved drug; the wait below ends when its patent list
        // has one row.
        form.resume();

        RecyclerView prescription = factory.findViewById(R.id.patent_template_rv);
        waitFor("the drug on the form", () -> prescription.getChildCount() == 1);
        // The saved template is the first tmps record, and its first medical line holds the drug:
        // 2 packs, twice daily, for 10 days.
        JSONObject line = server.store.all("tmps").get(0).getJSONArray("medicals").getJSONObject(0);
        assertEquals("逍遥丸", line.getString("name"));
        assertEquals(2, line.getIntValue("amount"));
        assertEquals("每日2次", line.getString("drug_times_name"));
        assertEquals(10, line.getIntValue("days"));
        // Two packs at 18.50.
        assertEquals("37", text(factory, R.id.total_money_tv));
    }
}
