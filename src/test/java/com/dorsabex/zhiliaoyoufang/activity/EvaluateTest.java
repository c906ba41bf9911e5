/*
 * Robolectric tests of patients' evaluations, reached from the home dashboard. openEvaluations
 * signs in, opens the list, waits for its two seeded rows and checks that the pinned one comes
 * first. The tests then pin and unpin rows and check the new order, the pinned filter and each
 * row's istop in the server store. They also open one evaluation's detail to reply, to follow
 * links to the order and the patient, and to render the share card. Rows are read through the
 * inherited row helper, and taps go through tap.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorsabex.zhiliaoyoufang.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 7: patients' evaluations, from the home dashboard. */
public class EvaluateTest extends ProfileSteps {

    @Test
    public void evaluationsArePinnedAndUnpinned() {
        // The list opens with two rows: the pinned one first, then the unpinned one.
        EvaluateActivity evaluations = openEvaluations();
        RecyclerView list = evaluations.findViewById(R.id.evaluate_rv);

        // Pinning the second moves it to the top.
        assertEquals("置顶", text(row(list, 1), R.id.btn_top_text));
        // Pinning the second row must move it to the top once the server replies.
        tap(row(list, 1).findViewById(R.id.btn_top));
        waitFor("the pin", () -> "刘建国".equals(text(row(list, 0), R.id.patient_name)));
        // The pinned row is appraise 2, and its istop field becomes 1.
        assertEquals(1, appraise(2).getIntValue("istop"));
        assertEquals("已置顶", text(row(list, 0), R.id.btn_top_text));

        // The pinned filter shows both; unpinning one leaves the other.
        click(evaluations, R.id.btn_filter_top);
        // With both rows now pinned, the pinned filter lists both, with the earlier-pinned one
        // second.
        waitFor("the pinned", () -> list.getAdapter().getItemCount() == 2 && "王秀英".equals(text(row(list, 1), R.id.patient_name)));
        // Tapping an already pinned row's button unpins it, and it drops out of the pinned filter.
        tap(row(list, 1).findViewById(R.id.btn_top));
        waitFor("the unpin", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("已取消置顶", ShadowToast.getTextOfLatestToast());
        // The unpinned row is appraise 1, and its istop goes back to 0.
        assertEquals(0, appraise(1).getIntValue("istop"));
        assertEquals("刘建国", text(row(list, 0), R.id.patient_name));
    }

    @Test
    public void replyShowsAndTheDetailOpensTheOrderThePatientAndTheShare() {
        EvaluateActivity evaluations = openEvaluations();
        RecyclerView list = evaluations.findViewById(R.id.evaluate_rv);
        tap(row(list, 1).findViewById(R.id.parent_layout));
        EvaluateDetailActivity detail = follow(evaluations, EvaluateDetailActivity.class);
        waitFor("the evaluation", () -> "刘建国".equals(text(detail, R.id.patient_name)));
        assertEquals("原发性高血压", text(detail, R.id.diagnose));
        RecyclerView replies = detail.findViewById(R.id.replay_rv);
        // The reply list stays hidden while the evaluation has no replies.
        assertEquals(View.GONE, replies.getVisibility());

        // A blank reply is not sent.
        click(detail, R.id.btn_replay);
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.replay_edit)).setText("   ");
        tap(box.findViewById(R.id.ok_btn));
        // A reply of spaces only closes the dialog without sending, so the stored replay array
        // stays empty.
        assertFalse(box.isShowing());
        assertEquals(0, appraise(2).getJSONArray("replay").size());

        click(detail, R.id.btn_replay);
        box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.replay_edit)).setText("血压平稳后可减量，一月后复诊。");
        tap(box.findViewById(R.id.ok_btn));
        // The reply is sent asynchronously, and its success toast marks the point where the store
        // and views can be checked.
        waitFor("the reply", () -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("血压平稳后可减量，一月后复诊。", appraise(2).getJSONArray("replay").getJSONObject(0).getString("content"));
        assertEquals(View.VISIBLE, replies.getVisibility());
        // After the first reply the reply list becomes visible and shows the new text in its first
        // row.
        assertEquals("血压平稳后可减量，一月后复诊。", text(row(replies, 0), R.id.tv_content));

        click(detail, R.id.order_info_btn);
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        // The order screen receives the prescription id under the extra key prescripiton_id,
        // spelled as the app reads it.
        assertEquals("3", order.getStringExtra("prescripiton_id"));
        click(detail, R.id.btn_right);
        Intent patient = shadowOf(detail).getNextStartedActivity();
        assertEquals(PatientInfoActivity.class.getName(), patient.getComponent().getClassName());
        // The patient screen receives the patient id under the extra key pid.
        assertEquals("30002", patient.getStringExtra("pid"));

        // The share card masks the patient's name and is drawn into a picture.
        click(detail, R.id.btn_share);
        Dialog share = ShadowDialog.getLatestDialog();
        // The share card shows only the first character of the patient's name followed by two
        // asterisks.
        assertEquals("刘**", ((android.widget.TextView) share.findViewById(R.id.patient_name)).getText().toString());
        // The card is turned into a picture after a delay, so the test advances 1100 ms before
        // checking that loading has ended.
        passTime(1100);
        assertEquals(View.GONE, share.findViewById(R.id.loading_parent_layout).getVisibility());
        assertNotNull(((ImageView) share.findViewById(R.id.preview_iv)).getDrawable());
    }

    /**
     * Signs in, opens the evaluation list from the dashboard, waits for both seeded rows, and
     * returns the screen after checking their order.
     */
    private EvaluateActivity openEvaluations() {
        MainActivity main = signInAsDoctor();
        click(main, R.id.evaluate_btn_ll);
        EvaluateActivity evaluations = follow(main, EvaluateActivity.class);
        RecyclerView list = evaluations.findViewById(R.id.evaluate_rv);
        waitFor("the evaluations", () -> list.getAdapter().getItemCount() == 2);
        // Pinned first.
        assertEquals("王秀英", text(row(list, 0), R.id.patient_name));
        assertEquals("刘建国", text(row(list, 1), R.id.patient_name));
        return evaluations;
    }

    private JSONObject appraise(int id) {
        // Looks up one evaluation in the server store by its numeric appraise_id.
        return server.store.find("appraises", "appraise_id", id);
    }
}
