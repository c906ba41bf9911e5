/*
 * Runs a customer-service chat on the IM SDK. onCreateView inflates the page and finds the header
 * views. onActivityCreated then builds the message-list and input panels for the session named in
 * the arguments, registers for incoming messages and receipts, and fills the header. Messages from
 * the input panel and from the question broadcast both go through sendMessage, which hands them to
 * the SDK and adds them to the list at once. The lifecycle callbacks forward to both panels, and
 * onDestroy releases the panels, the observers and the receiver.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.ServiceMessageActivity;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.bean.QuestionModel;
import com.dorsabex.zhiliaoyoufang.nim.business.session.module.Container;
import com.dorsabex.zhiliaoyoufang.nim.business.session.module.ModuleProxy;
import com.dorsabex.zhiliaoyoufang.nim.business.session.module.input.InputPanel;
import com.dorsabex.zhiliaoyoufang.nim.common.CommonUtil;
import com.dorsabex.zhiliaoyoufang.nim.common.fragment.TFragment;
import com.dorsabex.zhiliaoyoufang.nim.impl.NimUIKitImpl;
import com.dorsabex.zhiliaoyoufang.nim.list.MessageListPanelEx;
import com.dorsabex.zhiliaoyoufang.view.PhoneOrderWebView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat page of ServiceMessageActivity (the customer-service conversation). The person shown with
 * the messages and the header come from the arguments the activity puts together (avatar, name,
 * sex, age, order_no, end_time, Phone_end_time, left_count) instead of a patient request. Messages
 * go straight to the IM service. A tap on a question of the service tree arrives as the broadcast
 * sendServiceMessageQuestion (extra position) and is sent as a text message.
 */
public class ServiceMessageFragment extends TFragment implements ModuleProxy, View.OnClickListener {

    /**
     * Taken from the account argument in parseIntent and used for the panels, the SDK chatting
     * account and outgoing question messages.
     */
    protected String sessionId;
    protected SessionTypeEnum sessionType;

    private View rootView;
    /**
     * Both panels are created in parseIntent, and the lifecycle, result and back handlers that
     * call them depend on it having run.
     */
    protected MessageListPanelEx messageListPanel;
    protected InputPanel inputPanel;

    /**
     * shuntParentLayout wraps the consultation-time row and the phone-time row, and it is shown
     * when either of them is.
     */
    private LinearLayout shuntParentLayout;
    private LinearLayout shuntPicTimeParent;
    private TextView shuntPicTime;
    private LinearLayout shuntPhoneTimeParent;
    private TextView shuntPhoneTime;
    private View btnCall;
    /**
     * Read from order_no in showServiceInfo; when it is empty, the call button only shows a toast.
     */
    private String phoneOrderNum;

