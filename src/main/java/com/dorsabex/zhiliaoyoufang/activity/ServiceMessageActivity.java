/*
 * Runs the one-to-one chat screen for a patient service session and keeps its title, subtitle and
 * command toasts current. Callers go through start, which stores the patient map, contact id,
 * service info and tree flag in static fields before launching; initToolBar and fragment later
 * read from those statics, not from the intent. onCreate finishes at once unless the application
 * status is 1; otherwise it sets the title and online-state subtitle, then registers observers
 * that onDestroy removes.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dorsabex.common.utils.StatusBarUtil;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.application.ZlApplication;
import com.dorsabex.zhiliaoyoufang.bean.ServiceInfoModel;
import com.dorsabex.zhiliaoyoufang.fragment.ServiceMessageFragment;
import com.dorsabex.zhiliaoyoufang.nim.api.NimUIKit;
import com.dorsabex.zhiliaoyoufang.nim.api.model.contact.ContactChangedObserver;
import com.dorsabex.zhiliaoyoufang.nim.api.model.main.OnlineStateChangeObserver;
import com.dorsabex.zhiliaoyoufang.nim.api.model.user.UserInfoObserver;
import com.dorsabex.zhiliaoyoufang.nim.business.uinfo.UserInfoHelper;
import com.dorsabex.zhiliaoyoufang.nim.common.ToastHelper;
import com.dorsabex.zhiliaoyoufang.nim.impl.NimUIKitImpl;
import com.dorsabex.zhiliaoyoufang.nim.viewholder.MsgViewHolderBase;
import com.dorsabex.zhiliaoyoufang.view.CustomWebView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ServiceMessageActivity extends BaseServiceMessageActivity implements View.OnClickListener {
    /**
     * Overwritten by every call to start, so it always holds the info of the most recently
     * launched session.
     */
    public static ServiceInfoModel serviceInfoModel;

    private LinearLayout btnLeft;
    /**
     * Patient fields of the last launched session, replaced whole by start. Values are read as
     * value + "", so a missing key becomes the text "null", never null.
     */
    private static Map<String, Object> maps = new HashMap<>();
    /**
     * Contact id of the last launched session; onClick derives the patient id from it.
     */
    private static String pid = "";
    public static boolean showServieTree = true;

    /**
     * The statics are written before startActivity, so they are already set when the new instance
     * runs initToolBar and fragment. FLAG_ACTIVITY_CLEAR_TOP closes any activities above an
     * existing instance in the task instead of stacking another copy on top of them.
     */
    public static void start(Context context, String contactId, IMMessage anchor,
                             Map<String, Object> map, ServiceInfoModel info, boolean showTree) {
        MsgViewHolderBase.isServiceMessage = true;
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, ServiceMessageActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        maps = map;
        pid = contactId;
        serviceInfoModel = info;
        showServieTree = showTree;
        context.startActivity(intent);
    }

    @Override
    protected void initToolBar() {
        btnLeft = (LinearLayout) findView(R.id.btn_left);
        // Copies this patient's display fields into the User singleton so code reading
        // currentPatient* sees this session's patient; each missing key is stored as "null".
        User.getInstance().currentPatientAvatar = maps.get("avatar") + "";
        User.getInstance().currentPatientName = maps.get("name") + "";
        User.getInstance().currentPatientAlias = maps.get("alias") + "";
        User.getInstance().currentPatientMobile = maps.get("mobile") + "";
        User.getInstance().currentPatientSex = maps.get("sex") + "";
        User.getInstance().currentPatientAge = maps.get("age") + "";

        btnLeft.setOnClickListener(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.service_message_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any status other than 1 reinitialises the app and finishes before the title is set or
        // any observer is registered.
        if (ZlApplication.APP_STATUS != 1) {
            ZlApplication.reInitApp();
            finish();
            return;
        }
        // 设置窗口显示模式
        setStatusBar();

        requestBuddyInfo();
        displayOnlineState();
        registerObservers(true);
    }

    /**
     * Below API 23 only the bar colour is set; from API 23 on, light mode also gives dark
     * status-bar icons on the white bar.
     */
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        } else {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
            StatusBarUtil.setLightMode(this);//设置状态栏字体黑色
        }
    }

    @Override
    public void onClick(View v) {
        if (Util.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                Intent intent = new Intent(ServiceMessageActivity.this, CustomWebView.class);
                intent.putExtra("title", "病历详情");
                // Every "pat" in the contact id is removed, so "pat1024" gives patientid=1024.
                intent.putExtra("url", "https://clinic.example/patient-details/index?patientid=" +
                        pid.replace("pat", ""));
                startActivity(intent);
                break;
        }
    }

    /**
     * Also serves as the refresh step when user info for this account changes.
     */
    private void requestBuddyInfo() {
        setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
    }

    /**
     * 显示在线状态
     */

    private void displayOnlineState() {
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        String detailContent = NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(sessionId);
        setSubTitle(detailContent);
    }

    private OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // Batches that do not include this session's account cause no redraw.
            if (!accounts.contains(sessionId)) {
                return;
            }
            displayOnlineState();
        }
    };

    /**
     * true subscribes and false unsubscribes; onCreate and onDestroy pass opposite values, so each
     * listener goes through the same calls both ways. Online-state listeners are touched only
     * while the kit reports online state enabled.
     */
    private void registerObservers(boolean register) {
        MsgServiceObserve msgService = NIMClient.getService(MsgServiceObserve.class);
        msgService.observeCustomNotification(commandObserver, register);
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, register);
        registerFriendDataChangedObserver(register);
        if (NimUIKit.enableOnlineState()) {
            if (register) {
                registerOnlineStateChangeListeners();
            } else {
                unregisterOnlineStateChangeListeners();
            }
        }
    }

    private UserInfoObserver userInfoObserver = new UserInfoObserver() {
        @Override
        public void onUserInfoChanged(List<String> accounts) {
            if (!accounts.contains(sessionId)) {
                return;
            }
            requestBuddyInfo();
        }
    };

    private void registerOnlineStateChangeListeners() {
        NimUIKit.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver, true);

    }

    private void unregisterOnlineStateChangeListeners() {
        NimUIKit.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver, false);
    }

    /**
     * Nothing is shown unless the screen is resumed. Example: {"id":1} shows the long typing
     * toast, {"id":2} shows "command: {"id":2}", and content that is not JSON or lacks an int id
     * ends in the empty catch with no toast.
     */
    protected void showCommandMessage(CustomNotification message) {
        if (!isResume) {
            return;
        }

        String content = message.getContent();
        try {
            JSONObject json = new JSONObject(content);
            int id = json.getInt("id");
            if (id == 1) {
                ToastHelper.showToastLong(this, "对方正在输入...");
            } else {
                ToastHelper.showToast(this, "command: " + content);
            }
        } catch (Exception ignored) {
        }
    }

    private Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Passes only P2P notifications whose session id equals this screen's.
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }

            showCommandMessage(message);
        }
    };

    /**
     * Each of the four callbacks recomputes the title, whichever accounts changed.
     */
    private ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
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

    private void registerFriendDataChangedObserver(boolean register) {
        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
    }

    /**
     * Starts from the launch extras, which start always fills with at least account, and adds the
     * session type plus the patient fields from the static map as strings.
     */
    @Override
    protected ServiceMessageFragment fragment() {
        // 动态配置部分定制参数
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.P2P);

        arguments.putString("avatar", maps.get("avatar") + "");
        arguments.putString("name", maps.get("name") + "");
        arguments.putString("order_no", maps.get("order_no") + "");
        arguments.putString("sex", maps.get("sex") + "");
        arguments.putString("age", maps.get("age") + "");
        arguments.putString("end_time", maps.get("end_time") + "");
        arguments.putString("Phone_end_time", maps.get("Phone_end_time") + "");
        arguments.putString("left_count", maps.get("left_count") + "");


        ServiceMessageFragment ServiceMessageFragment = new ServiceMessageFragment();
        ServiceMessageFragment.setArguments(arguments);
        ServiceMessageFragment.setContainerId(R.id.message_fragment_container);
        return ServiceMessageFragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering runs after super.onDestroy; any exception it throws is dropped so teardown
        // still completes.
        try {
            registerObservers(false);
        } catch (Exception e) {
        }
    }

    /**
     * True from onResume until onStop; it is cleared in onStop, not onPause, so a paused but still
     * visible screen still shows command toasts.
     */
    private boolean isResume = false;

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResume = false;
    }

    @Override
    protected boolean enableSensor() {
        return true;
    }

}
