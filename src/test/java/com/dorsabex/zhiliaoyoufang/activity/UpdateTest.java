/*
 * Checks the update flow against the app_releases records in the server store. The version check
 * at sign-in or at a splash launch sets User.force, the Mine tab and About mark a new version, and
 * About's update button opens CustomUpdateDialog or, when there is nothing newer, shows a toast.
 * Editing the store before signing in or relaunching decides what the check finds. In these tests,
 * force 1 gives a dialog with a cancel button, force 2 hides it, and force 0 gives the toast.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomUpdateDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Job 34: the version check at start, the update dialog of About, the download. */
public class UpdateTest extends ClinicSteps {

    @Test
    public void aNewerVersionOnTheServerIsOfferedAndDownloaded() throws Exception {
        MainActivity main = signInAsDoctor();
        // Signing in starts the check, and the seeded release sets force to 1.
        waitFor("the version check", () -> User.getInstance().force == 1);
        click(main, R.id.mine_tab);
        assertEquals(View.VISIBLE, main.findViewById(R.id.new_version_tag).getVisibility());
        click(main, R.id.mine_btn_l6);
        AboutActivity about = follow(main, AboutActivity.class);
        assertEquals(View.VISIBLE, about.findViewById(R.id.new_icon).getVisibility());

        click(about, R.id.btn_update);
        CustomUpdateDialog dialog = (CustomUpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals("1.出诊安排可一键通知预约患者\n2.电话问诊订单可直接发起通话\n3.修复已知问题", label(dialog, R.id.dialog_content_text));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_button_cancel).getVisibility());
        assertEquals("下载", label(dialog, R.id.dialog_button_ok));

        // 710 ms of real sleep clears the click debounce before the OK button is pressed directly.
        SystemClock.sleep(710);
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        // The OK label changes from 下载 to 安装 when the download finishes.
        waitFor("the download", () -> "安装".equals(label(dialog, R.id.dialog_button_ok)));
        File apk = new File(about.getFilesDir(), CustomUpdateDialog.DOWNLOAD_FILE_NAME);
        // The file saved in the app's files directory must match the release file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/releases/doctor-app-1.1.0.apk")), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void theServerDecidesWhetherTheUpdateMustBeInstalledOrThereIsNone() {
        // Set before signing in so that the version check reads force 2.
        server.store.all("app_releases").get(0).put("force", 2);
        MainActivity main = signInAsDoctor();
        waitFor("the version check", () -> User.getInstance().force == 2);
        click(main, R.id.mine_tab);
        click(main, R.id.mine_btn_l6);
        AboutActivity about = follow(main, AboutActivity.class);
        click(about, R.id.btn_update);
        CustomUpdateDialog dialog = (CustomUpdateDialog) ShadowDialog.getLatestDialog();
        // When the update must be installed, the dialog has no cancel button.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_button_cancel).getVisibility());
        dialog.dismiss();

        // Once the app is the newest release, the next start finds nothing to install.
        server.store.all("app_releases").clear();
        // A new splash launch runs the check again, which now sets force to 0.
        launch(SplashActivity.class, new Intent());
        waitFor("the version check", () -> User.getInstance().force == 0);
        click(about, R.id.btn_update);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        // No new dialog appeared: the latest is still the one dismissed above.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    private static String label(CustomUpdateDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
