/*
 * Exercises the prescription list reached from the dashboard's order counter: the tab counts, the
 * three pages, the searches, an order's detail with voiding, and the ways an unpaid order is sent.
 * The list is not followed like the other screens. It is built from the dashboard's intent by its
 * own ActivityController, kept in listController, so back() can run it through stop and restart
 * and make it reload after a screen started over it. back() therefore needs openList to have run
 * first. The local text, click and type overloads take views, dialogs and activities, and each
 * click waits out the debounce and then idles the looper.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorsabex.zhiliaoyoufang.AppTest;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.constant.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My prescriptions: the three lists and their counts, the searches, an order's detail, voiding and sending it. */
public class PrescribeListTest extends AppTest {
    /**
     * Set by openList and used by back(); it is null until openList runs.
     */
    private ActivityController<PrescribeListActivity> listController;

    @Test
    public void aReusedPrescriptionIsListedFoundOpenedAndVoided() {
        PrescribeListActivity list = openList();
        // Each tab label carries its count in brackets: at the seed there are 3 prescribed orders
        // and 1 waiting to be claimed.
        waitFor("the counts", () -> text(list, R.id.tab_radio_0).equals("已开药方(3)")
                && text(list, R.id.tab_radio_1).equals("待认领(1)"));

        // Prescribe the latest order (刘建国's) again: a face-to-face prescription, sent with the prescription
        // password.
        RecyclerView prescribed = rows(list, 0);
        waitFor("the prescribed list", () -> prescribed.getChildCount() > 0);
        // startsWith is used because the row shows a nickname with the full name in brackets after
        // it.
        assertTrue(text(prescribed.getChildAt(0), R.id.name).startsWith("老刘（刘建国）"));
        click(prescribed.getChildAt(0), R.id.reuse_btn);
        // The reuse click loads a draft before it starts the form, so the test waits until an
        // activity has been queued.
        waitFor("the reused draft", () -> shadowOf(list).peekNextStartedActivity() != null);
        PrescribingFactoryActivity factory = follow(list, PrescribingFactoryActivity.class);
        // The form's fields sit in the factory's first fragment, so they are looked up in that
        // fragment's view.
        View form = factory.getSupportFragmentManager().getFragments().get(0).getView();
        waitFor("the prescription form", () -> text(form, R.id.patient_name_et).equals("刘建国"));
        click(form, R.id.submit_btn);
        // The first dialog is the signature confirmation; after idle the password dialog replaces
        // it, and entering the full password submits without an OK click.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        idle();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pv_pwd)).setText("123456");
        waitFor("the new order", () -> shadowOf(factory).peekNextStartedActivity() != null);
        OrderDetailActivity sent = follow(factory, OrderDetailActivity.class);
        waitFor("its detail", () -> text(sent, R.id.patient_info_tv).startsWith("刘建国"));
        assertEquals("发送药方", text(sent, R.id.title_text));
        assertEquals("原发性高血压", text(sent, R.id.diagnose_tv));

        // It waits to be claimed.
        back();
        // back() makes the list reload, and the count of orders waiting to be claimed goes from 1
        // to 2.
        waitFor("the new count", () -> text(list, R.id.tab_radio_1).equals("待认领(2)"));

        // Found by the patient's name, opened and voided.
        click(list.findViewById(R.id.top_tab_radiogroup), R.id.tab_radio_1);
        click(fragment(list, 1).getView(), R.id.search_layout);
        SearchOrderActivity search = follow(list, SearchOrderActivity.class);
        type(search, R.id.search_et, "刘建国");
        RecyclerView found = search.findViewById(R.id.search_rv);
        // Searching by the patient's name narrows the results to exactly one row.
        waitFor("the search", () -> found.getChildCount() == 1);
        found.getChildAt(0).findViewById(R.id.parent_layout).performClick();
        OrderDetailActivity detail = follow(search, OrderDetailActivity.class);
        waitFor("its detail", () -> text(detail, R.id.patient_info_tv).startsWith("刘建国"));
        click(detail, R.id.btn_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        // After voiding, the action button offers prescribing again and the void button is hidden.
        waitFor("the voided order", () -> text(detail, R.id.action_btn).equals("点击重新开方"));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_right).getVisibility());
        // It can be prescribed again.
        click(detail, R.id.action_btn);
        waitFor("the new draft", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent again = shadowOf(detail).getNextStartedActivity();
        assertEquals(PrescribingFactoryActivity.class.getName(), again.getComponent().getClassName());
        // The new draft's intent carries the face-to-face mode in its prescribing extra; 0 is what
        // a missing extra would read as.
        assertEquals(Constants.PRESCRIBING_CONFIRM_FACE, again.getIntExtra("prescribing", 0));

        // No longer waiting to be claimed: it moves to the prescribed list, among the voided ones.
        back();
        // Voiding moves the order across: waiting to be claimed goes from 2 to 1 and prescribed
        // goes from 3 to 4.
        waitFor("the counts", () -> text(list, R.id.tab_radio_1).equals("待认领(1)")
                && text(list, R.id.tab_radio_0).equals("已开药方(4)"));
        // tab_radio_3 is a filter inside the prescribed page and reuses the same RecyclerView,
        // which now lists only the voided order.
        click(fragment(list, 0).getView(), R.id.tab_radio_3);
        waitFor("the voided list", () -> prescribed.getAdapter().getItemCount() == 1);
        assertTrue(text(prescribed.getChildAt(0), R.id.name).startsWith("刘建国"));
        assertEquals(View.VISIBLE, prescribed.getChildAt(0).findViewById(R.id.order_invalid_icon).getVisibility());
    }

