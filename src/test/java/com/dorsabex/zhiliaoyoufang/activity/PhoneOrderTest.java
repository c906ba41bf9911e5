/*
 * Drives phone-consultation orders opened from the dashboard, checked against orders seeded in the
 * fake server. The order screen holds two lists, a waiting fragment and a called fragment. An
 * order leaves the waiting list only once the server has recorded a dial. The order's web page
 * acts through a JavaScript bridge, which the tests call directly by reflection because no page
 * script runs under Robolectric. Each action is checked in server.store and in the toast it shows.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.fragment.NoTalkFragment;
import com.dorsabex.zhiliaoyoufang.fragment.TalkedFragment;
import com.dorsabex.zhiliaoyoufang.view.PhoneOrderWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;

/** Job 33: phone consultations from the dashboard: the two lists, the call request, the order page's actions. */
public class PhoneOrderTest extends ClinicSteps {

    @Test
    public void seededOrdersAreListedAndTheDoctorCallsThePatient() {
        MainActivity main = signInAsDoctor();
        PhoneOrderActivity orders = openOrders(main);
        View waiting = fragment(orders, NoTalkFragment.class).getView();
        View talked = fragment(orders, TalkedFragment.class).getView();
        waitFor("the waiting order", () -> texts(waiting).contains("慢性胃炎"));
        waitFor("the called order", () -> texts(talked).contains("原发性高血压"));
        assertTrue(texts(waiting).contains("王秀英"));
        // A called order shows its status and the call's length in seconds.
        assertTrue(texts(talked).containsAll(List.of("刘建国", "订单已完成", "412s")));

        // The call button opens the call request for the row's patient; calling goes through the server.
        tap(waiting.findViewById(R.id.call_phone_btn));
        CallPhoneActivity call = follow(orders, CallPhoneActivity.class);
        assertEquals("王秀英", text(call, R.id.patient_name));
        // The call screen shows the patient's number masked.
        assertEquals("139****0001", text(call, R.id.patient_phone));
        assertEquals("陈景和", text(call, R.id.doctor_name));
        click(call, R.id.btn_call_phone);
        JSONObject order = server.store.find("phone_orders", "order_no", "DH202612150001");
        // A dial time above zero shows the server recorded the call.
        waitFor("the call", () -> order.getIntValue("dial_datetime") > 0);

        // Called, the order has moved to the second tab.
        PhoneOrderActivity again = openOrders(main);
        View talkedNow = fragment(again, TalkedFragment.class).getView();
        View none = fragment(again, NoTalkFragment.class).getView().findViewById(R.id.none_layout);
        waitFor("the order moved", () -> texts(talkedNow).contains("慢性胃炎") && none.getVisibility() == View.VISIBLE);
        assertTrue(texts(talkedNow).contains("原发性高血压"));
    }

    @Test
    public void theOrderPageCancelsAWaitingOrderOnlyAndOpensTheChat() throws Exception {
        MainActivity main = signInAsDoctor();
        PhoneOrderActivity orders = openOrders(main);
        View waiting = fragment(orders, NoTalkFragment.class).getView();
        View talked = fragment(orders, TalkedFragment.class).getView();
        waitFor("the orders", () -> texts(waiting).contains("慢性胃炎") && texts(talked).contains("原发性高血压"));

        clickText(waiting, "慢性胃炎");
        PhoneOrderWebView page = follow(orders, PhoneOrderWebView.class);
        assertEquals("30001", page.getIntent().getStringExtra("pid"));
        // Cancelling asks for confirmation, which dialogOk accepts.
        page("cancelOrder", page, "DH202612150001");
        dialogOk();
        JSONObject order = server.store.find("phone_orders", "order_no", "DH202612150001");
        waitFor("the refund", () -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        // A cancelled order gets status 2, a refund amount and a change note, and its page closes.
        assertEquals(2, order.getIntValue("dial_order_status"));
        assertEquals(3000, order.getIntValue("refund_fee"));
        assertTrue(order.getString("change_note").length() > 0);
        assertTrue(page.isFinishing());

        // A called order can't be cancelled: the server's reason shows and the page stays.
        clickText(talked, "原发性高血压");
        PhoneOrderWebView done = follow(orders, PhoneOrderWebView.class);
        page("cancelOrder", done, "DH202612080001");
        dialogOk();
        waitFor("the refusal", () -> "该订单无法取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(done.isFinishing());

        // The page's chat button opens the chat with the order's patient.
        page("gotoIM", done, "30002");
        waitFor("the chat", () -> shadowOf(done).peekNextStartedActivity() != null);
        Intent chat = shadowOf(done).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("pat30002", chat.getStringExtra("account"));
    }

    /** The dashboard's "电话预约". */
    private PhoneOrderActivity openOrders(MainActivity main) {
        // The home tab is selected first so the dashboard's entry can be found by its text.
        click(main, R.id.home_tab);
        clickText(main, "电话预约");
        return follow(main, PhoneOrderActivity.class);
    }

    /** What the order's web page does through its JavaScript bridge. */
    private void page(String call, PhoneOrderWebView page, String argument) throws Exception {
        // The bridge is the object that the page's WebView registered under
        // "AccessNativeJSObject". Each call has to be a public method taking one String.
        Object bridge = shadowOf((WebView) page.findViewById(R.id.k3_web_view)).getJavascriptInterface("AccessNativeJSObject");
        Method method = bridge.getClass().getMethod(call, String.class);
        // setAccessible lets invoke succeed even when the bridge's class is not public.
        method.setAccessible(true);
        method.invoke(bridge, argument);
        idle();
    }

    private void tap(View view) {
        // Each click is preceded by 710 ms on the system clock, so taps made in quick succession
        // are still spaced that far apart.
        android.os.SystemClock.sleep(710);
        view.performClick();
        idle();
    }
}
