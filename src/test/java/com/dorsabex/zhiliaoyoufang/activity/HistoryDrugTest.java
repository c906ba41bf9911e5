/*
 * Robolectric tests of importing drugs into a prescription being written: a classic formula from
 * one tab, or an earlier prescription from another. Each test opens the form, goes to the drug
 * editor, adds one herb, then picks an import that finishes the history screen. The form is paused
 * while the editor is open and its result is handed back with returnResult. The tests then check
 * the merged drug lines in the server's tmps store. The tab helper finds a history tab's view by
 * fragment class.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.fragment.ClassicFragment;
import com.dorsabex.zhiliaoyoufang.fragment.PrescribeFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 12: importing a classic formula or an earlier prescription into the one being written. */
public class HistoryDrugTest extends PrescribingAppTest {

    @Test
    public void classicFormulaIsMergedIntoThePrescription() {
        ActivityController<PrescribingFactoryActivity> form = openFormFromDashboard();
        PrescribingFactoryActivity factory = form.get();
        click(factory, R.id.btn_edit_drug);
        // The form is paused so that resuming it later makes it reload the saved drugs, as it
        // would after returning from the editor.
        form.pause();
        EditDrugActivity edit = follow(factory, EditDrugActivity.class);
        addHerb(edit, "陈皮");
        click(edit, R.id.introduce_btn);
        HistoryDrugActivity history = follow(edit, HistoryDrugActivity.class);
        click(history, R.id.tab_radio_2);
        RecyclerView formulas = tab(history, ClassicFragment.class).findViewById(R.id.checkin_rv);
        waitFor("the formulas", () -> formulas.getChildCount() > 0);
        assertEquals("四君子汤", ((TextView) formulas.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        clickItem(formulas, 0);
        // Importing a formula asks for confirmation before it merges.
        clickDialog(R.id.dialog_button_ok);
        waitFor("the merge", history::isFinishing);
        // The finished history screen's result is delivered to the editor by hand, since
        // Robolectric does not deliver it by itself.
        returnResult(edit, history);
        click(edit, R.id.save_btn);
        waitFor("the drugs saved", edit::isFinishing);
        form.resume();

        // 陈皮 and the four herbs of 四君子汤.
        waitFor("the drugs on the form", () -> ((RecyclerView) factory.findViewById(R.id.template_rv)).getChildCount() == 5);
        List<String> names = new ArrayList<>();
        for (Object line : server.store.all("tmps").get(0).getJSONArray("medicals")) {
            names.add(((JSONObject) line).getString("name"));
        }
        // The herb added first keeps its place, and the formula's herbs follow in the formula's
        // order.
        assertEquals(Arrays.asList("陈皮", "人参", "白术", "茯苓", "甘草"), names);
    }

    @Test
    public void earlierPrescriptionMergesButItsClashWithAHerbBlocksSaving() {
        ActivityController<PrescribingFactoryActivity> form = openFormFromDashboard();
        click(form.get(), R.id.btn_edit_drug);
        form.pause();
        EditDrugActivity edit = follow(form.get(), EditDrugActivity.class);
        addHerb(edit, "海藻");
        click(edit, R.id.introduce_btn);
        HistoryDrugActivity history = follow(edit, HistoryDrugActivity.class);
        // The earlier-prescription tab is the one shown by default, so no tab is clicked here.
        RecyclerView prescriptions = tab(history, PrescribeFragment.class).findViewById(R.id.checkin_rv);
        waitFor("the earlier prescriptions", () -> prescriptions.getChildCount() > 0);
        // 刘建国's prescription for hypertension.
        clickRowWith(prescriptions, "原发性高血压");
        waitFor("the merge", history::isFinishing);
        returnResult(edit, history);

        // It holds 甘草, which 海藻 clashes with (十八反).
        assertTrue(dialogSays("十八反"));
        // More than two lines prove that the merge went through despite the clash.
        int lines = server.store.all("tmps").get(0).getJSONArray("medicals").size();
        assertTrue(lines > 2);
        click(edit, R.id.save_btn);
        // Saving is refused while the clashing pair is present, and the editor stays open.
        assertTrue(dialogSays("不可同时添加"));
        assertFalse(edit.isFinishing());
    }

    /**
     * Returns the view of the first attached fragment of the given class, and fails the test if
     * none is attached.
     */
    private static View tab(HistoryDrugActivity history, Class<? extends Fragment> type) {
        for (Fragment fragment : history.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
