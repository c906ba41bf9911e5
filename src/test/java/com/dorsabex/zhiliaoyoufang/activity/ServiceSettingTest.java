/*
 * Drives the service settings reached from the dashboard's 服务设置 action. Each change is checked
 * against the doctor 10001 record in the server store and on the screen when it is reopened. Every
 * test starts with openServiceSetting, then follows child activities, fills dialogs and waits for
 * the store to change. Fees are typed in yuan and stored as 100 times that number. The file keeps
 * its own layout, text-search, touch, sleep and store helpers, and it calls SettingsTest for
 * backgrounds, texts and dialog OK clicks.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorsabex.zhiliaoyoufang.AppTest;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.view.AdvisoryWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Job 26: the service settings, from the home dashboard's 服务设置. */
public class ServiceSettingTest extends AppTest {

    @Test
    public void greetingSwitchTextAndVoiceAreStoredAndShownOnReopening() {
        ServiceSettingActivity settings = openServiceSetting();
        click(settings, R.id.welcome_message_btn);
        GreetingSiteActivity greeting = follow(settings, GreetingSiteActivity.class);
        // At first the greeting switch shows as open and no voice greeting is set.
        assertEquals(R.drawable.prescription_switch_open, SettingsTest.background(greeting, R.id.greeting_site_btn));
        assertEquals("添加语音问候语", SettingsTest.text(greeting, R.id.voice_greeting_text));

        click(greeting, R.id.greeting_site_btn);
        // One click turns the switch off, and the store's greeting_flag becomes 0.
        waitFor("the greeting switched off", () -> doctor().getIntValue("greeting_flag") == 0);

        click(greeting, R.id.text_greeting_edit);
        EditReplyTextActivity text = follow(greeting, EditReplyTextActivity.class);
        type(text, R.id.reply_content_edit, "您好，请描述症状和用药情况。");
        click(text, R.id.btn_right);
        waitFor("the text greeting saved", text::isFinishing);
        assertEquals("您好，请描述症状和用药情况。", doctor().getString("greeting"));

        click(greeting, R.id.audio_greeting_btn);
        EditReplyAudioActivity audio = follow(greeting, EditReplyAudioActivity.class);
        shadowOf(audio.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View record = audio.findViewById(R.id.audio_record_btn);
        // Recording starts on an ACTION_DOWN sent to the button's centre.
        press(record, MotionEvent.ACTION_DOWN);
        // Two and a half seconds of recording, kept as 3 (whole seconds up); the app turns down anything
        // under one second of wall time.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        // A real one-second sleep on top of the looper's 2.5 s, so the recording also lasts a
        // second of wall time.
        sleep(1000);
        press(record, MotionEvent.ACTION_UP);
        // The upload is done once greeting_voice holds a path containing /files/.
        waitFor("the voice greeting uploaded", () -> doctor().getString("greeting_voice").contains("/files/"));
        // The 2.5 seconds of recording are stored as 3.
        assertEquals(3, doctor().getIntValue("greeting_voice_length"));
        waitFor("the voice shown", () -> audio.findViewById(R.id.greeting_voice_parent).getVisibility() == View.VISIBLE);
        // btn_left leaves the audio screen so that settings can open the greeting page again.
        click(audio, R.id.btn_left);

        click(settings, R.id.welcome_message_btn);
        GreetingSiteActivity reopened = follow(settings, GreetingSiteActivity.class);
        // The reopened page reads back all three stored changes: the switch closed, the text
        // greeting and a 3" voice greeting.
        assertEquals(R.drawable.prescription_switch_close, SettingsTest.background(reopened, R.id.greeting_site_btn));
        assertEquals("您好，请描述症状和用药情况。", SettingsTest.text(reopened, R.id.text_greeting_content));
        assertEquals("3\"", SettingsTest.text(reopened, R.id.voice_greeting_text));

        click(reopened, R.id.audio_greeting_edit);
        EditReplyAudioActivity again = follow(reopened, EditReplyAudioActivity.class);
        // Deleting empties greeting_voice in the store and hides the voice row.
        click(again, R.id.delete_btn);
        waitFor("the voice greeting deleted", () -> doctor().getString("greeting_voice").isEmpty());
        waitFor("the voice hidden", () -> again.findViewById(R.id.greeting_voice_parent).getVisibility() == View.GONE);
    }

    @Test
    public void consultationAndPhoneFeesAreSetInYuanWithinZeroToFiveHundred() {
        ServiceSettingActivity settings = openServiceSetting();
        click(settings, R.id.pic_service_btn);
        IMSiteActivity im = follow(settings, IMSiteActivity.class);
        assertEquals("20元/次", SettingsTest.text(im, R.id.service_flag));
        // 600 is above 500, so it is refused with a toast.
        enterFee(im, R.id.service_btn_1, "600");
        assertEquals("请设置0-500之间的任意整数", ShadowToast.getTextOfLatestToast());
        enterFee(im, R.id.service_btn_1, "35");
        // 35 yuan is stored as 3500.
        waitFor("the consultation fee stored", () -> doctor().getIntValue("fee") == 3500);
        waitFor("the fee shown", () -> "35元/次".equals(SettingsTest.text(im, R.id.service_flag)));
        // btn_check turns free consultations on, and free_consult_flag becomes 1.
        click(im, R.id.btn_check);
        waitFor("free consultations on", () -> doctor().getIntValue("free_consult_flag") == 1);

        click(settings, R.id.phone_service_btn);
        PhoneSiteActivity phone = follow(settings, PhoneSiteActivity.class);
        enterFee(phone, R.id.service_btn_2, "45");
        // 45 yuan is stored as dial_fee 4500.
        waitFor("the phone fee stored", () -> doctor().getIntValue("dial_fee") == 4500);
        // The phone time slots are a web page, opened with a url extra that carries the token as a
        // tk query parameter.
        click(phone, R.id.service_btn_3);
        AdvisoryWebView slots = follow(phone, AdvisoryWebView.class);
        assertTrue(slots.getIntent().getStringExtra("url").contains("/personal-info/set-phone-time?tk="));

        click(settings, R.id.pic_service_btn);
        IMSiteActivity reopened = follow(settings, IMSiteActivity.class);
        assertEquals("35元/次", SettingsTest.text(reopened, R.id.service_flag));
        // Reopening the consultation page shows the stored fee and the free-consultation switch
        // on.
        assertEquals(R.drawable.prescription_switch_open, SettingsTest.background(reopened, R.id.btn_check));
    }

    @Test
    public void prescribingSettingsAndTheServicePasswordReset() {
        ServiceSettingActivity settings = openServiceSetting();
        click(settings, R.id.drug_site_btn);
        DrugSiteActivity drug = follow(settings, DrugSiteActivity.class);
        // The seeded values are a 10% service fee and 7 follow-up days.
        assertEquals("药品费用的 10%", SettingsTest.text(drug, R.id.service_fee_scale_tv));
        assertEquals("7天", SettingsTest.text(drug, R.id.followup_tv));

        click(drug, R.id.service_btn_6);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.picker_options_wheel)).setValue(3);
        // The confirm button is clicked directly, with no debounce wait or clock step.
        picker.findViewById(R.id.picker_confirm_btn).performClick();
        waitFor("the proportion stored", () -> doctor().getIntValue("proportion") == 15);
        waitFor("the proportion shown", () -> "药品费用的 15%".equals(SettingsTest.text(drug, R.id.service_fee_scale_tv)));

