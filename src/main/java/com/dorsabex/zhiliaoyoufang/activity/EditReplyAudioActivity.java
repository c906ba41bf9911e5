/*
 * Lets the user record, play back, upload and delete a voice greeting that is kept on the shared
 * User object. Pressing the record button starts the NIM AudioRecorder. Moving the finger switches
 * a cancel state, and lifting it either completes the take or discards it. The recorder then calls
 * back into the IAudioRecordCallback methods, which drive the mic-level animation and upload the
 * file. Touch handling and those callbacks share the started, cancelled and touched flags, and
 * onRecordSuccess reads the pressTime that onRecordStart sets. After an upload or a delete, the
 * User fields are updated and refreshVoiceUIInfo redraws the screen from them.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.ToastUtil;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.nim.api.UIKitOptions;
import com.dorsabex.zhiliaoyoufang.nim.business.session.audio.MessageAudioControl;
import com.dorsabex.zhiliaoyoufang.nim.common.ToastHelper;
import com.dorsabex.zhiliaoyoufang.nim.impl.NimUIKitImpl;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;

import java.io.File;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EditReplyAudioActivity extends BaseActivity implements IAudioRecordCallback {

    @BindView(R.id.voice_container)
    LinearLayout containerView;
    @BindView(R.id.play_icon)
    View playIcon;
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.greeting_voice_parent)
    ConstraintLayout greetingVoiceParent;
    @BindView(R.id.voice_duration)
    TextView durationLabel;
    @BindView(R.id.guide_tips_tv)
    TextView guideTipsTv;
    @BindView(R.id.audio_record_btn)
    Button audioRecordBtn;
    @BindView(R.id.audio_anim_layout)
    LinearLayout audioAnimLayout;
    @BindView(R.id.timer_icon)
    View timerIcon;
    @BindView(R.id.timer_tip)
    TextView timerTip;

    /**
     * Created from the greeting URL on the first tap and then reused. It is set to null after an
     * upload so that the next tap loads the new URL.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * Follows the play icon's state. The record button's touch handler reads it to stop playback
     * before recording starts.
     */
    private boolean isPlaying;
    private MessageAudioControl audioControl;
    /* 录音相关 */
    protected AudioRecorder audioMessageHelper;
    /**
     * Set true by onRecordStart and false by onEndAudioRecord. cancelAudioRecord and onRecordFail
     * act only while it is true.
     */
    private boolean started = false;
    /**
     * Whether the finger is currently outside the cancel bounds. It is reset to false at each
     * start so that a new take begins uncancelled.
     */
    private boolean cancelled = false;
    /**
     * True while the finger is down. updateMicStatus stops rescheduling itself once this turns
     * false.
     */
    private boolean touched = false;
    /**
     * Start time of the take in milliseconds, used to reject takes shorter than one second.
     */
    private long pressTime = 0;
    /**
     * Receives a level index as msg.what and sets the timer icon to the matching
     * CommonUtils.imVoiceImg drawable. Values above 6 are capped at 6 so the index stays in range.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int whatValue = msg.what;
            if (whatValue > 6) {
                whatValue = 6;
            }
            timerIcon.setBackgroundResource(CommonUtils.imVoiceImg.get(whatValue));
        }
    };

    /**
     * Re-enters updateMicStatus, which posts this runnable again; together they form a 200 ms
     * polling loop.
     */
    private Runnable mUpdateMicStatusTimer = new Runnable() {
        public void run() {
            updateMicStatus();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.edit_reply_audio_layout;
    }

    /**
     * Sets up the title bar, gets the MessageAudioControl instance, wires the record button and
     * draws the current greeting state.
     */
    @Override
    protected void initData() {
        title.setText("语音回复设置");
        btnRight.setText("保存");
        btnRight.setVisibility(View.VISIBLE);
        audioControl = MessageAudioControl.getInstance(this);
        initAudioRecordButton();
        refreshVoiceUIInfo();
    }

    /**
     * Both title-bar buttons close the screen, the container toggles playback, and the delete
     * button removes the stored voice. Taps that isFastClick reports as too fast are ignored.
     */
    @OnClick({R.id.btn_left,R.id.btn_right,R.id.voice_container,R.id.delete_btn})
    public void onClick(View view){
         if(isFastClick()){
             return;
         }
         switch (view.getId()){
             case R.id.btn_left:
             case R.id.btn_right:
                 finish();
                 break;
             case R.id.voice_container:
                 clickAudioContainer();
                 break;
             case R.id.delete_btn:
                 deleteGreetingAudio();
                 break;
         }
    }

    /**
     * An empty greeting voice hides the player row and shows the record hint. Otherwise the stored
     * length in seconds is shown with a trailing quote mark (5 becomes 5"), and the hint warns
     * that a new take replaces the old one.
     */
    private void refreshVoiceUIInfo() {
        if(StringUtils.isNull(User.getInstance().getGreeting_voice())) {
            greetingVoiceParent.setVisibility(View.GONE);
            guideTipsTv.setText("长按录音按钮开始录制语音回复");
        } else {
            greetingVoiceParent.setVisibility(View.VISIBLE);
            durationLabel.setText(String.valueOf(User.getInstance().getGreeting_voice_length())+"\"");
            guideTipsTv.setText("长按录音按钮可重新录制\n录制成功后，会覆盖原语音回复");
        }
    }

    /**
     * Toggles playback of the stored greeting URL and does nothing when no voice is set. After
     * stop, prepare() puts the same player back in the prepared state so the next tap can start it
     * again. The completion listener resets the icon when playback ends on its own. Any exception
     * is printed and swallowed.
     */
    private void clickAudioContainer() {
        try {
            if(StringUtils.isNull(User.getInstance().getGreeting_voice())){
                return;
            }
            Uri uri = Uri.parse(User.getInstance().getGreeting_voice());
            if(mediaPlayer == null){
                mediaPlayer = MediaPlayer.create(this, uri);
            }
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.prepare();
                stop();
            } else {
                mediaPlayer.start();
                play();
            }
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                public void onCompletion(MediaPlayer arg0) {
                    stop();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * play and stop only update the flag and the icon; the callers drive the MediaPlayer itself.
     */
    private void play() {
        isPlaying = true;
        playIcon.setBackgroundResource(R.drawable.set_stop_icon);
    }
    private void stop() {
        isPlaying = false;
        playIcon.setBackgroundResource(R.drawable.set_play_icon);
    }

    /******************************* 语音录制 ******************************* */
    private void initAudioRecordButton() {
        // Checks microphone and storage permission on every touch event. Without both, it shows an
        // explanation dialog whose OK button requests them with request code 3, and no recording
        // starts.
        audioRecordBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(mContext,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // Stops any running playback before the gesture is handled. The prepare()
                        // call keeps the player reusable.
                        if (isPlaying) {
                            mediaPlayer.stop();
                            mediaPlayer.prepare();
                            stop();
                        }
                        // DOWN creates the recorder if needed and starts it. UP or CANCEL
                        // completes the take, discarding it if the finger ended outside the
                        // bounds. MOVE only updates the cancel state shown on screen.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            touched = true;
                            initAudioRecord();
                            onStartAudioRecord();
                        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                            touched = false;
                            onEndAudioRecord(isCancelled(v, event));
                        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            touched = true;
                            // 更新麦克风状态animation
                            cancelAudioRecord(isCancelled(v, event));
                        }
                    }else {
                        CustomDialog customDialog = new CustomDialog(mContext);
                        customDialog.show();
                        customDialog.setCustomTitleText("提示")
                                .setCustomContentText("该功能需要使用麦克风权限，用于常用语录入音频输入")
                                .setCustomContentGravity(Gravity.CENTER)
                                .setCustomCancleBtnText("")
                                .setCustomOkBtnText("我知道了")
                                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                                    @Override
                                    public void okBtnOnClickLinster() {
                                        ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.RECORD_AUDIO,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE},3);
                                    }

                                    @Override
                                    public void cancelBtnOnClickLinster() {

                                    }
                                });
                    }
                } catch (Exception e) {

                }
                // Returning false leaves the event unconsumed by this listener, so the button's
                // own touch handling still runs.
                return false;
            }
        });
    }

    /**
     * Treats the touch as a cancel when it leaves the button sideways or rises more than 40 px
     * above the button's top. Example: with the button at x 100, width 200 and top 500, raw points
     * (50, 600) and (150, 459) cancel, while (150, 461) does not.
     */
    private static boolean isCancelled(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        return event.getRawX() < location[0] || event.getRawX() > location[0] + view.getWidth()
                || event.getRawY() < location[1] - 40;

    }

    private static final int SHOW_LAYOUT_DELAY = 200;

    // 初始化AudioRecord
    private void initAudioRecord() {
        // Builds the recorder only once, with the record type and maximum duration taken from
        // NimUIKitImpl's options and this activity as the callback.
        if (audioMessageHelper == null) {
            UIKitOptions options = NimUIKitImpl.getOptions();
            audioMessageHelper = new AudioRecorder(this, options.audioRecordType, options.audioRecordMaxTime, this);
        }
    }

    private void onStartAudioRecord() {
        // Keeps the screen on while recording. onEndAudioRecord clears the flag by passing zero
        // under the same mask.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioMessageHelper.startRecord();
        cancelled = false;
        guideTipsTv.setVisibility(View.GONE);
    }

    /**
     * Runs when the finger lifts and from onPause. It clears started, turns off keep-screen-on and
     * passes the cancel decision to completeRecord; the result arrives later through the recorder
     * callbacks.
     */
    private void onEndAudioRecord(boolean cancel) {
        started = false;
        getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioMessageHelper.completeRecord(cancel);
        stopAudioRecordAnim();
        guideTipsTv.setVisibility(View.VISIBLE);
    }

    /**
     * Ignores moves that come before the recorder reports its start. It redraws only when the
     * cancel state actually flips, so repeated MOVE events do no work.
     */
    private void cancelAudioRecord(boolean cancel) {
        if (!started) {
            return;
        }

        if (cancelled == cancel) {
            return;
        }

        cancelled = cancel;
        updateTimerTip(cancel);
    }

    /**
     * The cancel state shows the red tip and the cancel icon. Leaving it clears the tip background
     * and restarts the level icon through updateMicStatus.
     */
    private void updateTimerTip(boolean cancel) {
        if (cancel) {
            timerTip.setText(R.string.recording_cancel_tip);
            timerTip.setBackgroundResource(R.drawable.circle_dc6142_4_bg);
            timerIcon.setBackgroundResource(R.drawable.im_cancelsend_icon);
        } else {
            timerTip.setText(R.string.recording_cancel);
            timerTip.setBackgroundResource(0);
            updateMicStatus();
        }
    }

    /**
     * 录音动画
     */
    private void playAudioRecordAnim() {
        audioAnimLayout.setVisibility(View.VISIBLE);
    }

    public static final int CLICK_TO_PLAY_AUDIO_DELAY = 500;

    /**
     * Maps the recorder's maximum amplitude to a level with amplitude*7/32768; for example, 16384
     * gives 114688/32768 = 3. While the finger is down and the take is not cancelled, it
     * reschedules itself after 200 ms and sends the level to mHandler.
     */
    private void updateMicStatus() {
        if (audioMessageHelper != null) {
            int maxAmplitude = audioMessageHelper.getCurrentRecordMaxAmplitude();
            int whatValue = maxAmplitude * 7 / 32768;
            if(!touched){
                return;
            }
            if(cancelled){
                return;
            }
            final int valIndex = whatValue;
            mHandler.postDelayed(mUpdateMicStatusTimer, 200);
            mHandler.sendEmptyMessage(valIndex);
        }
    }

    private void stopAudioRecordAnim() {
        audioAnimLayout.setVisibility(View.GONE);
    }
    /******************************* 录音回调 *******************************/

    @Override
    public void onRecordReady() {
    }

    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {
        // started is set even if the finger has already lifted, so that a later end call still
        // handles the take. The timer and animation are shown only while the finger is still down.
        started = true;
        if (!touched) {
            return;
        }
        // 开始录音
        pressTime = System.currentTimeMillis();
        updateTimerTip(false);
        playAudioRecordAnim();
    }

    @Override
    public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
        // Takes shorter than one second, measured from pressTime, get a toast and are not
        // uploaded.
        if(System.currentTimeMillis() - pressTime < 1000){
            ToastUtil.show("录音时间太短");
            return;
        }
        showLoadingDialog();
        // 上传语音回复，时长按秒向上取整
        final int length = (int) Math.ceil(audioLength / 1000.0);
        // The parameters pass through SecurityUtils.createParams before posting, and the recorded
        // file is attached as the multipart field im.
        final TreeMap<Object,Object> map = new TreeMap<>();
        map.put("uploadpath","im");
        map.put("length", length);
        PostRequest<String> reply = OkGo.<String>post("https://api.service.example/app/user/add-greeting-voice").params(SecurityUtils.createParams(EditReplyAudioActivity.this,map));
        reply.params("im",audioFile);
        reply.execute(new ModelCallback<String>(this,String.class) {
            @Override
            public void onSuccess(Response<String> response) {
                dismissDialog();
                String res = response.body();
                try {
                    // The server's greeting_voice value becomes the new playback URL. Releasing
                    // and nulling the player makes the next tap build a new player for that URL.
                    JSONObject json = new JSONObject(res);
                    String greetingVoiceUrl = json.optString("greeting_voice");
                    User.getInstance().setGreeting_voice(greetingVoiceUrl);
                    User.getInstance().setGreeting_voice_length(length);
                    if(mediaPlayer != null){
                        mediaPlayer.release();
                    }
                    mediaPlayer = null;
                    refreshVoiceUIInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                dismissDialog();
            }
        });
    }

    @Override
    public void onRecordFail() {
        // An error is reported only for a take that actually started.
        if (started) {
            ToastHelper.showToast(this, R.string.recording_error);
        }
    }

    @Override
    public void onRecordCancel() {
    }

    @Override
    public void onRecordReachedMaxTime(final int maxTime) {
        // At the time limit the animation is hidden and the user chooses. Upload ends the record
        // through handleEndRecord with the maximum time, and cancel does nothing more.
        stopAudioRecordAnim();

        final CustomDialog customDialog = new CustomDialog(this);
        customDialog.show();
        customDialog.setCustomTitleText("")
                .setCustomContentText("录音达到最大时间，是否上传？")
                .setCustomContentSizeGravity(this,18,Gravity.CENTER)
                .setCustomContentBlod(true)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("上传");
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                audioMessageHelper.handleEndRecord(true, maxTime);
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    @Override
    protected void onPause() {
        // Leaving the screen discards any take in progress through completeRecord(true). This is
        // skipped if no recorder was ever created.
        super.onPause();
        // 页面失去焦点，取消录音
        if(audioMessageHelper != null){
            onEndAudioRecord(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the recorder and the player; any failure during release is printed and ignored.
        super.onDestroy();
        try {
            if(audioMessageHelper != null){
                audioMessageHelper.destroyAudioRecorder();
            }
            if(mediaPlayer != null){
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts an empty parameter map, built by SecurityUtils.createParams, to the delete endpoint.
     * On success the User voice is cleared to an empty string with length -1, which
     * refreshVoiceUIInfo treats as no voice and so hides the player row. An error only closes the
     * loading dialog.
     */
    private void deleteGreetingAudio() {
        showLoadingDialog();
        final TreeMap<Object,Object> map = new TreeMap<>();
        PostRequest<String> reply = OkGo.<String>post("https://api.service.example/app/user/del-voice").params(SecurityUtils.createParams(EditReplyAudioActivity.this,map));
        reply.execute(new ModelCallback<String>(this,String.class) {
            @Override
            public void onSuccess(Response<String> response) {
                dismissDialog();
                User.getInstance().setGreeting_voice("");
                User.getInstance().setGreeting_voice_length(-1);
                if(mediaPlayer != null && mediaPlayer.isPlaying()){
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    stop();
                }
                refreshVoiceUIInfo();
            }

            @Override
            public void onError(Response<String> response) {
                dismissDialog();
            }
        });
    }
}
