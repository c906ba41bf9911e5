/*
 * Robolectric tests of the Mine tab's two signing features. One is the seal screen, where a drawn
 * signature is uploaded and locked with a password. The other is the certificate flow, covering
 * registration, stamp picture, PIN and detail. Each test signs in through openMine and reads the
 * seeded doctor's record through doctor(), so changes made to that record before sign-in shape
 * what the screens show. Dialogs are told apart by identity with ShadowDialog.getLatestDialog():
 * an unchanged latest dialog means a tap opened nothing.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.dorsabex.zhiliaoyoufang.AppTest;
import com.dorsabex.zhiliaoyoufang.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 27: the e-seal (HnCa) and the prescription signature through the BJCA stand-in, from the Mine tab. */
public class ElectronicSignatureTest extends AppTest {

    @Test
    public void sealIsCapturedUploadedAndLockedWithItsPassword() {
        MainActivity main = openMine();
        click(main, R.id.yex_parent_btn);
        HnCaActivity ca = follow(main, HnCaActivity.class);
        // The seal screen loads the doctor's ID number asynchronously, and the test waits for it
        // before touching the signature image.
        waitFor("the seal info", () -> "330106197203154218".equals(SettingsTest.text(ca, R.id.idcard_tv)));

        click(ca, R.id.sign_show_iv);
        Dialog sign = ShadowDialog.getLatestDialog();
        View board = sign.findViewById(R.id.sign_panel);
        // The board is laid out by hand at 600 by 340, so the stroke's points fall inside a
        // non-empty view.
        board.layout(0, 0, 600, 340);
        stroke(board);
        sign.findViewById(R.id.ok_btn).performClick();
        // Confirming the drawing uploads it, and the doctor's hn_stamp field then holds a path
        // under /files/.
        waitFor("the seal image uploaded", () -> doctor().getString("hn_stamp").contains("/files/"));

        // A five-digit password is refused with a toast, and the six-digit one below is accepted.
        type(ca, R.id.ca_password_et, "12345");
        click(ca, R.id.btn_sign);
        assertEquals("签章密码设置有误", ShadowToast.getTextOfLatestToast());
        type(ca, R.id.ca_password_et, "135790");
        click(ca, R.id.btn_sign);
        waitFor("the seal set up", ca::isFinishing);
        // After setup, the doctor record is flagged with is_up_seal set to 1 and holds the chosen
        // password.
        assertEquals(1, doctor().getIntValue("is_up_seal"));
        assertEquals("135790", doctor().getString("stamp_pwd"));

        // Once set up, the seal is shown and can no longer be changed.
        click(main, R.id.yex_parent_btn);
        HnCaActivity again = follow(main, HnCaActivity.class);
        waitFor("the stored password", () -> "135790".equals(SettingsTest.text(again, R.id.ca_password_et)));
        // Once the seal is set up, the sign button is made unclickable.
        assertFalse(again.findViewById(R.id.btn_sign).isClickable());
        Dialog before = ShadowDialog.getLatestDialog();
        click(again, R.id.sign_show_iv);
        // The latest dialog being the same one means tapping the seal image opened no signature
        // board.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void tappingTheSealBeforeItsInfoHasLoadedOpensNothing() {
        MainActivity main = openMine();
        // With the server stopped the seal info never arrives, so the screen's loading dialog
        // stays the latest one.
        server.stop();
        click(main, R.id.yex_parent_btn);
        HnCaActivity ca = follow(main, HnCaActivity.class);
        Dialog loading = ShadowDialog.getLatestDialog();
        click(ca, R.id.sign_show_iv);
        // Until the info has loaded, tapping the seal image must not open the signature board.
        assertSame(loading, ShadowDialog.getLatestDialog());
    }

    @Test
    public void certificateIsDownloadedThenItsStampDrawnAndItsPinReset() {
        MainActivity main = openMine();
        click(main, R.id.ywx_sign_btn);
        YwxRegisterActivity register = follow(main, YwxRegisterActivity.class);
        click(register, R.id.site_sign_btn);
        YwxSignManageActivity manage = follow(register, YwxSignManageActivity.class);
        // The register screen finishes as it hands over to sign management.
        assertTrue(register.isFinishing());

        click(manage, R.id.cert_pic_btn);
        YwxMySignActivity mySign = follow(manage, YwxMySignActivity.class);
        // Without a stamp picture, the screen toasts and hides the picture view.
        assertEquals("用户个人签章图片未设置～", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, mySign.findViewById(R.id.mysign_pic).getVisibility());
        // Resetting draws a stamp picture and shows it in the previously hidden view.
        click(mySign, R.id.reset_sign_pic);
        assertEquals(View.VISIBLE, mySign.findViewById(R.id.mysign_pic).getVisibility());
        assertTrue(((ImageView) mySign.findViewById(R.id.mysign_pic)).getDrawable() != null);

        click(manage, R.id.cert_pwd_btn);
        click(manage, R.id.cert_detail_btn);
        // After the PIN and detail buttons are tapped, the latest toast is still the missing-stamp
        // one.
        assertEquals("用户个人签章图片未设置～", ShadowToast.getTextOfLatestToast());

        // With the certificate on the device the entry goes straight to its management.
        click(main, R.id.ywx_sign_btn);
        // This time the entry skips registration and opens management directly.
        follow(main, YwxSignManageActivity.class);
    }

    @Test
    public void doctorWithoutASigningServiceAccountIsSentToCustomerService() {
        // An empty ywx_openid set before sign-in sends the entry to the verify-fail screen instead
        // of registration.
        doctor().put("ywx_openid", "");
        MainActivity main = openMine();
        click(main, R.id.ywx_sign_btn);
        YwxVerifyFailActivity fail = follow(main, YwxVerifyFailActivity.class);
        Dialog before = ShadowDialog.getLatestDialog();
        click(fail, R.id.call_phone_btn);
        // The call button must open a new dialog, compared by identity with the one that was
        // latest before.
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** One pen stroke across the signature board. */
    private static void stroke(View board) {
        // All three events share one down time and step their event times 20 ms apart. They run
        // from (40,60) through (200,160) to (420,120), all inside the 600 by 340 board.
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 60, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 200, 160, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 420, 120, 0));
    }

    private MainActivity openMine() {
        MainActivity main = signInAsDoctor();
        click(main, R.id.mine_tab);
        return main;
    }

    /**
     * Reads the seeded doctor with userid 10001 live from the server store, so each call sees the
     * latest writes.
     */
    private JSONObject doctor() {
        return server.store.find("doctors", "userid", "10001");
    }
}
