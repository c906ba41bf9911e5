/*
 * Drives the chat input bar: it switches between a text layout and a hold-to-talk voice layout,
 * shows the action buttons, sends text through the container's proxy, and records voice with the
 * NIM AudioRecorder, whose callbacks this class implements. Recording state lives in three flags
 * that both the record button's touch listener and the recorder callbacks read and reset: touched
 * (finger down on the button), started (the recorder reported a start while still touched) and
 * cancelled (finger in the cancel zone). Mention edits arrive through AitTextChangeListener and
 * change the text in place. The host must forward onResume, onPause, onDestroy and
 * onActivityResult.
 */
package com.dorsabex.zhiliaoyoufang.nim.business.session.module.input;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.nim.attachment.CustomAudioAttachment;
import com.dorsabex.zhiliaoyoufang.nim.business.ait.AitTextChangeListener;
import com.dorsabex.zhiliaoyoufang.nim.business.session.actions.BaseAction;
import com.dorsabex.zhiliaoyoufang.nim.business.session.module.Container;
import com.dorsabex.zhiliaoyoufang.nim.common.ToastHelper;
import com.dorsabex.zhiliaoyoufang.nim.common.util.sys.ScreenUtil;
import com.dorsabex.zhiliaoyoufang.nim.impl.NimUIKitImpl;
import com.dorsabex.zhiliaoyoufang.nim.api.UIKitOptions;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.List;

/**
 * 底部文本编辑，语音等模块。The views are those of layout nim_message_input_panel, which the chat
 * fragment's layout includes. Text and voice messages go out through container.proxy.sendMessage;
 * a voice message is the app's custom voice message (CustomAudioAttachment: the recording's file
 * URI and its length in whole seconds). The actions, if any, are shown under the input bar behind
 * the "+" button. Quick replies picked in CommonWordsDialog arrive as the broadcast
 * com.dorsabex.zhiliaoyoufang.inputCommonWordsReceiver (extra "commonWord") while the panel is
 * resumed and are inserted at the cursor.
 */
public class InputPanel implements IAudioRecordCallback, AitTextChangeListener {

    /**
     * Must equal the action the quick-reply broadcast uses; the receiver is registered as not
     * exported, so only broadcasts from within the app reach it.
     */
    private static final String ACTION_COMMON_WORDS = "com.dorsabex.zhiliaoyoufang.inputCommonWordsReceiver";

    /**
     * A press that brings up this permission prompt records nothing; recording starts only on a
     * later press once the permission is granted.
     */
    private static final int REQUEST_RECORD_AUDIO = 0x7a01;

    private final Container container;

    private final View view;

    /**
     * List order gives the order of the buttons and each action's index; the same list receives
     * activity results.
     */
    private final List<BaseAction> actions;

    /**
     * Main-looper handler for the 200 ms mic-level refresh; onDestroy removes everything still
     * posted to it.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    // input bar
    private EditText messageEditText;
    private Button audioRecordBtn;
    private View switchToAudioButton;
    private View switchToTextButton;
    private View moreFunctionButton;
    private View sendMessageButton;
    private LinearLayout actionsLayout;

    // recording state bar
    private View audioAnimLayout;
    private Chronometer time;
    private TextView timerTip;
    private View timerIcon;

    /**
     * Set by switchRobotMode; it takes effect whenever switchToTextLayout next runs.
     */
    private boolean isRobotSession;

    /* 录音相关 */
    private AudioRecorder audioMessageHelper;
    /**
     * True only from onRecordStart (while touched) until the recording ends; it gates the
     * mic-level loop, the cancel-zone tips and the failure toast.
     */
    private boolean started = false;
    /**
     * Whether the finger is in the cancel zone; reset at each start so a new recording never
     * begins as cancelled.
     */
    private boolean cancelled = false;
    /**
     * Finger down on the record button with permission granted; cleared before ending so a later
     * ACTION_UP does not end the same recording twice.
     */
    private boolean touched = false;

    /**
     * Keeps onResume from registering twice and unregisterReceiver from unregistering an
     * unregistered receiver, which would throw IllegalArgumentException.
     */
    private boolean receiverRegistered;

