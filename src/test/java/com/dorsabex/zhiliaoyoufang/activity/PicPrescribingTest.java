/*
 * Drives the photo-prescribing screen end to end against the test server and reads the results
 * back from server.store. The first case checks the two toasts that block an incomplete
 * submission, picks a PNG made for the run, submits it, and then checks the stored order and the
 * history list. The second case opens the seeded refused order from the history, withdraws it, and
 * checks the screen it returns to. Both cases reach the screen through openPhotoPrescribing, which
 * hands it back only once its dosage forms have loaded.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.ImagePickerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Job 15: photo prescribing (拍照开方), from the dashboard's 电子开方 action. */
public class PicPrescribingTest extends DashboardSteps {

    @Test
    public void photographedPrescriptionIsSentAndListedWithItsStatus() throws IOException {
        MainActivity main = signInAsDoctor();
        PicPrescribingActivity pic = openPhotoPrescribing(main);
        RecyclerView forms = pic.findViewById(R.id.drug_type_rv);
        // With no dosage form chosen, the form is checked before the photo, so this first submit
        // gets the form toast.
        click(pic, R.id.submit_btn);
        assertEquals("请选择剂型", ShadowToast.getTextOfLatestToast());
        // Clicking the first row chooses a dosage form, so the next submit can fail only on the
        // missing photo.
        row(forms, 0).findViewById(R.id.label_parent).performClick();
        click(pic, R.id.submit_btn);
        assertEquals("请先拍方", ShadowToast.getTextOfLatestToast());

        pickPhoto(pic);
        // Row 0 is the one pickPhoto clicks to start picking; a count of 2 means one more row, the
        // uploaded photo, has appeared.
        waitFor("the upload", () -> ((RecyclerView) pic.findViewById(R.id.image_rv)).getAdapter().getItemCount() == 2);
        click(pic, R.id.submit_btn);
        // isFinishing turns true once the submission is accepted, and the success screen is then
        // expected as the next started activity.
        waitFor("the submission", pic::isFinishing);
        follow(pic, PicPrescribingSuccessActivity.class);
        // The new order is looked up as id 2, beside the seeded refused one that the history shows
        // below it.
        JSONObject order = server.store.find("photo_orders", "photo_order_id", 2);
        assertEquals(1, order.getIntValue("state"));
        // The order's first image id must match the first stored upload, which ties the upload
        // from pickPhoto to this order.
        assertEquals(server.store.all("uploads").get(0).getIntValue("id"), order.getJSONArray("imgs").getIntValue(0));

        // The new one heads the history, waiting for the pharmacy, above the seeded refused one.
        PicPrescribingActivity again = openPhotoPrescribing(main);
        RecyclerView history = again.findViewById(R.id.history_rv);
        waitFor("the history", () -> history.getAdapter().getItemCount() == 2);
        assertEquals("药房划价中", text(row(history, 0), R.id.tv_state));
        assertEquals("审核未通过", text(row(history, 1), R.id.tv_state));
    }

    @Test
    public void refusedPhotoPrescriptionIsTakenBackForAnotherUpload() {
        MainActivity main = signInAsDoctor();
        PicPrescribingActivity pic = openPhotoPrescribing(main);
        RecyclerView history = pic.findViewById(R.id.history_rv);
        // Only the seeded refused order exists in this case, so the history has one row.
        waitFor("the history", () -> history.getAdapter().getItemCount() == 1);
        row(history, 0).findViewById(R.id.root_layout).performClick();
        PicPrescribingDetailActivity detail = follow(pic, PicPrescribingDetailActivity.class);
        TextView button = detail.findViewById(R.id.submit_btn);
        // The button's text changing to 重新上传 shows that the order has loaded.
        waitFor("the order", () -> "重新上传".contentEquals(button.getText()));
        assertEquals("审核未通过", ((TextView) detail.findViewById(R.id.state_title)).getText().toString());

        click(detail, R.id.submit_btn);
        // Withdrawing removes the refused order from the server, so photo_orders ends up empty.
        waitFor("the order withdrawn", () -> server.store.all("photo_orders").isEmpty());
        returnTo(pic, detail);
        // Back on the photo screen its form is chosen again, ready for the new photo.
        TextView form = row(pic.findViewById(R.id.drug_type_rv), 0).findViewById(R.id.label_name);
        assertEquals("中药饮片", form.getText().toString());
        // White text is how the chosen dosage form is shown in this list.
        assertEquals(Color.WHITE, form.getCurrentTextColor());
    }

    private PicPrescribingActivity openPhotoPrescribing(MainActivity main) {
        homeAction(main, "电子开方");
        PicPrescribingActivity pic = follow(main, PicPrescribingActivity.class);
        // The dosage forms come from the server, so this waits until the list has rows; callers
        // click row 0 straight after.
        waitFor("the dosage forms", () -> ((RecyclerView) pic.findViewById(R.id.drug_type_rv)).getAdapter().getItemCount() > 0);
        return pic;
    }

    /** Takes a PNG made for the run through the app's image picker, as the system's content picker would give it. */
    private void pickPhoto(PicPrescribingActivity pic) throws IOException {
        File png = new File(pic.getCacheDir(), "prescription.png");
        // A small RGB image with one pixel set is written to the cache directory, so that it can
        // be handed over as a file Uri.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(3, 4, 0xdc6142);
        ImageIO.write(image, "png", png);
        // Storage write access is granted before the click that opens the picker.
        shadowOf(pic.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The app ignores clicks that come inside its debounce window, so that time is let pass
        // first.
        sleepOutDebounce();
        row(pic.findViewById(R.id.image_rv), 0).findViewById(R.id.parent_layout).performClick();
        ImagePickerActivity picker = follow(pic, ImagePickerActivity.class);
        // The picker's own started-for-result intent is answered with RESULT_OK and the PNG's Uri,
        // as if the user had chosen that file.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        waitFor("the picked photo", picker::isFinishing);
        returnTo(pic, picker);
    }
}
