/*
 * Exercises the common-prescription templates reached from the dashboard: making one through the
 * add and drug-editing screens, listing it, importing it into a face-to-face prescription, and
 * searching for and renaming an existing one. Steps come from DashboardSteps (homeAction, row,
 * returnTo, fragment, text) and from AppTest. Each screen change is taken with follow, and each
 * state that depends on the server is awaited with waitFor on adapter counts or on a screen
 * finishing. After returnTo, the test checks that the opening screen shows what the finished child
 * screen saved. The second test first adds a template straight into the server store, so the name
 * clash has a record to hit.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.fragment.TemplateFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.FutureTask;

/** Job 14: the doctor's common prescriptions (我的常用方), from the dashboard's 处方模板 action. */
public class TemplateTest extends DashboardSteps {

    @Test
    public void templateMadeHereIsListedAndImportedIntoAPrescription() {
        MainActivity main = signInAsDoctor();
        homeAction(main, "处方模板");
        TemplateActivity templates = follow(main, TemplateActivity.class);
        RecyclerView list = templates.findViewById(R.id.template_rv);
        // One template is seeded for this doctor before any is made here.
        waitFor("the seeded template", () -> list.getAdapter().getItemCount() == 1);

        click(templates, R.id.action_btn);
        AddTemplateActivity add = follow(templates, AddTemplateActivity.class);
        // The dosage forms load from the server, so the add screen is used only once that list has
        // rows.
        waitFor("the dosage forms", () -> ((RecyclerView) add.findViewById(R.id.drug_type_rv)).getAdapter().getItemCount() > 0);
        type(add, R.id.template_name, "健脾汤");
        click(add, R.id.btn_edit_drug);
        EditDrugActivity edit = follow(add, EditDrugActivity.class);
        type(edit, R.id.drug_search_et, "甘草");
        // The search waits for a 250 ms pause in typing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView found = edit.findViewById(R.id.search_optional_rv);
        waitFor("the herb search", () -> found.getAdapter().getItemCount() > 0);
        // The herb's row arrives asynchronously, so the wait compares against the count read just
        // after the click.
        row(found, 0).performClick();
        RecyclerView drugs = edit.findViewById(R.id.edit_drug_rv);
        int before = drugs.getAdapter().getItemCount();
        waitFor("the herb added", () -> drugs.getAdapter().getItemCount() > before);
        click(edit, R.id.save_btn);
        waitFor("the drugs saved", edit::isFinishing);
        returnTo(add, edit);
        // The add screen lists exactly the one herb chosen.
        assertEquals(1, ((RecyclerView) add.findViewById(R.id.template_rv)).getAdapter().getItemCount());

        click(add, R.id.save_btn);
        waitFor("the template saved", add::isFinishing);
        assertEquals("已成功保存至您的常用方", ShadowToast.getTextOfLatestToast());
        homeAction(main, "处方模板");
        templates = follow(main, TemplateActivity.class);
        RecyclerView saved = templates.findViewById(R.id.template_rv);
        // The list holds the seeded template plus the new one, and the new one comes first.
        waitFor("the list with the new template", () -> saved.getAdapter().getItemCount() == 2);
        assertEquals("健脾汤", text(row(saved, 0), R.id.tv_name));
        // The content shows the herb's name followed by its amount.
        assertEquals("甘草6g", text(row(saved, 0), R.id.tv_content));

        // A face-to-face prescription takes it from the history screen's template tab.
        homeAction(main, "门诊处方");
        PrescribingFactoryActivity factory = follow(main, PrescribingFactoryActivity.class);
        TextView serviceFee = factory.findViewById(R.id.service_fee_tv);
        // The service fee text fills in once the form's data has loaded; drugs are edited only
        // after that.
        waitFor("the prescription form", () -> serviceFee.getText().length() > 0);
        click(factory, R.id.btn_edit_drug);
        EditDrugActivity editor = follow(factory, EditDrugActivity.class);
        click(editor, R.id.introduce_btn);
        HistoryDrugActivity history = follow(editor, HistoryDrugActivity.class);
        // The template tab is a fragment inside the history screen, so its list is found through
        // the fragment's view.
        RecyclerView tab = fragment(history, TemplateFragment.class).getView().findViewById(R.id.checkin_rv);
        waitFor("the template tab", () -> tab.getAdapter().getItemCount() == 2);
        // The tap goes to parent_layout inside the row, not to the row itself.
        row(tab, 0).findViewById(R.id.parent_layout).performClick();
        waitFor("the merge", history::isFinishing);
        returnTo(editor, history);
        RecyclerView imported = editor.findViewById(R.id.edit_drug_rv);
        // The imported herb appears at row 1 of the editor's list.
        assertEquals("甘草", text(row(imported, 1), R.id.drug_name_tv));
    }

    @Test
    public void searchFindsATemplateByHerbAndARepeatedNameIsRefused() {
        JSONObject other = JSON.parseObject("{\"prescripiton_id\": 90, \"stype\": 1, \"docid\": \"10001\", \"name\": \"归脾汤\","
                + " \"state\": 1, \"tag\": \"中药饮片\", \"created\": 1765843200,"
                + " \"medicals\": [{\"mt_id\": 1019, \"amount\": 15, \"brew\": \"\", \"sign\": 0}]}");
        server.store.add("templates", other);
        MainActivity main = signInAsDoctor();
        homeAction(main, "处方模板");
        TemplateActivity templates = follow(main, TemplateActivity.class);
        click(templates, R.id.search_layout);
        SearchMyTemplateDrugActivity search = follow(templates, SearchMyTemplateDrugActivity.class);
        type(search, R.id.search_et, "黄芪");
        RecyclerView found = search.findViewById(R.id.search_rv);
        // Searching by herb matches templates that contain it, giving exactly one result here.
        waitFor("the search", () -> found.getAdapter().getItemCount() == 1);
        assertEquals("气血双补方", text(row(found, 0), R.id.tv_name));

        row(found, 0).findViewById(R.id.parent_layout).performClick();
        AddTemplateActivity edit = follow(search, AddTemplateActivity.class);
        TextView name = edit.findViewById(R.id.template_name);
        waitFor("the template", () -> "气血双补方".contentEquals(name.getText()));
        // The found template opens with its six herbs.
        assertEquals(6, ((RecyclerView) edit.findViewById(R.id.template_rv)).getAdapter().getItemCount());
        type(edit, R.id.template_name, "归脾汤");
        click(edit, R.id.save_btn);
        // The refusal comes back from the save request, so the test waits for any toast before
        // checking its text.
        waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("药方名称重复，请修改", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        type(edit, R.id.template_name, "黄芪补血方");
        click(edit, R.id.save_btn);
        waitFor("the template saved", edit::isFinishing);
        // Saving the edited template changes the record with prescripiton_id 4 in place. The
        // doctor still has two templates: the seeded one and the one added above.
        assertEquals("黄芪补血方", server.store.find("templates", "prescripiton_id", 4).getString("name"));
        assertEquals(2, server.store.findAll("templates", "docid", "10001").size());
    }

}