    private final BroadcastReceiver commonWordsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String word = intent.getStringExtra("commonWord");
            if (TextUtils.isEmpty(word)) {
                return;
            }
            // Brings the edit text back if the voice layout was showing, without raising the
            // keyboard.
            switchToTextLayout(false);
            // getSelectionStart can be -1 when the field has no selection; clamping to 0 puts the
            // word at the front.
            int start = Math.max(messageEditText.getSelectionStart(), 0);
            messageEditText.getEditableText().insert(start, word);
            // Cursor goes right after the word, e.g. inserting "hi" at 3 leaves it at 5.
            messageEditText.setSelection(start + word.length());
        }
    };

    /**
     * One shared instance so removeCallbacks can drop a pending refresh before another is posted.
     */
    private final Runnable updateMicStatusTimer = new Runnable() {
        @Override
        public void run() {
            updateMicStatus();
        }
    };

    /**
     * The view must already hold the input-panel layout; listeners and action buttons are all set
     * up here.
     */
    public InputPanel(Container container, View view, List<BaseAction> actions) {
        this.container = container;
        this.view = view;
        this.actions = actions;
        init();
    }

    private void init() {
        // Every id must be present in the view, since the listener setup below dereferences each
        // one.
        messageEditText = view.findViewById(R.id.editTextMessage);
        audioRecordBtn = view.findViewById(R.id.audioRecord);
        switchToAudioButton = view.findViewById(R.id.buttonAudioMessage);
        switchToTextButton = view.findViewById(R.id.buttonTextMessage);
        moreFunctionButton = view.findViewById(R.id.buttonMoreFunction);
        sendMessageButton = view.findViewById(R.id.buttonSendMessage);
        actionsLayout = view.findViewById(R.id.actionsLayout);
        audioAnimLayout = view.findViewById(R.id.layoutPlayAudio);
        time = view.findViewById(R.id.audio_record_timer);
        timerTip = view.findViewById(R.id.audio_record_tip);
        timerIcon = view.findViewById(R.id.audio_record_icon);

        initTextEdit();
        initAudioRecordButton();
        initActions();

        switchToAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToAudioLayout();
            }
        });
        switchToTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToTextLayout(true);
            }
        });
        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTextMessageSendButtonPressed();
            }
        });
        moreFunctionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleActionPanel();
            }
        });
        // Starts in the text layout without the keyboard; the more button stays hidden when there
        // are no actions.
        switchToTextLayout(false);
    }

    private void initTextEdit() {
        messageEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The keyboard is coming up: the actions make room for it and the list shows
                    // its latest messages.
                    actionsLayout.setVisibility(View.GONE);
                    container.proxy.onInputPanelExpand();
                }
                // Returning false lets the EditText handle the touch as usual, placing the cursor
                // and raising the keyboard.
                return false;
            }
        });
    }

    /**
     * One button per action (icon above title), in the order given; each action learns its
     * container and index here.
     */
    private void initActions() {
        for (int i = 0; i < actions.size(); i++) {
            final BaseAction action = actions.get(i);
            // Index is the action's 0-based position, the same as its button's place in the row.
            action.setIndex(i);
            action.setContainer(container);

            TextView item = new TextView(container.activity);
            item.setGravity(Gravity.CENTER);
            item.setText(action.getTitleId());
            item.setTextSize(12);
            item.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
            item.setCompoundDrawablePadding(ScreenUtil.dip2px(4));
            item.setPadding(0, ScreenUtil.dip2px(10), 0, ScreenUtil.dip2px(10));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.onClick();
                }
            });
            // Width 0 with weight 1 splits the row equally, e.g. four actions get a quarter each.
            actionsLayout.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void onTextMessageSendButtonPressed() {
        String text = messageEditText.getText().toString();
        IMMessage textMessage = MessageBuilder.createTextMessage(container.account, container.sessionType, text);
        // The window refuses empty text; the text is kept until a message is accepted.
        if (container.proxy.sendMessage(textMessage)) {
            messageEditText.setText("");
        }
    }

    private void toggleActionPanel() {
        // A second press only closes the actions; the keyboard is not brought back.
        if (actionsLayout.getVisibility() == View.VISIBLE) {
            actionsLayout.setVisibility(View.GONE);
        } else {
            // The keyboard goes away before the actions appear, so the two are never up together.
            hideInputMethod();
            actionsLayout.setVisibility(View.VISIBLE);
            container.proxy.onInputPanelExpand();
        }
    }

    /**
     * Applies the text layout; robot sessions hide the voice and more buttons, and the more button
     * is also hidden when there are no actions.
     */
    private void switchToTextLayout(boolean showKeyboard) {
        audioRecordBtn.setVisibility(View.GONE);
        messageEditText.setVisibility(View.VISIBLE);
        switchToTextButton.setVisibility(View.GONE);
        switchToAudioButton.setVisibility(isRobotSession ? View.GONE : View.VISIBLE);
        sendMessageButton.setVisibility(View.VISIBLE);
        moreFunctionButton.setVisibility(isRobotSession || actions.isEmpty() ? View.GONE : View.VISIBLE);
        if (showKeyboard) {
            showInputMethod();
        }
    }

    /**
     * Keyboard and actions are put away so only the hold-to-talk button shows; the more button
     * keeps whatever visibility it had.
     */
    private void switchToAudioLayout() {
        hideInputMethod();
        actionsLayout.setVisibility(View.GONE);
        messageEditText.setVisibility(View.GONE);
        audioRecordBtn.setVisibility(View.VISIBLE);
        switchToAudioButton.setVisibility(View.GONE);
        switchToTextButton.setVisibility(View.VISIBLE);
        sendMessageButton.setVisibility(View.GONE);
    }

    private void showInputMethod() {
        // Focus comes first because showSoftInput only acts on the focused view.
        messageEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) container.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(messageEditText, 0);
        }
        // Reported like a tap into the text, so the window treats a programmatic keyboard open the
        // same way.
        container.proxy.onInputPanelExpand();
    }

    private void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) container.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
        }
        messageEditText.clearFocus();
    }

    /**
     * 机器人会话只能发文字：隐藏语音与更多功能。
     */
    public void switchRobotMode(boolean isRobot) {
        // Stored before the layout switch, which reads it.
        isRobotSession = isRobot;
        // Also leaves voice mode if it was showing.
        switchToTextLayout(false);
    }

    /**
     * Watchers see every edit, including quick-reply inserts and onTextAdd.
     */
    public void addAitTextWatcher(TextWatcher watcher) {
        messageEditText.addTextChangedListener(watcher);
    }

    /**
     * Hides the keyboard and the actions. Returns true when the actions were showing, so a back
     * press that only closed them goes no further. There is no animation, so immediately makes no
     * difference.
     */
    public boolean collapse(boolean immediately) {
        // Read before hiding, since the return value reports the state before the call.
        boolean actionsShown = actionsLayout.getVisibility() == View.VISIBLE;
        actionsLayout.setVisibility(View.GONE);
        hideInputMethod();
        return actionsShown;
    }

    public boolean isRecording() {
        // audioMessageHelper stays null until the first press with permission granted.
        return audioMessageHelper != null && started;
    }

    /**
     * Can be -1 when the field has no selection.
     */
    public int getEditSelectionStart() {
        return messageEditText.getSelectionStart();
    }

    /**
     * Results of activities the actions started go back to the actions.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every action sees every result, so each must check its own request code.
        for (BaseAction action : actions) {
            action.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onResume() {
        // onResume runs on every return to the screen; the flag keeps a single registration.
        if (!receiverRegistered) {
            // Registered on the activity, so unregisterReceiver must be called on the same
            // context.
            ContextCompat.registerReceiver(container.activity, commonWordsReceiver,
                    new IntentFilter(ACTION_COMMON_WORDS), ContextCompat.RECEIVER_NOT_EXPORTED);
            receiverRegistered = true;
        }
    }

    /**
     * 页面失去焦点：取消正在进行的录音，不再接收快捷回复。
     */
    public void onPause() {
        // Runs only while the finger is still down; touched is cleared first so the lift that may
        // follow is ignored, and the recording ends as cancelled.
        if (audioMessageHelper != null && touched) {
            touched = false;
            onEndAudioRecord(true);
        }
        unregisterReceiver();
    }

    public void onDestroy() {
        unregisterReceiver();
        // Drops a pending mic-level refresh so it does not run after the screen is gone.
        uiHandler.removeCallbacksAndMessages(null);
        if (audioMessageHelper != null) {
            audioMessageHelper.destroyAudioRecorder();
        }
    }

    private void unregisterReceiver() {
        if (receiverRegistered) {
            container.activity.unregisterReceiver(commonWordsReceiver);
            receiverRegistered = false;
        }
    }

    /* ************************* AitTextChangeListener ************************* */

    @Override
    public void onTextAdd(String content, int start, int length) {
        Editable editable = messageEditText.getEditableText();
        // An out-of-range start appends at the end: with text "hi" (length 2), a start of 5 or -1
        // inserts at 2.
        int at = start < 0 || start > editable.length() ? editable.length() : start;
        editable.insert(at, content);
        // Cursor lands after the inserted content.
        messageEditText.setSelection(at + content.length());
    }

    @Override
    public void onTextDelete(int start, int length) {
        Editable editable = messageEditText.getEditableText();
        // End is clamped to the text length, e.g. text length 4, start 2, length 5 deletes 2..4; a
        // negative start or an empty range deletes nothing.
        int end = Math.min(start + length, editable.length());
        if (start >= 0 && start < end) {
            editable.delete(start, end);
        }
    }

    /* ************************* 语音录制 ************************* */

    /**
     * Press and hold records; sliding up out of the button and letting go discards the recording.
     * Without the microphone permission it is requested and nothing is recorded.
     */
    private void initAudioRecordButton() {
        audioRecordBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Checked on every press, since the permission can be revoked at any time.
                    if (ContextCompat.checkSelfPermission(container.activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(container.activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
                        return false;
                    }
                    // Set before starting, because onRecordStart ignores a start that arrives with
                    // touched false.
                    touched = true;
                    initAudioRecord();
                    onStartAudioRecord();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    if (touched) {
                        touched = false;
                        // A lift in the cancel zone discards the recording; a system ACTION_CANCEL
                        // is judged by the same position.
                        onEndAudioRecord(isCancelled(v, event));
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Only crossings into or out of the zone change anything, and only after the
                    // recorder has started.
                    cancelAudioRecord(isCancelled(v, event));
                }
                // Returning false lets the Button handle the touch too; being clickable it still
                // claims the gesture, so the later MOVE and UP events reach this listener.
                return false;
            }
        });
    }

    /**
     * Out of the button to either side, or more than 40 px above its top.
     */
    private static boolean isCancelled(View view, MotionEvent event) {
        int[] location = new int[2];
        // Raw coordinates are screen-based, so the button's position is taken on screen too.
        // Example: button spanning x 100..300 with top at 1500 cancels for raw y 1450 (below 1460)
        // but not 1470; anything under the top stays in.
        view.getLocationOnScreen(location);
        return event.getRawX() < location[0] || event.getRawX() > location[0] + view.getWidth()
                || event.getRawY() < location[1] - 40;
    }

    private void initAudioRecord() {
        // Created once, on the first press, with the UI kit's record type and maximum time; this
        // panel receives its callbacks.
        if (audioMessageHelper == null) {
            UIKitOptions options = NimUIKitImpl.getOptions();
            audioMessageHelper = new AudioRecorder(container.activity, options.audioRecordType, options.audioRecordMaxTime, this);
        }
    }

    private void onStartAudioRecord() {
        // Keeps the screen on for as long as the finger holds.
        container.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A new press starts uncancelled even if the previous one ended in the zone.
        cancelled = false;
        audioMessageHelper.startRecord();
    }

    private void onEndAudioRecord(boolean cancel) {
        // Cleared first so onRecordFail, whenever it arrives after this, shows no toast.
        started = false;
        // setFlags with value 0 and this mask clears only the keep-screen-on bit.
        container.activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The cancel flag tells the recorder whether to discard the recording or finish it.
        audioMessageHelper.completeRecord(cancel);
        audioRecordBtn.setText("按住 说话");
        stopAudioRecordAnim();
    }

    private void cancelAudioRecord(boolean cancel) {
        // Skips MOVE events while not started or when the zone state is unchanged, so the icon is
        // not reset on every move.
        if (!started || cancelled == cancel) {
            return;
        }
        cancelled = cancel;
        updateTimerTip(cancel);
    }

    private void updateTimerTip(boolean cancel) {
        if (cancel) {
            timerTip.setText(R.string.recording_cancel_tip);
            // Cancelled is already true here, so the level loop stops at its next tick and leaves
            // this icon in place.
            timerIcon.setBackgroundResource(R.drawable.im_cancelsend_icon);
        } else {
            timerTip.setText(R.string.recording_cancel);
            // Leaving the zone restarts the level loop at once.
            updateMicStatus();
        }
    }

    /**
     * Shows the microphone level (0..6 of the voicing icons) every 200 ms while recording and not
     * in the cancel zone.
     */
    private void updateMicStatus() {
        // Any pending refresh is dropped first, so calls from several paths never stack two loops.
        uiHandler.removeCallbacks(updateMicStatusTimer);
        if (audioMessageHelper == null || !started || cancelled) {
            return;
        }
        // Scales the amplitude to 0..6: 32767 gives 6, 20000 gives 4, and anything below 4682
        // gives 0; min caps the top.
        int level = Math.min(audioMessageHelper.getCurrentRecordMaxAmplitude() * 7 / 32768, 6);
        // imVoiceImg needs at least seven entries, indexes 0..6.
        timerIcon.setBackgroundResource(CommonUtils.imVoiceImg.get(level));
        uiHandler.postDelayed(updateMicStatusTimer, 200);
    }

    private void playAudioRecordAnim() {
        audioAnimLayout.setVisibility(View.VISIBLE);
        // Chronometer counts from now, showing this recording's elapsed time.
        time.setBase(SystemClock.elapsedRealtime());
        time.start();
    }

    private void stopAudioRecordAnim() {
        uiHandler.removeCallbacks(updateMicStatusTimer);
        audioAnimLayout.setVisibility(View.GONE);
        time.stop();
        // Base reset so it reads zero the next time it is shown.
        time.setBase(SystemClock.elapsedRealtime());
    }

    /* ************************* 录音回调 ************************* */

    @Override
    public void onRecordReady() {
    }

    /**
     * A recording that starts after the finger already left was ended by then; it changes
     * nothing here.
     */
    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {
        if (!touched) {
            return;
        }
        // From here isRecording is true, and level updates and cancel tips apply.
        started = true;
        audioRecordBtn.setText("松开 结束");
        // Starts the mic-level loop.
        updateTimerTip(false);
        playAudioRecordAnim();
    }

    /**
     * Recordings under one second are dropped. Others are sent as a custom voice message whose
     * length is rounded up to whole seconds.
     */
    @Override
    public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
        if (audioLength < 1000) {
            audioFile.delete();
            ToastHelper.showToast(container.activity, "录音时间太短");
            return;
        }
        // Rounded up to whole seconds: 1000 ms gives 1, 1001 ms gives 2, 59500 ms gives 60.
        long duration = (long) Math.ceil(audioLength / 1000.0);
        // The attachment carries a file URI of the local recording.
        CustomAudioAttachment attachment = new CustomAudioAttachment(Uri.fromFile(audioFile).toString(), duration);
        IMMessage audioMessage = MessageBuilder.createCustomMessage(container.account, container.sessionType, "[语音]", attachment);
        // The return value is ignored; a refused voice message is not retried and its file stays
        // in place.
        container.proxy.sendMessage(audioMessage);
    }

    @Override
    public void onRecordFail() {
        // Only failures during a started recording show a toast; others stay silent.
        if (started) {
            ToastHelper.showToast(container.activity, R.string.recording_error);
        }
    }

    @Override
    public void onRecordCancel() {
    }

    /**
     * At the maximum length the recording ends and is sent.
     */
    @Override
    public void onRecordReachedMaxTime(int maxTime) {
        // Same reset as onEndAudioRecord, plus touched cleared so the later finger lift is
        // ignored.
        started = false;
        touched = false;
        container.activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioRecordBtn.setText("按住 说话");
        stopAudioRecordAnim();
        // Called after the state reset, so any callback it triggers sees started as false.
        audioMessageHelper.handleEndRecord(true, maxTime);
    }
}
