/*
 * Follows a taboo from the prescription screen's dialog to the server and the local Room table and
 * back out. The test picks two labels, saves them as a common taboo, then deletes that taboo from
 * the common list. Text lookups and clicks use P2PMessageTest's helpers. The local rows are read
 * by taboos() on a separate thread, and the server side is checked with lookups in the store's
 * "abstains" collection.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.View;

import com.dorsabex.zhiliaoyoufang.AppTest;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.MainActivity;
import com.dorsabex.zhiliaoyoufang.activity.P2PMessageTest;
import com.dorsabex.zhiliaoyoufang.activity.PrescribingFactoryActivity;
import com.dorsabex.zhiliaoyoufang.bean.CommonTabooModel;
import com.dorsabex.zhiliaoyoufang.database.commontaboo.TabooDataBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class TabooListTest extends AppTest {

    @Test
    public void savedTabooIsKeptLocallyAndDeletedWithTheServer() {
        MainActivity main = signInAsDoctor();
        waitFor("the home actions", () -> P2PMessageTest.findText(main.getWindow().getDecorView(), "门诊处方") != null);
        P2PMessageTest.clickText(main, "门诊处方");
        PrescribingFactoryActivity factory = follow(main, PrescribingFactoryActivity.class);
        waitFor("the prescription", () -> factory.findViewById(R.id.taboo_parent_layout) != null
                && factory.findViewById(R.id.taboo_parent_layout).isShown());

        // Two labels picked and saved as a common taboo: the server gives its id, kept in the local list.
        // The labels come with the prescription's data: open the dialog once they have arrived.
        waitFor("the taboo labels", () -> {
            // Each try reopens the dialog and dismisses it when the labels are missing, so failed
            // tries do not pile up dialogs.
            click(factory, R.id.taboo_parent_layout);
            Dialog shown = ShadowDialog.getLatestDialog();
            if (P2PMessageTest.findText(shown.getWindow().getDecorView(), "忌辛辣") != null) {
                return true;
            }
            shown.dismiss();
            return false;
        });
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        P2PMessageTest.clickText(dialog, "忌辛辣");
        P2PMessageTest.clickText(dialog, "忌生冷");
        P2PMessageTest.clickText(dialog, "保存为常用忌口");
        P2PMessageTest.clickText(dialog, "确定");
        waitFor("the saved taboo", () -> taboos().size() == 1);
        CommonTabooModel saved = taboos().get(0);
        // Stored comma-joined in the order picked; the common list shows them joined with "、".
        assertEquals("忌辛辣,忌生冷", saved.getAbstain());
        // The local row keeps the da_id the server assigned.
        assertEquals(server.store.find("abstains", "abstain", "忌辛辣,忌生冷").getIntValue("da_id"), saved.getDa_id());

        // The list of common taboos shows it; deleting it removes it on the server and locally.
        click(factory, R.id.taboo_parent_layout);
        Dialog again = ShadowDialog.getLatestDialog();
        // The second radio button switches the dialog to the common taboos.
        again.findViewById(R.id.taboo_rb2).performClick();
        waitFor("the common taboos", () -> P2PMessageTest.findText(again.getWindow().getDecorView(), "忌辛辣、忌生冷") != null);
        View row = P2PMessageTest.findText(again.getWindow().getDecorView(), "忌辛辣、忌生冷");
        // Climbs from the text to the row view that holds the delete button.
        while (row.findViewById(R.id.delete_btn) == null) {
            row = (View) row.getParent();
        }
        // 710 ms outlasts the app's 700 ms click debounce, because performClick here bypasses
        // tap().
        SystemClock.sleep(710);
        row.findViewById(R.id.delete_btn).performClick();
        waitFor("the deleted taboo", () -> taboos().isEmpty());
        assertNull(server.store.find("abstains", "abstain", "忌辛辣,忌生冷"));
        waitFor("the row to go", () -> P2PMessageTest.findText(again.getWindow().getDecorView(), "忌辛辣、忌生冷") == null);
    }

    /** The local list, read off the main thread as Room requires. */
    List<CommonTabooModel> taboos() {
        List<CommonTabooModel> out = new ArrayList<>();
        // The query runs on a new thread and join waits for it, so the list is complete when
        // returned.
        Thread reader = new Thread(() -> out.addAll(TabooDataBase.getInstance(RuntimeEnvironment.getApplication()).getTabooDao().getAllCommonTabooData()));
        reader.start();
        try {
            reader.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return out;
    }
}
