/*
 * Draws the greeting switch, the text greeting and the voice row from the User singleton, and
 * sends switch changes to the server. The switch tap is the only change made on this screen; text
 * and voice open their own editors. refreshGreetingInfo runs on every resume and after a
 * successful switch request, so what is shown always follows User rather than any state kept here.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.TreeMap;

/**
 * Greeting settings: the on/off switch, the text greeting and the voice greeting. The two editors
 * return no result and write to User, so the screen is redrawn from User in onResume.
 */
public class GreetingSiteActivity extends BaseActivity {
    /**
     * Each id must exist in greeting_site_layout, or binding fails.
     */
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.greeting_site_btn)
    View messageSiteBtn;
    @BindView(R.id.text_greeting_content)
    TextView textMessageContent;
    @BindView(R.id.audio_greeting_edit)
    TextView audioGreetingEdit;
    @BindView(R.id.audio_greeting_btn)
    LinearLayout audioGreetingBtn;
    @BindView(R.id.voice_greeting_icon)
    View voiceGreetingIcon;
    @BindView(R.id.voice_add_icon)
    View voiceAddIcon;
    @BindView(R.id.voice_greeting_text)
    TextView voiceGreetingText;

    @Override
    protected int getLayoutId() {
        return R.layout.greeting_site_layout;
    }

    @Override
    protected void initData() {
        // Only the title is set here; the greeting views are filled in onResume, which also runs
        // on each return from an editor.
        title.setText("问候语设置");
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshGreetingInfo();
    }

    /**
     * greeting_flag 1 shows the open switch, anything else the closed one. Without a voice greeting
     * the voice row offers to add one.
     */
    private void refreshGreetingInfo() {
        messageSiteBtn.setBackgroundResource(User.getInstance().getGreeting_flag() == 1 ?
                R.drawable.prescription_switch_open : R.drawable.prescription_switch_close);
        // An empty greeting, as StringUtils.isNull judges it, shows a placeholder instead of blank
        // text.
        textMessageContent.setText(StringUtils.isNull(User.getInstance().getGreeting()) ? "未设置文字问候语" : User.getInstance().getGreeting());
        // A voice greeting counts as set when StringUtils.isNull rejects it; its length is then
        // shown with a trailing double quote, so a length of 8 shows as 8 followed by that mark.
        if (StringUtils.isNull(User.getInstance().getGreeting_voice())) {
            voiceGreetingIcon.setVisibility(View.GONE);
            voiceAddIcon.setVisibility(View.VISIBLE);
            voiceGreetingText.setText("添加语音问候语");
            // Without a voice greeting the edit link is hidden, and the row itself, which also
            // opens the voice editor, is the way to add one.
            audioGreetingEdit.setVisibility(View.GONE);
        } else {
            voiceGreetingIcon.setVisibility(View.VISIBLE);
            voiceAddIcon.setVisibility(View.GONE);
            voiceGreetingText.setText(User.getInstance().getGreeting_voice_length() + "\"");
            audioGreetingEdit.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.btn_left, R.id.greeting_site_btn, R.id.text_greeting_edit, R.id.audio_greeting_edit, R.id.audio_greeting_btn})
    public void onClick(View view) {
        // Taps that isFastClick rejects are dropped before any action runs.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.greeting_site_btn:
                greetingSite();
                break;
            case R.id.text_greeting_edit:
                startActivity(new Intent(this, EditReplyTextActivity.class));
                break;
            case R.id.audio_greeting_edit:
            case R.id.audio_greeting_btn:
                // The voice editor records, plays and deletes the voice greeting.
                startActivity(new Intent(this, EditReplyAudioActivity.class));
                break;
        }
    }

    /**
     * Sends the opposite of the current flag. User and the switch change only once the server
     * accepts it.
     */
    private void greetingSite() {
        // Any value other than 1, including 0, counts as off, so the request asks for 1; with 1 it
        // asks for 0.
        final int greetingFlag = User.getInstance().getGreeting_flag() == 1 ? 0 : 1;
        // The loading dialog stays up until the success or error callback dismisses it.
        showLoadingDialog();
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("greeting_flag", greetingFlag);
        // Only the arrival of a success matters; the response body is not read.
        OkGo.<String>post("https://api.service.example/app/user/set-greeting")
                .params(SecurityUtils.createParams(this, map))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // User is updated before the redraw, because refreshGreetingInfo reads the
                        // flag back from User.
                        User.getInstance().setGreeting_flag(greetingFlag);
                        refreshGreetingInfo();
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The callback's own error handling runs first, then the dialog closes;
                        // User and the switch keep the old flag.
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }
}
