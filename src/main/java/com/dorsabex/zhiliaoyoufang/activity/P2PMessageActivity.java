/*
 * Peer-to-peer chat screen. start launches it with the contact account and an optional anchor
 * message, MessageFragment shows the conversation, and the toolbar shows the current patient's
 * name, sex and age from the User singleton. onCreate registers four observers (custom
 * notifications, user info, contact changes, online state) through registerObservers(true), and
 * onDestroy removes them with registerObservers(false). The observers ignore events for other
 * sessions and otherwise refresh the title or subtitle, or show a command toast. isResume is set
 * in onResume and cleared in onStop, and it limits command toasts to the time the screen is shown.
 * The right button opens PatientInfoActivity for this session's patient.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsabex.common.utils.StatusBarUtil;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.application.ZlApplication;
import com.dorsabex.zhiliaoyoufang.fragment.MessageFragment;
import com.dorsabex.zhiliaoyoufang.nim.api.NimUIKit;
import com.dorsabex.zhiliaoyoufang.nim.api.model.contact.ContactChangedObserver;
import com.dorsabex.zhiliaoyoufang.nim.api.model.main.OnlineStateChangeObserver;
import com.dorsabex.zhiliaoyoufang.nim.api.model.user.UserInfoObserver;
import com.dorsabex.zhiliaoyoufang.nim.business.uinfo.UserInfoHelper;
import com.dorsabex.zhiliaoyoufang.nim.common.ToastHelper;
import com.dorsabex.zhiliaoyoufang.nim.impl.NimUIKitImpl;
import com.dorsabex.zhiliaoyoufang.nim.viewholder.MsgViewHolderBase;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class P2PMessageActivity extends BaseMessageActivity implements View.OnClickListener {
    private boolean isResume = false;
    /**
     * Holds the contactId from the last call to start. It is static, so it is shared by all
     * instances.
     */
    private static String pid="";

    private TextView title;
    private TextView sex;
    private TextView age;
    private TextView btnRight;


    private LinearLayout messageFragmentContainer;
    private LinearLayout btnLeft;

    /**
     * Resets the shared MsgViewHolderBase.isServiceMessage flag before launching.
     * FLAG_ACTIVITY_CLEAR_TOP reuses an instance of this activity already in the task and removes
     * the activities above it.
     */
    public static void start(Context context, String contactId, IMMessage anchor) {
        MsgViewHolderBase.isServiceMessage=false;
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, P2PMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        pid=contactId;
        context.startActivity(intent);
    }

    private Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Only P2P notifications whose session id matches this chat get through. The others
            // are dropped silently.
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            showCommandMessage(message);
        }
    };

    /**
     * 监听对方的个人信息变化
     */
    private UserInfoObserver userInfoObserver = new UserInfoObserver() {
        @Override
        public void onUserInfoChanged(List<String> accounts) {
            // Change lists that do not include this chat's account are ignored.
            if (!accounts.contains(sessionId)) {
                return;
            }
            requestBuddyInfo();
        }
    };

    /**
     * 监听好友信息变化
     */
    private ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            // All four callbacks recompute the title without checking which accounts changed, so
            // any friend or blacklist change refreshes it.
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }
    };

    private OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新 toolbar
            if (!accounts.contains(sessionId)) {
                // 若非同一 account 则 return
                return;
            }
            P2PMessageActivity.this.displayOnlineState();
        }
    };

    @Override
    protected MessageFragment fragment() {
        // The launch extras are reused as the fragment arguments, so the account and anchor reach
        // the fragment together with type P2P. start always puts account, so the extras exist when
        // the activity is launched through it.
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("type",SessionTypeEnum.P2P);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.nim_message_activity;
    }

    @Override
    protected void initToolBar() {
        messageFragmentContainer = (LinearLayout) findView(R.id.message_fragment_container);
        btnLeft = (LinearLayout) findView(R.id.btn_left);
        title = (TextView) findView(R.id.title_text);
        sex = (TextView) findView(R.id.title_sex);
        age = (TextView) findView(R.id.title_age);
        btnRight = (TextView) findView(R.id.btn_right);
        // The right button is made visible here because it is the entry point to the patient
        // archive.
        btnRight.setVisibility(View.VISIBLE);

        messageFragmentContainer.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        // This call relies on all six views above being found first, because it measures them.
        refreshUserInfo();
    }

    @Override
    protected boolean enableSensor() {
        return true;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the app state is not 1, the app is re-initialised and the activity closes. This
        // return comes before the status bar setup and before the observers are registered.
        if(ZlApplication.APP_STATUS!=1){
            ZlApplication.reInitApp();
            finish();
            return;
        }
        setStatusBar();
        requestBuddyInfo();
        displayOnlineState();
        registerObservers(true);
    }

    protected void setStatusBar() {
        // Below Android M only the white color is applied. On M and above, the three-argument
        // setColor is used and setLightMode is also called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        } else {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
            StatusBarUtil.setLightMode(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped.
        if (Util.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.message_fragment_container:
                Util.hideInput(this);
                break;
            case R.id.btn_right:
                Intent archiveIntent=new Intent(P2PMessageActivity.this,PatientInfoActivity.class);
                // The patient id is the session id with every "pat" removed, e.g. "pat123" becomes
                // "123".
                archiveIntent.putExtra("pid",sessionId.replace("pat",""));
                archiveIntent.putExtra("showMoreAction", false);
                startActivity(archiveIntent);
                break;
        }
    }

    /**
     * The title shows "alias（name）" when an alias exists, e.g. alias A and name B give "A（B）", and
     * only the name otherwise. The age gets "岁" appended and is set only when it is not null. Any
     * exception while doing this is swallowed.
     */
    private void refreshUserInfo() {
        try {
            title.setText(StringUtils.isNull(User.getInstance().currentPatientAlias)?
                    User.getInstance().currentPatientName :
                    User.getInstance().currentPatientAlias+"（"+User.getInstance().currentPatientName+"）"
            );
            sex.setText(CommonUtils.getGender(User.getInstance().currentPatientSex));
            if (User.getInstance().currentPatientAge != null) {
                age.setText(String.valueOf(User.getInstance().currentPatientAge) + "岁");
            }

            // UNSPECIFIED specs make each view report its natural width before layout has run.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            title.measure(w,h);
            int title_width=title.getMeasuredWidth();
            sex.measure(w,h);
            int sex_width=sex.getMeasuredWidth();
            age.measure(w,h);
            int age_width=age.getMeasuredWidth();

            btnLeft.measure(w,h);
            int btnLeft_width=btnLeft.getMeasuredWidth();
            btnRight.measure(w,h);
            int btnRight_width=btnRight.getMeasuredWidth();

            // Title space is the display width minus both buttons. Example: display 1080, left
            // 150, right 200 gives 730. With title 600, sex 60 and age 100 the total is 760, which
            // is more than 730, so the title is narrowed to 730 - 60 - 100 - area2.
            int needWidth=Util.getDisplayWidth(this)-btnLeft_width-btnRight_width;
            int area1 = Util.dp2px(this,8);
            int area2 = 0;
            // area2 is the gap before the sex label: 8dp without an alias, 4dp with one. The same
            // value is taken off the narrowed title width.
            if (StringUtils.isNull(User.getInstance().currentPatientAlias)) {
                area2 = Util.dp2px(this,8);
            } else {
                area2 = Util.dp2px(this,4);
            }
            if(title_width+sex_width+age_width>needWidth){
                title.getLayoutParams().width=(needWidth-sex_width-age_width)-area2;
            }
            ((LinearLayout.LayoutParams) sex.getLayoutParams()).leftMargin = area2;

        } catch (Exception e) {
        }
    }

    // 请求对方个人信息
    private void requestBuddyInfo() {
        // Only recomputes the title from UserInfoHelper. This method makes no request of its own.
        setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
    }

    // 设置 toolBar 显示在线状态
    private void displayOnlineState() {
        // When online state is disabled, no subtitle is set.
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        String detailContent = NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(sessionId);
        setSubTitle(detailContent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerObservers(false);
    }

    /**
     * One method both registers and unregisters, so the two calls stay symmetric. The online-state
     * listener is touched only when that feature is enabled.
     */
    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeCustomNotification(commandObserver, register);
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
        if (NimUIKit.enableOnlineState()) {
            NimUIKit.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver, register);
        }
    }

    protected void showCommandMessage(CustomNotification message) {
        // Commands that arrive while the screen is not shown are discarded and never queued.
        if (!isResume) {
            return;
        }

        String content = message.getContent();
        try {
            JSONObject json = new JSONObject(content);
            // An id of 1 shows the typing toast, and any other id shows the raw content. Content
            // that is not JSON, or has no int id, throws and is ignored.
            int id = json.getInt("id");
            if (id == 1) {
                ToastHelper.showToastLong(this, "对方正在输入...");
            } else {
                //其他指令
                ToastHelper.showToast(this, "command: " + content);
            }
        } catch (Exception ignored) {
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The flag is cleared in onStop rather than onPause, so toasts can still show while the
        // screen is partly covered.
        isResume = false;
    }
}
