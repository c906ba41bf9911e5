/*
 * Runs two onboarding paths against doctor records in the server store: full verification for an
 * unverified doctor (the info screen, then six paper pictures) and fast onboarding (info with a
 * practice type, then the certificate later). Each path signs in as a different seeded doctor and
 * moves between screens with follow. confirmDialog answers the confirmation dialogs, and upload
 * feeds pictures through the app's image picker using Robolectric result intents. Progress is
 * checked through the status field of the doctor record, read afresh on each doctor call, and
 * through what the dashboard shows. freshUser clears the User singleton before each test.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorsabex.zhiliaoyoufang.AppTest;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.ImagePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Job 4: a doctor's verification (VerifyInfo, VerifyPic) and the fast onboarding (VerifyInstitutionInfo, VerifyInstitutionPic). */
public class VerifyTest extends AppTest {
    /**
     * The bytes written to each picked file, and expected back when a stored image URL is read.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 1, 2, 3};

    /** A new process: the pictures an earlier test left in the User singleton's lists are gone. */
    @Before
    public void freshUser() {
        User.setInstance(null);
    }

    @Test
    public void unverifiedDoctorSendsInfoAndPapersAndIsUnderReview() throws Exception {
        // This doctor is seeded as unverified, so the dashboard reads 未认证.
        MainActivity main = signIn("13800000011", "doctor123");
        waitFor("the dashboard", () -> "未认证".equals(text(main, R.id.verify_status_tv)));
        click(main, R.id.verify_btn);
        // The verify button asks first; for an unverified doctor the dialog's OK reads 去认证.
        confirmDialog("去认证");
        VerifyInfoActivity info = follow(main, VerifyInfoActivity.class);
        // The form starts from the stored record.
        assertEquals("林书文", text(info, R.id.real_name_et));
        assertEquals("主治医师", text(info, R.id.job_title_tv));
        type(info, R.id.company_name_et, "宁波市第一医院");
        click(info, R.id.next_btn);
        // Saving the basic info is a server call, and the next screen starts only after it, which
        // is what the wait detects.
        waitFor("the basic info", () -> shadowOf(info).peekNextStartedActivity() != null);
        // After the basic info is saved the record holds status 2 and the hospital as typed.
        assertEquals(2, doctor("10002").getIntValue("status"));
        assertEquals("宁波市第一医院", doctor("10002").getString("hospital"));
        VerifyPicActivity pic = follow(info, VerifyPicActivity.class);

        click(pic, R.id.submit_btn);
        // Submitting with no pictures is refused on the screen at once.
        assertEquals("请上传医师执业证书", ShadowToast.getTextOfLatestToast());
        // Storage permission is granted before any picture is picked.
        shadowOf(pic.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each pair is a picture slot and the delete button that becomes visible once that slot
        // holds an upload.
        int[][] slots = {{R.id.group1_img1, R.id.group1_img1_delete_btn}, {R.id.group1_img2, R.id.group1_img2_delete_btn},
                {R.id.group2_img1, R.id.group2_img1_delete_btn}, {R.id.group2_img2, R.id.group2_img2_delete_btn},
                {R.id.group3_img1, R.id.group3_img1_delete_btn}, {R.id.group3_img2, R.id.group3_img2_delete_btn}};
        for (int[] slot : slots) {
            upload(pic, slot[0], slot[1]);
        }
        type(pic, R.id.idcard_num_et, "330203198805121234");
        click(pic, R.id.submit_btn);
        // Status 3 marks the papers as submitted.
        waitFor("the papers", () -> doctor("10002").getIntValue("status") == 3);
        // Uploads get ids in order, so group1's two slots land in id_card as 1 and 2, group2's in
        // license_img as 3 and 4, and group3's in certificate_img as 5 and 6.
        assertEquals("[1,2]", ids(doctor("10002").getJSONArray("id_card")));
        assertEquals("[3,4]", ids(doctor("10002").getJSONArray("license_img")));
        assertEquals("[5,6]", ids(doctor("10002").getJSONArray("certificate_img")));
        confirmDialog("确定");
        MainActivity after = follow(pic, MainActivity.class);
        waitFor("the status from the server", () -> "审核中".equals(text(after, R.id.verify_status_tv)));

        // The stored papers come back with the doctor's info, and their images are served.
        String url = User.getInstance().getLicense_img().get(0).getImg_url();
        assertEquals(doctor("10002").getJSONArray("license_img").getJSONObject(0).getString("img_url"), url);
        // Opening the stored URL must return the same bytes that were uploaded.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(PNG, in.readAllBytes());
        }
    }