        click(drug, R.id.follow_site_btn);
        Dialog days = ShadowDialog.getLatestDialog();
        RecyclerView list = days.findViewById(R.id.notice_time_rv);
        // Row 3 of the follow-up options stores 14 days once the dialog's OK is pressed.
        row(list, 3).findViewById(R.id.notice_name).performClick();
        SettingsTest.clickAndAnimate(days.findViewById(R.id.dialog_button_ok));
        waitFor("the follow-up days stored", () -> doctor().getIntValue("follow_sheet_days") == 14);
        waitFor("the days shown", () -> "14天".equals(SettingsTest.text(drug, R.id.followup_tv)));

        // A password is set already, so the screen resets it: ID card's last 6 and two matching entries.
        click(drug, R.id.drug_pwd_parent);
        ServicePasswordActivity password = follow(drug, ServicePasswordActivity.class);
        // The ID-card field shows only on a reset, so its visibility confirms the screen is in
        // reset mode.
        assertEquals(View.VISIBLE, password.findViewById(R.id.idcard_layout).getVisibility());
        type(password, R.id.idcard_et, "154218");
        type(password, R.id.password_et, "246810");
        type(password, R.id.password_repeat_et, "246811");
        click(password, R.id.save_btn);
        // Entries that don't match are refused with a toast.
        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());

        // Matching entries with a wrong ID tail go to the server, whose refusal arrives as a
        // toast, and the stored password stays 123456.
        type(password, R.id.idcard_et, "154219");
        type(password, R.id.password_repeat_et, "246810");
        click(password, R.id.save_btn);
        waitFor("the refusal", () -> "身份证号后6位不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("123456", servicePassword());

        // With the right ID tail and matching entries the reset goes through and the screen
        // closes.
        type(password, R.id.idcard_et, "154218");
        click(password, R.id.save_btn);
        waitFor("the password reset", password::isFinishing);
        assertEquals("246810", servicePassword());
    }

    /** Signs in and opens 服务设置, on the dashboard's second page of actions. */
    private ServiceSettingActivity openServiceSetting() {
        MainActivity main = signInAsDoctor();
        // The action grid's first child is the paged RecyclerView; 服务设置 is on its last page.
        RecyclerView pages = (RecyclerView) ((ViewGroup) main.findViewById(R.id.action_recyclerview)).getChildAt(0);
        pages.scrollToPosition(pages.getAdapter().getItemCount() - 1);
        // Laying out the last page creates its holder, so withText can find the label in it; if
        // the label is missing, label is null and the click below throws.
        row(pages, pages.getAdapter().getItemCount() - 1);
        View label = withText(pages, "服务设置");
        // A real 710 ms sleep comes before the direct performClick, which bypasses the test's
        // click helper.
        sleep(710);
        ((View) label.getParent()).performClick();
        idle();
        return follow(main, ServiceSettingActivity.class);
    }

    /**
     * Opens the fee dialog with the given button, types the amount in yuan and presses OK;
     * clickAndAnimate also moves the clock past the dialog's closing animation.
     */
    private void enterFee(android.app.Activity screen, int button, String yuan) {
        click(screen, button);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.dialog_edit_text)).setText(yuan);
        SettingsTest.clickAndAnimate(input.findViewById(R.id.dialog_button_ok));
    }

    private static void press(View view, int action) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The event lands at the view's centre in screen coordinates.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // The down time and the event time are both the current uptime, so every call makes a
        // fresh gesture.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        // Draining the looper lets the view's handlers and anything they post run before the next
        // step.
        ShadowLooper.idleMainLooper();
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Searches depth first; the loop's instanceof check ends it at once for a view that is not
        // a group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The item view at position, with the list laid out on a phone-sized screen. */
    static View row(RecyclerView list, int position) {
        // Measured exactly 1080 wide and at most 1920 tall; a position that is not laid out has no
        // holder, and the call then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A real sleep of the test thread; an interruption turns into an AssertionError that fails the
     * test.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private String servicePassword() {
        // Reads the service password stored for docid 10001.
        return server.store.find("service_passwords", "docid", "10001").getString("password");
    }

    private JSONObject doctor() {
        // Looks up the doctor record with userid 10001 afresh on each call.
        return server.store.find("doctors", "userid", "10001");
    }
}
