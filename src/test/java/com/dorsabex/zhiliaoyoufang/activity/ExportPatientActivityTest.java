/*
 * One Robolectric test of the patient-export request, reached from the Mine tab. It checks the
 * email validation toasts first, and that a refused address leaves the server's patient_exports
 * collection empty. It then checks that a valid address, typed with surrounding spaces, reaches
 * the server trimmed once the notice dialog is confirmed. The stored request also carries the
 * doctor's patient count.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.alibaba.fastjson.JSONObject;
import com.dorsabex.zhiliaoyoufang.AppTest;
import com.dorsabex.zhiliaoyoufang.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ExportPatientActivityTest extends AppTest {

    @Test
    public void theExportRequestReachesTheServerWithTheTypedAddressAndABadAddressIsRefused() {
        MainActivity main = signInAsDoctor();
        click(main, R.id.mine_tab);
        click(main, R.id.mine_btn_l4);
        ExportPatientActivity export = follow(main, ExportPatientActivity.class);

        // An empty email field is refused with a toast before anything is sent.
        click(export, R.id.btn_export);
        assertEquals("请填写您的邮箱", ShadowToast.getTextOfLatestToast());
        // An address without a top-level domain fails the format check.
        type(export, R.id.email, "chen.jinghe@example");
        click(export, R.id.btn_export);
        assertEquals("请填写正确的邮箱", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt may have created an export request on the server.
        assertTrue(server.store.all("patient_exports").isEmpty());

        // The surrounding spaces are there to show that the address is trimmed before it is
        // checked and sent.
        type(export, R.id.email, " chen.jinghe@example.com ");
        click(export, R.id.btn_export);
        Dialog notice = ShadowDialog.getLatestDialog();
        // The request is sent only after the notice dialog is confirmed.
        notice.findViewById(R.id.dialog_button_ok).performClick();
        // String.valueOf avoids a null comparison while no toast has been shown yet.
        waitFor("the reply", () -> "申请成功，请勿重复申请".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        JSONObject request = server.store.all("patient_exports").get(0);
        assertEquals("chen.jinghe@example.com", request.getString("email"));
        // The server records the seeded doctor's three patients with the request.
        assertEquals(3, request.getIntValue("patient_count"));
    }
}