    @Test
    public void fastOnboardingWorksAtOnceThenSendsTheCertificate() throws Exception {
        MainActivity main = signIn("13800000012", "doctor123");
        // This doctor has no name yet, so the dashboard shows the phone number.
        waitFor("the dashboard", () -> "13800000012".equals(text(main, R.id.home_user_name)));
        click(main, R.id.verify_btn);
        confirmDialog("马上入驻");
        VerifyInstitutionInfoActivity info = follow(main, VerifyInstitutionInfoActivity.class);
        type(info, R.id.idcard_num_et, "330302199102283326");
        click(info, R.id.submit_btn);
        // Submitting without a practice type is refused on the screen.
        assertEquals("请选择执业类别", ShadowToast.getTextOfLatestToast());
        click(info, R.id.chinese_medicine_btn);
        click(info, R.id.submit_btn);
        // Status 7 marks fast onboarding as done, and the Chinese-medicine choice stores
        // doctor_type 0.
        waitFor("the onboarding", () -> doctor("10003").getIntValue("status") == 7);
        assertEquals(0, doctor("10003").getIntValue("doctor_type"));
        confirmDialog("确定");
        MainActivity onboarded = follow(info, MainActivity.class);
        // Working already, with the papers owed by the server's date.
        TextView notice = onboarded.findViewById(R.id.notice_tv);
        // sub_exam_day comes from the server record, and the notice must contain it.
        waitFor("the date the papers are owed by", () -> notice.getText().toString().contains(doctor("10003").getString("sub_exam_day")));
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals("周雅琴", text(onboarded, R.id.home_user_name));
        // After onboarding the name is shown and the verification status label is hidden.
        assertEquals(View.GONE, onboarded.findViewById(R.id.verify_status_tv).getVisibility());

        click(onboarded, R.id.notice_tv);
        VerifyInstitutionPicActivity pic = follow(onboarded, VerifyInstitutionPicActivity.class);
        shadowOf(pic.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        upload(pic, R.id.group2_img1, R.id.group2_img1_delete_btn);
        click(pic, R.id.submit_btn);
        // One certificate picture is not enough; the screen asks for two.
        assertEquals("医师执业证书需上传两张", ShadowToast.getTextOfLatestToast());
        upload(pic, R.id.group2_img2, R.id.group2_img2_delete_btn);
        click(pic, R.id.submit_btn);
        // Status 8 marks the certificate as sent, with both pictures in license_img as ids 1 and
        // 2.
        waitFor("the certificate", () -> doctor("10003").getIntValue("status") == 8);
        assertEquals("[1,2]", ids(doctor("10003").getJSONArray("license_img")));
        confirmDialog("确定");
        MainActivity after = follow(pic, MainActivity.class);
        // The dashboard hides the notice once the status it holds reaches 8.
        waitFor("the notice gone", () -> 8 == User.getInstance().getStatus());
        assertEquals(View.GONE, after.findViewById(R.id.notice_tv).getVisibility());
    }

    /**
     * Picks a picture for the slot through the app's image picker, hands it back to the screen and waits for the
     * upload to fill the slot (the screen files a reply under the slot picked last).
     */
    private void upload(Activity screen, int slot, int deleteButton) throws Exception {
        // Tapping the slot opens the picker, which in turn starts a gallery intent.
        click(screen, slot);
        ImagePickerActivity picker = follow(screen, ImagePickerActivity.class);
        File png = File.createTempFile("paper", ".png");
        Files.write(png.toPath(), PNG);
        // The picker's gallery request is answered with the temp file's URI, as if that picture
        // had been chosen.
        Intent gallery = shadowOf(picker).getNextStartedActivity();
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitFor("the picked image", picker::isFinishing);
        // Robolectric does not pass one activity's result to another by itself, so the picker's
        // result is handed to the screen here.
        shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The slot's delete button becoming visible means the upload reply has filled the slot.
        waitFor("the upload", () -> screen.findViewById(deleteButton).getVisibility() == View.VISIBLE);
    }

    /** Presses the OK button of the dialog on top, once the screen shows one reading okText. */
    private void confirmDialog(String okText) {
        // Waits for the dialog whose OK button reads okText, since a dialog from an earlier step
        // may still be the latest.
        waitFor("the dialog " + okText, () -> {
            // ok is null while the latest dialog has no such button.
            TextView ok = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok);
            return ok != null && okText.equals(ok.getText().toString());
        });
        // Clears the click debounce, so the press below is not dropped.
        sleepOutDebounce();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        // Runs what the click posted to the looper.
        idle();
    }

    private JSONObject doctor(String userid) {
        return server.store.find("doctors", "userid", userid);
    }

    private static String ids(JSONArray images) {
        JSONArray ids = new JSONArray();
        for (int i = 0; i < images.size(); i++) {
            // Only img_id is kept, so two images with ids 3 and 4 give [3,4].
            ids.add(images.getJSONObject(i).getIntValue("img_id"));
        }
        return ids.toJSONString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
