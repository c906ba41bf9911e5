/*
 * Robolectric test of the prescription draft cycle: a form filled from the dashboard is saved as a
 * draft, reopened from the draft list, and deleted. It uses the PrescribingAppTest helpers to open
 * the form, pick a patient and add herbs, then checks the list's views and the server's tmps
 * store. The form is driven through an ActivityController so that the resumed form can be started
 * from the list and inspected while the list stays live for the delete.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 13: an unfinished prescription kept as a draft, listed, resumed and deleted. */
public class DraftListTest extends PrescribingAppTest {

    @Test
    public void draftIsSavedListedResumedAndDeleted() {
        MainActivity main = signInAsDoctor();
        ActivityController<PrescribingFactoryActivity> form = openFormFromDashboard(main);
        PrescribingFactoryActivity factory = form.get();
        // The first patient in the picker is the one the list and the reopened form later show.
        pickFirstPatient(form);
        type(factory, R.id.diagnose_et, "慢性咳嗽");
        addHerbs(form, "麦冬", "陈皮");
        // Saving a draft finishes the form and shows a success toast.
        click(factory, R.id.btn_save_draft);
        waitFor("the draft saved", factory::isFinishing);
        assertEquals("草稿保存成功", ShadowToast.getTextOfLatestToast());

        clickText(main, "开方草稿");
        DraftListActivity drafts = follow(main, DraftListActivity.class);
        RecyclerView list = drafts.findViewById(R.id.recycler_view);
        waitFor("the drafts", () -> list.getChildCount() == 1);
        assertEquals("刘建国", text(drafts, R.id.draft_name));
        clickItem(list, 0);
        // Tapping the row starts a new form, so the resumed fields can only come from the stored
        // draft.
        ActivityController<PrescribingFactoryActivity> resumed = start(drafts, PrescribingFactoryActivity.class);
        PrescribingFactoryActivity again = resumed.get();
        // The two herbs added before saving must reappear as two drug rows.
        waitFor("the draft's drugs", () -> ((RecyclerView) again.findViewById(R.id.template_rv)).getChildCount() == 2);
        assertEquals("刘建国", text(again, R.id.patient_name_et));
        assertEquals("慢性咳嗽", text(again, R.id.diagnose_et));

        // Deleted from the list, it is gone from the server.

        sleepOutDebounce();
        drafts.findViewById(R.id.btn_delete).performClick();
        idle();
        waitFor("the draft deleted", () -> list.getAdapter().getItemCount() == 0);
        // Deleting the only draft must leave the server's tmps collection empty, not just the
        // list.
        assertTrue(server.store.all("tmps").isEmpty());
    }
}
