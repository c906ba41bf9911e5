/*
 * Drives the doctor's profile screen with Robolectric, checking both what the screens show and
 * what the server store holds for doctor 10001. Each test signs in, clicks through to the profile
 * and follows every activity it starts. Edits made on child screens reach the profile through
 * returnTo, which delivers the child's result and then resumes the profile, and the test waits for
 * the reloaded view. Clicks on rows and dialog buttons go through tap, which moves the shadow
 * clock past the debounce and any delayed dismissal.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.view.CustomWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Job 5: the doctor's public profile, opened from the home dashboard's avatar. */
public class ProfileTest extends ProfileSteps {

    @Test
    public void profileShowsTheServersDataAndSavesTheIntroduction() {
        // openProfile returns only once the introduction block is visible, so the profile's data
        // has already arrived when the assertions below run.
        UserInfoActivity profile = openProfile();
        assertEquals(doctor().getString("doctor_desc"), text(profile, R.id.introduction_text));
        // The seeded outpatient schedule: 21 slots, 7 a row; its settings are a web page.
        assertEquals(21, ((RecyclerView) profile.findViewById(R.id.outpatient_rv)).getAdapter().getItemCount());
        // The outpatient settings open a CustomWebView rather than a native screen; the test
        // checks the page's path and that the signed-in user's token is sent as the tk request
        // header.
        click(profile, R.id.btn_outpatient_edit);
        CustomWebView web = follow(profile, CustomWebView.class);
        ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.k3_web_view));
        assertTrue(page.getLastLoadedUrl().endsWith("/visit/create?from=pinfo"));
        assertEquals(User.getInstance().getToken(web), page.getLastAdditionalHttpHeaders().get("tk"));

        click(profile, R.id.btn_introduction_edit);
        EditIntroductionActivity edit = follow(profile, EditIntroductionActivity.class);
        // The typed text has two leading spaces and one trailing space, 12 characters in all, yet
        // the counter reads 9/500: only the nine characters of the trimmed text are counted.
        type(edit, R.id.introduction_edit, "  专注脾胃病三十年。 ");
        assertEquals("9/500", text(edit, R.id.text_count_tv));
        click(edit, R.id.btn_right);
        waitFor("the introduction saved", edit::isFinishing);
        // The store gets the trimmed text, with no surrounding spaces.
        assertEquals("专注脾胃病三十年。", doctor().getString("doctor_desc"));

        // returnTo hands the editor's result back and resumes the profile; the wait then passes
        // once the profile shows the saved introduction.
        returnTo(profile, edit);
        waitFor("the profile reloaded", () -> "专注脾胃病三十年。".equals(text(profile, R.id.introduction_text)));
    }

    @Test
    public void customSkillIsListedAtOnceAndSavedInOrder() {
        UserInfoActivity profile = openProfile();
        click(profile, R.id.btn_expert_edit);
        SkillActivity skill = follow(profile, SkillActivity.class);
        RecyclerView chosen = skill.findViewById(R.id.recycler_view);
        // The catalogue has 4 diseases from the server; the extra 20 ms lets the chosen list lay
        // out its 3 seeded skills before they are counted.
        waitFor("the disease catalogue", () -> ((RecyclerView) skill.findViewById(R.id.disease_rv)).getAdapter().getItemCount() == 4);
        passTime(20);
        assertEquals(3, chosen.getChildCount());

        click(skill, R.id.custom_skill_btn);
        // The custom-skill input is the latest dialog the click opened.
        Dialog input = ShadowDialog.getLatestDialog();
        // The dialog checks its field: an empty one is refused with its hint.
        tap(input.findViewById(R.id.dialog_button_ok));
        // With an empty field the hint text comes up as a toast and the dialog stays open.
        assertEquals("输入15个字以内的擅长疾病", ShadowToast.getTextOfLatestToast());
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.dialog_edit_text)).setText("胃食管反流");
        tap(input.findViewById(R.id.dialog_button_ok));
        // The new skill shows at once as the fourth row, before anything is saved.
        assertEquals(4, chosen.getChildCount());
        assertEquals("胃食管反流", text(chosen.getChildAt(3), R.id.disease_name));

        // Saving asks for confirmation first; only its OK sends the list to the server.
        click(skill, R.id.btn_right);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok));
        waitFor("the skills saved", skill::isFinishing);
        // The stored tag array keeps the on-screen order: the three seeded skills, then the custom
        // one last.
        assertEquals("[\"慢性胃炎\",\"失眠\",\"慢性咳嗽\",\"胃食管反流\"]", doctor().getJSONArray("tag").toJSONString());

        returnTo(profile, skill);
        waitFor("the profile reloaded", () -> ((RecyclerView) profile.findViewById(R.id.expert_rv)).getAdapter().getItemCount() == 4);
    }

    @Test
    public void avatarPickedFromTheGalleryIsUploadedAndBecomesTheDoctors() throws Exception {
        UserInfoActivity profile = openProfile();
        // The storage permission is granted before the upload button is clicked, so the click goes
        // on to the image picker.
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(profile, R.id.btn_upload);
        File png = pickImage(profile);

        // The user's avatar starts empty; the wait ends once the upload has set a URL.
        waitFor("the avatar uploaded", () -> !User.getInstance().getAvatar().isEmpty());
        // The first stored upload is taken to be this one; its URL must match both the signed-in
        // user's avatar and the doctor record, and the stored file must be the size of the picked
        // one.
        JSONObject upload = server.store.all("uploads").get(0);
        assertEquals(upload.getString("url"), User.getInstance().getAvatar());
        assertEquals(upload.getString("url"), doctor().getString("avatar"));
        assertEquals(png.length(), Files.size(Paths.get(upload.getString("path"))));
    }

    @Test
    public void aFailedLoadClosesTheLoadingDialog() {
        MainActivity main = signInAsDoctor();
        click(main, R.id.home_avatar_iv);
        // The server stops after the click but before the profile is followed, so the profile's
        // load request fails.
        server.stop();
        follow(main, UserInfoActivity.class);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Each poll moves the clock 100 ms so the dialog's delayed dismissal can come due; the
        // loading dialog has to close even though the load failed.
        waitFor("the failed load", () -> {
            passTime(100);
            return !loading.isShowing();
        });
    }

    /** Clicks a dialog's button and lets its closing animation run (ArticleTest uses it too). */
    static void clickAndAnimate(View button) {
        // tap waits out the click debounce, clicks, then moves the clock 1001 ms, which covers the
        // dialog's closing animation.
        tap(button);
    }
}
