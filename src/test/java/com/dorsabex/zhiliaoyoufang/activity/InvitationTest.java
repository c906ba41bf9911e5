/*
 * Robolectric tests of the invitation screen reached from the home action with that label. The
 * first checks that the doctor's QR code comes from the server, that it can be saved with storage
 * permission granted, and that sharing closes its dialog once the delayed request is built. The
 * second applies for the doctor's own official account. It checks the name and picture validation,
 * then the stored application, and then that a fresh screen reloads the pending state. Both go
 * through openInvitation, which signs in and follows to InvitedActivity.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 31: inviting patients with the doctor's QR code, and the doctor's own official account, from 邀请就诊. */
public class InvitationTest extends PublishingSteps {

    @Test
    public void invitationShowsTheDoctorsQrCodeFromTheServerAndSharesIt() {
        InvitedActivity invited = openInvitation();
        // The signed-in user's QR code must match the one the server holds for the doctor.
        assertEquals(server.store.find("doctors", "userid", "10001").getString("my_qrcode"), User.getInstance().getMy_qrcode());
        ImageView qrcode = invited.findViewById(R.id.qrcode_iv);
        waitFor("the QR code image", () -> qrcode.getDrawable() != null);

        // Saving writes to external storage, so the permission is granted first, or the save would
        // not go ahead.
        shadowOf(invited.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(invited, R.id.save_to_local_btn);
        waitFor("the QR code saved", () -> "图片保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // The share's contents come from the server; the WeChat request is built after 1.3 s.
        click(invited, R.id.share_to_wechat_btn);
        // The share dialog appears only once the share info has come back from the server.
        waitFor("the share info", () -> ShadowDialog.getLatestDialog() != null);
        // Advancing 1301 ms passes the 1.3 s delay, and idle runs the posted work that builds the
        // request and closes the dialog.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1301));
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void officialAccountApplicationIsStoredAndShownAsPending() throws Exception {
        InvitedActivity invited = openInvitation();
        click(invited, R.id.bind_btn);
        ApplyOfficialAccountsActivity apply = follow(invited, ApplyOfficialAccountsActivity.class);
        TextView save = apply.findViewById(R.id.save_btn);
        // The button text shows the account state loaded from the server, and the test waits for
        // it before typing.
        waitFor("the account's state", () -> "立即申请".contentEquals(save.getText()));

        // A one-character name is refused before the picture is checked.
        type(apply, R.id.official_accounts_name, "陈");
        click(apply, R.id.save_btn);
        assertEquals("请填写正确的公众号名称", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.official_accounts_name, "陈景和中医");
        click(apply, R.id.save_btn);
        // A valid name without an uploaded QR picture is refused next.
        assertEquals("请上传公众号二维码", ShadowToast.getTextOfLatestToast());

        shadowOf(apply.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(apply, R.id.official_accounts_qrcode_parent);
        // pickImage supplies the picked image, and the upload shows the picture view when it
        // finishes.
        pickImage(apply);
        waitFor("the QR code upload", () -> apply.findViewById(R.id.official_accounts_qrcode).getVisibility() == View.VISIBLE);
        click(apply, R.id.save_btn);
        waitFor("the application", () -> "已申请审核中，运营人员将联系您完成配置".contentEquals(save.getText()));
        JSONObject account = server.store.find("official_accounts", "docid", "10001");
        assertEquals("陈景和中医", account.getString("name"));
        // The stored picture URL must be the first upload's URL on the server.
        assertEquals(server.store.all("uploads").get(0).getString("url"), account.getString("img_url"));

        // Opened again, the screen shows the pending application from the server.
        ApplyOfficialAccountsActivity again = launch(ApplyOfficialAccountsActivity.class, apply.getIntent());
        TextView pending = again.findViewById(R.id.save_btn);
        waitFor("the pending state", () -> "已申请审核中，运营人员将联系您完成配置".contentEquals(pending.getText()));
        assertEquals("陈景和中医", ((EditText) again.findViewById(R.id.official_accounts_name)).getText().toString());
    }

    /**
     * Signs in as the doctor and follows the home action to the invitation screen.
     */
    private InvitedActivity openInvitation() {
        MainActivity main = signInAsDoctor();
        homeAction(main, "邀请就诊");
        return follow(main, InvitedActivity.class);
    }
}