    @Test
    public void anOrderThePatientPaidForCannotBeVoided() {
        PrescribeListActivity list = openList();
        RecyclerView prescribed = rows(list, 0);
        waitFor("the prescribed list", () -> prescribed.getChildCount() > 0);
        // Here the first prescribed row is an order already shipped (已发货).
        prescribed.getChildAt(0).findViewById(R.id.parent_layout).performClick();
        OrderDetailActivity detail = follow(list, OrderDetailActivity.class);
        waitFor("its detail", () -> text(detail, R.id.order_state_tv).equals("已发货"));
        click(detail, R.id.btn_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        // The refusal dialog may be the latest before its text view exists, so the null check
        // comes before the text is read.
        waitFor("the refusal", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_text) != null
                && text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.dialog_content_text)
                .equals("患者已支付，药方不能作废"));
        // The order's status on the server is still 2, so the refused void changed nothing.
        assertEquals(2, server.store.find("orders", "order_id", 3).getIntValue("status"));
    }

    @Test
    public void anUnpaidOrderIsSentToThePatient() {
        PrescribeListActivity list = openList();
        click(list.findViewById(R.id.top_tab_radiogroup), R.id.tab_radio_1);
        RecyclerView claims = rows(list, 1);
        waitFor("the orders to be claimed", () -> claims.getChildCount() > 0);
        claims.getChildAt(0).findViewById(R.id.parent_layout).performClick();
        OrderDetailActivity detail = follow(list, OrderDetailActivity.class);
        RecyclerView share = detail.findViewById(R.id.share_rv);
        waitFor("the ways to send it", () -> share.getChildCount() > 0);
        // The page link every share action must carry; it ends with the order's id.
        String page = "https://doctor.clinic.example/prescription/order-project-details?id=20261214000004";

        // WeChat gets the order's page.
        click(childWithText(share, "微信发送药方"), R.id.patient_layout);
        // The share click starts the messaging app's activity directly, and the link travels in
        // its webpage-URL extra.
        Intent wechat = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        assertEquals(page, wechat.getStringExtra("_wxwebpageobject_webpageUrl"));

        // Its QR code, to scan.
        click(childWithText(share, "患者扫码购药"), R.id.patient_layout);
        View qr = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals("患者 张晓雨 的处方", text(qr, R.id.tips));
        // The QR image is drawn after the dialog opens, so the test waits for the drawable.
        waitFor("the QR image", () -> ((ImageView) qr.findViewById(R.id.qrcode_iv)).getDrawable() != null);

        // A text message: a wrong number is refused on the spot, then the patient's number goes out.
        click(childWithText(share, "短信发送药方"), R.id.patient_layout);
        Dialog sms = ShadowDialog.getLatestDialog();
        // The SMS dialog opens with the patient's number already filled in.
        assertEquals("13900000003", text(sms.findViewById(android.R.id.content), R.id.dialog_edit_text));
        // The too-short number is refused in a dialog shown afresh, which is why the latest dialog
        // is fetched again.
        type(sms, "1390000");
        sms = ShadowDialog.getLatestDialog();
        assertEquals("请输入正确手机号", text(sms.findViewById(android.R.id.content), R.id.error_tips));
        type(sms, "13900000003");
        waitFor("the reply", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = server.store.find("orders", "order_id", 4);
        // Order 4's first send record is addressed to the number that was confirmed.
        assertEquals("13900000003", order.getJSONArray("sends").getJSONObject(0).getString("to"));
    }

    @Test
    public void aSearchWithoutMatchesSaysSo() {
        PrescribeListActivity list = openList();
        click(list.findViewById(R.id.top_tab_radiogroup), R.id.tab_radio_2);
        click(fragment(list, 2).getView(), R.id.search_layout);
        SearchConfirmOrderActivity search = follow(list, SearchConfirmOrderActivity.class);
        type(search, R.id.search_et, "王秀英");
        // A search with no matching order shows none_tips.
        waitFor("the tip", () -> search.findViewById(R.id.none_tips).getVisibility() == View.VISIBLE);
    }

    /** Signs in and opens my prescriptions from the home dashboard's order counter. */
    private PrescribeListActivity openList() {
        MainActivity main = signInAsDoctor();
        // The dashboard is waited for until it shows the doctor's name, before the counter is
        // clicked.
        waitFor("the dashboard", () -> "陈景和".equals(text(main, R.id.home_user_name)));
        click(main, R.id.order_count_btn_ll);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(PrescribeListActivity.class.getName(), intent.getComponent().getClassName());
        // The list is built here rather than followed, so that its controller can be kept for
        // back().
        listController = Robolectric.buildActivity(PrescribeListActivity.class, intent).setup();
        idle();
        return listController.get();
    }

    /** Comes back to the list from the screens started over it. */
    private void back() {
        // Going through stop, restart, start and resume replays a user coming back to the list;
        // idle lets its reloads finish.
        listController.pause().stop().restart().start().resume();
        idle();
    }

    private static Fragment fragment(PrescribeListActivity list, int page) {
        // The page index is the order in which the fragments were added; the tests use pages 0, 1
        // and 2.
        return list.getSupportFragmentManager().getFragments().get(page);
    }

    private static RecyclerView rows(PrescribeListActivity list, int page) {
        // Each page keeps its rows in a RecyclerView with the id checkin_rv.
        return fragment(list, page).getView().findViewById(R.id.checkin_rv);
    }

    private static String text(Object root, int id) {
        // root must be a View or an Activity; anything else fails the cast.
        View view = root instanceof View ? ((View) root).findViewById(id)
                : ((android.app.Activity) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static View childWithText(RecyclerView rv, String title) {
        // Only attached children are searched, so a row that is not laid out is not found, and no
        // match ends in an AssertionError.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (title.equals(text(rv.getChildAt(i), R.id.title))) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no " + title);
    }

    /** Types a number into the send-by-SMS dialog and confirms it. */
    private void type(Dialog dialog, String mobile) {
        ((TextView) dialog.findViewById(R.id.dialog_edit_text)).setText(mobile);
        // The OK click checks the number; a wrong one leaves the dialog up with an error.
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        idle();
    }

    /** Clicks a view inside a fragment or a row (the app debounces clicks by 700 ms). */
    private void click(View root, int id) {
        View view = root.findViewById(id);
        // A missing view fails with the id's resource entry name, not a NullPointerException.
        assertNotNull("no view " + root.getResources().getResourceEntryName(id), view);
        sleepOutDebounce();
        view.performClick();
        idle();
    }
}