    /**
     * Keeps repeated onResume calls from registering the receiver twice; onDestroy unregisters it
     * only when it is set.
     */
    private boolean mReceiverTag = false;
    /**
     * A single receiver instance, so the object that onResume registers is the same one that
     * onDestroy unregisters.
     */
    private QuestionReceiver questionReceiver = new QuestionReceiver();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.nim_service_message_fragment, container, false);
        shuntParentLayout = rootView.findViewById(R.id.shunt_parent_layout);
        shuntPicTimeParent = rootView.findViewById(R.id.shunt_pic_time_parent);
        shuntPicTime = rootView.findViewById(R.id.shunt_pic_time);
        shuntPhoneTimeParent = rootView.findViewById(R.id.shunt_phone_time_parent);
        shuntPhoneTime = rootView.findViewById(R.id.shunt_phone_time);
        btnCall = rootView.findViewById(R.id.btn_call);
        btnCall.setOnClickListener(this);

        // Returning false leaves the touch to the list, so it still scrolls; only a press hides
        // the keyboard.
        rootView.findViewById(R.id.messageListView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboard(v);
                }
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // parseIntent comes first because it sets sessionId and creates the panels that the later
        // callbacks use.
        parseIntent();
        showServiceInfo();
    }

    @Override
    public void onClick(View v) {
        // Taps that isFastClick flags are ignored.
        if (isFastClick()) {
            return;
        }
        if (v.getId() == R.id.btn_call) {
            if (StringUtils.isNull(phoneOrderNum)) {
                showToast("电话咨询订单号不存在，请前往电话咨询列表拨打。");
                return;
            }
            Intent intent = new Intent(mActivity, PhoneOrderWebView.class);
            intent.putExtra("order_no", phoneOrderNum);
            // The pid is the account with "pat" removed, so "pat42" becomes "42".
            intent.putExtra("pid", sessionId.replace("pat", ""));
            intent.putExtra("url", "https://clinic.example/phone-order/stay-detail?order_no=" + phoneOrderNum);
            startActivity(intent);
        }
    }

    private void parseIntent() {
        Bundle bundle = getArguments();
        sessionId = bundle.getString("account");
        // anchor is null when that argument is missing, and it is passed to the list panel as it
        // is.
        sessionType = (SessionTypeEnum) bundle.getSerializable("type");
        IMMessage anchor = (IMMessage) bundle.getSerializable("anchor");

        // The list shows the other side with the data the activity passed in; alias and mobile are
        // not among the arguments, the activity has put them on User before this runs.
        Map<String, Object> strings = new HashMap<>();
        strings.put("avatar", bundle.getString("avatar"));
        strings.put("name", bundle.getString("name"));
        strings.put("mobile", User.getInstance().currentPatientMobile);
        strings.put("alias", User.getInstance().currentPatientAlias);
        strings.put("sex", bundle.getString("sex"));
        strings.put("age", bundle.getString("age"));

        // The container passes this fragment to the panels as their ModuleProxy.
        Container container = new Container(getActivity(), sessionId, sessionType, this, true);
        // On a repeat call the existing list panel is reloaded with the new container and anchor
        // rather than rebuilt, and the input panel is kept as it is.
        if (messageListPanel == null) {
            messageListPanel = new MessageListPanelEx(container, rootView, anchor, false, true, strings);
        } else {
            messageListPanel.reload(container, anchor);
        }
        if (inputPanel == null) {
            inputPanel = new InputPanel(container, rootView, new ArrayList<>());
        }
        // onDestroy unregisters these same observer objects with register set to false.
        registerObservers(true);
    }

    /**
     * Same header as the patient chat: the time left of the consultation (end_time, epoch seconds,
     * plus left_count chances when there are any) and the phone window (Phone_end_time,
     * "[start,end]" in epoch seconds), whose row holds the call button for order_no. The arguments
     * arrive as text, "null" when the activity had no value; anything unreadable hides the header.
     */
    private void showServiceInfo() {
        Bundle bundle = getArguments();
        try {
            phoneOrderNum = bundle.getString("order_no");
            // parseInt throws on "null" or a missing value, which jumps to the catch and hides the
            // whole header, including the phone row that would be checked later.
            int endTime = Integer.parseInt(bundle.getString("end_time"));
            int leftCount = Integer.parseInt(bundle.getString("left_count"));
            int currentTime = (int) (System.currentTimeMillis() / 1000);
            // Example: with endTime in the future and leftCount 3, the row shows the getOverTime
            // text followed by "或3次机会". A past or zero endTime hides the row.
            if (endTime > 0 && endTime > currentTime) {
                shuntPicTimeParent.setVisibility(View.VISIBLE);
                if (leftCount > 0) {
                    shuntPicTime.setText(StringUtils.getOverTime(endTime) + "或" + leftCount + "次机会");
                } else {
                    shuntPicTime.setText(StringUtils.getOverTime(endTime));
                }
            } else {
                shuntPicTimeParent.setVisibility(View.GONE);
            }

            String phoneEndTime = bundle.getString("Phone_end_time");
            // Example: "[100,200]" becomes ["100","200"], and the row shows
            // getStartEndTime(100000, 200000). "[0,0]", a single value or a null argument hides
            // the row, and a value that is not a number throws into the catch.
            String[] phoneTimes = phoneEndTime == null ? new String[0] : phoneEndTime.replaceAll("\\[", "").replaceAll("\\]", "").split(",");
            if (StringUtils.notNull(phoneEndTime) && phoneTimes.length > 1 && !phoneTimes[0].equals("0") && !phoneTimes[1].equals("0")) {
                shuntPhoneTimeParent.setVisibility(View.VISIBLE);
                shuntPhoneTime.setText(StringUtils.getStartEndTime(Long.parseLong(phoneTimes[0]) * 1000, Long.parseLong(phoneTimes[1]) * 1000));
            } else {
                shuntPhoneTimeParent.setVisibility(View.GONE);
            }
            shuntParentLayout.setVisibility((shuntPicTimeParent.getVisibility() == View.VISIBLE || shuntPhoneTimeParent.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            shuntParentLayout.setVisibility(View.GONE);
        }
    }

    Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            // Empty batches are skipped; otherwise the list panel receives them and sendReceipt is
            // called.
            if (CommonUtil.isEmpty(messages)) {
                return;
            }
            messageListPanel.onIncomingMessage(messages);
            messageListPanel.sendReceipt();
        }
    };

    private Observer<List<MessageReceipt>> messageReceiptObserver = new Observer<List<MessageReceipt>>() {
        @Override
        public void onEvent(List<MessageReceipt> messageReceipts) {
            // Receipts reach this observer only when shouldHandleReceipt was true at registration.
            messageListPanel.receiveReceipt();
        }
    };

    /**
     * true subscribes and false unsubscribes the same observer fields, so these must remain the
     * same instances for the whole life of the fragment.
     */
    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingMessageObserver, register);
        if (NimUIKitImpl.getOptions().shouldHandleReceipt) {
            service.observeMessageReceipt(messageReceiptObserver, register);
        }
    }

    @Override
    public boolean sendMessage(IMMessage msg) {
        // A message whose content StringUtils.isNull rejects is not sent, false is returned, and
        // nothing is added to the list.
        if (StringUtils.isNull(msg.getContent())) {
            return false;
        }
        // The result callbacks are empty; the list is updated right after this call, before the
        // outcome is known.
        NIMClient.getService(MsgService.class).sendMessage(msg, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {

            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
        messageListPanel.onMsgSend(msg);
        return true;
    }

    @Override
    public void onInputPanelExpand() {
        messageListPanel.scrollToBottom();
    }

    @Override
    public void shouldCollapseInputPanel() {
        inputPanel.collapse(false);
    }

    @Override
    public boolean isLongClickEnabled() {
        // Long presses are turned off while the input panel is recording.
        return !inputPanel.isRecording();
    }

    @Override
    public void onItemFooterClick(IMMessage message) {

    }

    @Override
    public void onMsgSend(IMMessage message) {
        // Adds a message the panels report as sent to the list, which is the same last step
        // sendMessage takes.
        messageListPanel.onMsgSend(message);
    }

    /**
     * A question tapped in the service-tree message. position counts within the first ten
     * questions of ServiceMessageActivity.serviceInfoModel, the list the message shows.
     */
    protected class QuestionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives -1, which the range check below rejects, as it does any index
            // past the end of the list.
            int position = intent.getIntExtra("position", -1);
            // serviceInfoModel is a static of the activity, and the broadcast is ignored until it
            // and its service tree are present.
            if (ServiceMessageActivity.serviceInfoModel == null || ServiceMessageActivity.serviceInfoModel.getService_tree() == null) {
                return;
            }
            List<QuestionModel> questions = ServiceMessageActivity.serviceInfoModel.getService_tree().getQus();
            if (questions == null || position < 0 || position >= questions.size()) {
                return;
            }
            // The question title is sent to sessionId as a plain-text P2P message, whatever
            // sessionType holds.
            IMMessage message = MessageBuilder.createTextMessage(sessionId, SessionTypeEnum.P2P, questions.get(position).getQus_title());
            sendMessage(message);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both panels, the input panel first.
        inputPanel.onActivityResult(requestCode, resultCode, data);
        messageListPanel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The chatting account is cleared while the page is hidden, and onResume sets it back to
        // this session.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        inputPanel.onPause();
        messageListPanel.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        inputPanel.onResume();
        messageListPanel.onResume();
        // Set after both panels resume, marking this session as the one on screen.
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
        // mReceiverTag stays true after the first registration, so later resumes skip this block.
        if (!mReceiverTag) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("sendServiceMessageQuestion");
            // Sent by the service-tree message of this app only.
            ContextCompat.registerReceiver(mActivity.getApplicationContext(), questionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            mReceiverTag = true;
        }
    }

    @Override
    protected int getLayoutId() {
        // The layout is inflated directly in onCreateView.
        return 0;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroy() {
        // Teardown runs after super.onDestroy, and any exception thrown in these steps is caught
        // and ignored.
        super.onDestroy();
        try {
            if (messageListPanel != null) {
                messageListPanel.onDestroy();
            }
            registerObservers(false);
            if (inputPanel != null) {
                inputPanel.onDestroy();
            }
            // Unregisters only if onResume registered it, and does so on the same application
            // context that was used there.
            if (questionReceiver != null && mReceiverTag) {
                mActivity.getApplicationContext().unregisterReceiver(questionReceiver);
            }
        } catch (Exception e) {

        }
    }

    public boolean onBackPressed() {
        // collapse(true) is tried first; the list panel is asked only when it returns false, and
        // the method returns true if either call does.
        return inputPanel.collapse(true) || messageListPanel.onBackPressed();
    }
}
