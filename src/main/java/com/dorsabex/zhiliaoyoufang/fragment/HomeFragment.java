/*
 * Sets up the home tab when initData runs: it wires the refresh listener, builds the action grid,
 * starts the unread-message observer, draws the cached user record at once and then requests a
 * fresh one. Every button and grid action passes the fast-click guard. Prescribing and patient
 * entries also pass checkVerify, which reads the status and login type from the shared User
 * singleton. refreshUserInfo and refreshServiceMessage redraw from that singleton and from the
 * local IM recent-contact list. Both run again in onResume, and refreshUserInfo also runs after
 * every successful reload.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.CreationArticleActivity;
import com.dorsabex.zhiliaoyoufang.activity.DraftListActivity;
import com.dorsabex.zhiliaoyoufang.activity.EvaluateActivity;
import com.dorsabex.zhiliaoyoufang.activity.FollowupSheetActivity;
import com.dorsabex.zhiliaoyoufang.activity.InvitedActivity;
import com.dorsabex.zhiliaoyoufang.activity.MainActivity;
import com.dorsabex.zhiliaoyoufang.activity.NoticeActivity;
import com.dorsabex.zhiliaoyoufang.activity.NotificationToChatActivity;
import com.dorsabex.zhiliaoyoufang.activity.PhoneOrderActivity;
import com.dorsabex.zhiliaoyoufang.activity.PicAuthActivity;
import com.dorsabex.zhiliaoyoufang.activity.PicPrescribingActivity;
import com.dorsabex.zhiliaoyoufang.activity.PrescribeListActivity;
import com.dorsabex.zhiliaoyoufang.activity.SelectDoctorActivity;
import com.dorsabex.zhiliaoyoufang.activity.ServiceSettingActivity;
import com.dorsabex.zhiliaoyoufang.activity.SystemMessageActivity;
import com.dorsabex.zhiliaoyoufang.activity.TemplateActivity;
import com.dorsabex.zhiliaoyoufang.activity.UserInfoActivity;
import com.dorsabex.zhiliaoyoufang.activity.VerifyInstitutionPicActivity;
import com.dorsabex.zhiliaoyoufang.adapter.HomeActionAdapterViewHolder;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.HomeActionBtnBean;
import com.dorsabex.zhiliaoyoufang.bean.MessageDatabaseModel;
import com.dorsabex.zhiliaoyoufang.bean.UserInfoModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.constant.Constants;
import com.dorsabex.zhiliaoyoufang.database.message.MessageDataBase;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.BannerView;
import com.dorsabex.zhiliaoyoufang.view.dialog.InvitedDoctorQrcodeDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zaaach.transformerslayout.TransformersLayout;
import com.zaaach.transformerslayout.holder.Holder;
import com.zaaach.transformerslayout.holder.TransformersHolderCreator;
import com.zaaach.transformerslayout.listener.OnTransformersItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Home tab. The header and the four counters come from the User singleton and are reloaded from
 * the user-info request on pull-to-refresh; after each reload the refreshUserInfo broadcast tells
 * the other tabs. The action grid holds the Constants.HOME_ACTION_* entries, the message button
 * shows how many local system messages are unread, and the bottom card shows the latest message of
 * the customer-service conversation.
 */
public class HomeFragment extends BaseFragment {

    /**
     * NIM account of the fixed customer-service conversation; push messages of that kind open the
     * same id.
     */
    private static final String SERVICE_ACCOUNT = "1877830";

    /**
     * ButterKnife assigns these fields when the view is bound and clears them on unbind. That is
     * why the callbacks below test userName, customerPoint, serviceNewMessage or refreshLayout for
     * null before using them.
     */
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.change_doctor_btn)
    LinearLayout changeDoctorBtn;
    @BindView(R.id.home_avatar_iv)
    ImageView homeAvatar;
    @BindView(R.id.home_user_name)
    TextView userName;
    @BindView(R.id.verify_status_tv)
    TextView verifyStatus;
    @BindView(R.id.doctor_honor_parent)
    LinearLayout doctorHonorParent;
    @BindView(R.id.doctor_honor)
    TextView doctorHonor;
    @BindView(R.id.duty_count_tv)
    TextView dutyCountTv;
    @BindView(R.id.prescription_count_tv)
    TextView prescriptionCountTv;
    @BindView(R.id.followup_sheet_count_tv)
    TextView followupSheetCountTv;
    @BindView(R.id.evaluate_count_tv)
    TextView evaluateCountTv;
    @BindView(R.id.verify_btn)
    RelativeLayout verifyBtn;
    @BindView(R.id.notice_tv)
    TextView noticeTv;
    @BindView(R.id.top_activity_parent)
    RelativeLayout topActivityParent;
    @BindView(R.id.top_activity_icon)
    ImageView topActivityIcon;
    @BindView(R.id.top_activity_content)
    TextView topActivityContent;
    @BindView(R.id.customer_point)
    TextView customerPoint;
    @BindView(R.id.bv_banner)
    BannerView banner;
    /**
     * The grid renders actionList through HomeActionAdapterViewHolder and reports taps by list
     * position.
     */
    @BindView(R.id.action_recyclerview)
    TransformersLayout<HomeActionBtnBean> actionRv;
    @BindView(R.id.card_recyclerview)
    RecyclerView cardRv;
    @BindView(R.id.service_head)
    ImageView serviceHead;
    @BindView(R.id.unread_number_tip)
    TextView unreadNumberTip;
    @BindView(R.id.service_nickname)
    TextView serviceNickname;
    @BindView(R.id.service_date_time)
    TextView serviceDateTime;
    @BindView(R.id.service_new_message)
    TextView serviceNewMessage;

    /**
     * The grid's click positions index into this list, so it must hold exactly what was passed to
     * actionRv.load.
     */
    private List<HomeActionBtnBean> actionList = new ArrayList<>();
    /**
     * Kept in a field so the observed query lives as long as the fragment. The observer itself
     * stops with the view lifecycle.
     */
    private LiveData<List<MessageDatabaseModel>> unreadMessageLive;

    @Override
    protected int getLayoutId() {
        return R.layout.home_layout;
    }

    @Override
    protected void initData() {
        // These two have no binding of their own; they share the fragment's onClick.
        verifyBtn.setOnClickListener(this);
        noticeTv.setOnClickListener(this);

        // This tab only refreshes; there are no further pages to load.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getUserInfo();
            }
        });

        // The grid and observer are set up first. Then the cached User record is drawn at once,
        // and getUserInfo replaces it when the request returns.
        initActionData();
        observerUnreadMessage();
        refreshUserInfo();
        getUserInfo();
    }

    /**
     * One button per Constants.HOME_ACTION_* code. The order here is the order on screen; the
     * click is routed by the code, not by the position.
     */
    private void initActionData() {
        // Clearing first stops the list from doubling if initData runs again for a new view.
        actionList.clear();
        actionList.add(new HomeActionBtnBean(R.drawable.home_action_prescribing, "门诊处方", Constants.HOME_ACTION_PRESCRIBING));
        actionList.add(new HomeActionBtnBean(R.drawable.home_action_prescribing_pic, "电子开方", Constants.HOME_ACTION_PRESCRIBING_PIC));
        actionList.add(new HomeActionBtnBean(R.drawable.home_action_pic_auth, "图文问诊", Constants.HOME_ACTION_PIC_AUTH));
        actionList.add(new HomeActionBtnBean(R.drawable.home_action_phone_order, "电话预约", Constants.HOME_ACTION_PHONE_ORDER));
        actionList.add(new HomeActionBtnBean(R.drawable.home_action_comsultation_room, "会诊室", Constants.HOME_ACTION_COMSULTATION_ROOM));
        actionList.add(new HomeActionBtnBean(R.drawable.home_action_template, "处方模板", Constants.HOME_ACTION_TEMPLATE));
        actionList.add(new HomeActionBtnBean(R.drawable.home_action_darft, "开方草稿", Constants.HOME_ACTION_DARFT));
        actionList.add(new HomeActionBtnBean(R.drawable.home_action_invited_patient, "邀请就诊", Constants.HOME_ACTION_INVITED_PATIENT));
        actionList.add(new HomeActionBtnBean(R.drawable.home_action_invited_doctor, "邀请同道", Constants.HOME_ACTION_INVITED_DOCTOR));
        actionList.add(new HomeActionBtnBean(R.drawable.home_action_article, "宣教会诊", Constants.HOME_ACTION_ARTICLE));
        actionList.add(new HomeActionBtnBean(R.drawable.home_action_publish, "发布公告", Constants.HOME_ACTION_PUBLISH));
        actionList.add(new HomeActionBtnBean(R.drawable.home_action_service_site, "服务设置", Constants.HOME_ACTION_SERVICE_SITE));

        actionRv.addOnTransformersItemClickListener(new OnTransformersItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Maps the tapped position back to its action code. For example, position 4 gives
                // HOME_ACTION_COMSULTATION_ROOM.
                homeAction(actionList.get(position).getAction());
            }
        });
        // The holder creator supplies the item layout and the holder that draws each
        // HomeActionBtnBean.
        actionRv.load(actionList, new TransformersHolderCreator<HomeActionBtnBean>() {
            @Override
            public Holder<HomeActionBtnBean> createHolder(View itemView) {
                return new HomeActionAdapterViewHolder(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_home_action;
            }
        });
    }

    /**
     * Doctor accounts must be verified (status 4, 7 or 8) before any home action; otherwise the
     * verification dialog is shown, as the web pages' prescribing entry does. Assistant accounts
     * pass.
     */
    private boolean checkVerify() {
        int status = User.getInstance().getStatus();
        // Both conditions must hold to block. A doctor with status 5 is stopped and shown the
        // dialog; an assistant with status 5 passes, because the login-type test fails.
        if (status != 4 && status != 7 && status != 8 && User.getInstance().getLoginType(mActivity) == Constants.LOGIN_TYPE_DOCTOR) {
            CommonUtils.showVerifyDialog(mActivity);
            return false;
        }
        return true;
    }

    private void homeAction(int action) {
        // Rapid repeated taps are dropped before the verification check, so the dialog cannot
        // stack up.
        if (isFastClick()) {
            return;
        }
        if (!checkVerify()) {
            return;
        }
        switch (action) {
            case Constants.HOME_ACTION_PRESCRIBING:
                // Face-to-face prescribing on its form tab.
                CommonUtils.startPrescribing(mActivity, Constants.PRESCRIBING_FACE, 0);
                break;
            case Constants.HOME_ACTION_PRESCRIBING_PIC:
                startActivity(new Intent(mActivity, PicPrescribingActivity.class));
                break;
            case Constants.HOME_ACTION_PIC_AUTH:
                startActivity(new Intent(mActivity, PicAuthActivity.class));
                break;
            case Constants.HOME_ACTION_PHONE_ORDER:
                startActivity(new Intent(mActivity, PhoneOrderActivity.class));
                break;
            case Constants.HOME_ACTION_COMSULTATION_ROOM:
                // The consultation room is not its own screen. It switches MainActivity to the
                // message tab.
                showMainMenu(Constants.MAIN_PAGE_MESSAGE);
                break;
            case Constants.HOME_ACTION_TEMPLATE:
                startActivity(new Intent(mActivity, TemplateActivity.class));
                break;
            case Constants.HOME_ACTION_DARFT:
                startActivity(new Intent(mActivity, DraftListActivity.class));
                break;
            case Constants.HOME_ACTION_INVITED_PATIENT:
                startActivity(new Intent(mActivity, InvitedActivity.class));
                break;
            case Constants.HOME_ACTION_INVITED_DOCTOR:
                InvitedDoctorQrcodeDialog qrcodeDialog = new InvitedDoctorQrcodeDialog(mActivity);
                // The dialog is built first, but it is shown only while the hosting activity is
                // still alive.
                if (mActivity.isDestroyed()) {
                    return;
                }
                qrcodeDialog.show();
                break;
            case Constants.HOME_ACTION_ARTICLE:
                startActivity(new Intent(mActivity, CreationArticleActivity.class));
                break;
            case Constants.HOME_ACTION_PUBLISH:
                startActivity(new Intent(mActivity, NoticeActivity.class));
                break;
            case Constants.HOME_ACTION_SERVICE_SITE:
                startActivity(new Intent(mActivity, ServiceSettingActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Switches MainActivity to another tab through its currentMenu extra, as the prescribing
     * screens do after a fast prescription.
     */
    private void showMainMenu(int menu) {
        Intent intent = new Intent(mActivity, MainActivity.class);
        // With FLAG_ACTIVITY_SINGLE_TOP, an existing MainActivity at the top of the task receives
        // the intent instead of a new instance being started.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("currentMenu", menu);
        startActivity(intent);
    }

    @Override
    @OnClick({R.id.change_doctor_btn, R.id.home_avatar_iv, R.id.home_user_name, R.id.customer_btn,
            R.id.patient_count_btn_ll, R.id.order_count_btn_ll, R.id.followup_sheet_btn_ll,
            R.id.evaluate_btn_ll, R.id.service_message_parent_layout})
    public void onClick(View view) {
        // The same fast-click guard as the grid, shared across all buttons on this tab.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.change_doctor_btn:
                // Assistant accounts pick the doctor's studio to work in.
                startActivity(new Intent(mActivity, SelectDoctorActivity.class));
                break;
            case R.id.home_avatar_iv:
            case R.id.home_user_name:
                // Assistant accounts are turned away from the doctor's profile before the status
                // is looked at.
                if (User.getInstance().getLoginType(mActivity) == Constants.LOGIN_TYPE_ASSISTANT) {
                    showToast("医助身份不能使用");
                    return;
                }
                int status = User.getInstance().getStatus();
                // Uses the same verified statuses as checkVerify: 4, 7 and 8 open the profile, and
                // any other status gets the verification dialog.
                if (status == 4 || status == 7 || status == 8) {
                    startActivity(new Intent(mActivity, UserInfoActivity.class));
                } else {
                    CommonUtils.showVerifyDialog(mActivity);
                }
                break;
            // This button is reached only through the listener set in initData, not through the
            // annotation list.
            case R.id.verify_btn:
                CommonUtils.showVerifyDialog(mActivity);
                break;
            case R.id.notice_tv:
                if (User.getInstance().getLoginType(mActivity) == Constants.LOGIN_TYPE_ASSISTANT) {
                    showToast("医助身份不能使用");
                    return;
                }
                startActivity(new Intent(mActivity, VerifyInstitutionPicActivity.class));
                break;
            case R.id.customer_btn:
                startActivity(new Intent(mActivity, SystemMessageActivity.class));
                break;
            // The patient count opens MainActivity's patient tab instead of a separate screen.
            case R.id.patient_count_btn_ll:
                if (checkVerify()) {
                    showMainMenu(Constants.MAIN_PAGE_PATIENT);
                }
                break;
            case R.id.order_count_btn_ll:
                if (checkVerify()) {
                    startActivity(new Intent(mActivity, PrescribeListActivity.class));
                }
                break;
            case R.id.followup_sheet_btn_ll:
                if (checkVerify()) {
                    startActivity(new Intent(mActivity, FollowupSheetActivity.class));
                }
                break;
            case R.id.evaluate_btn_ll:
                if (checkVerify()) {
                    startActivity(new Intent(mActivity, EvaluateActivity.class));
                }
                break;
            case R.id.service_message_parent_layout: {
                // Opens the customer-service conversation the way its push notification does.
                Intent intent = new Intent(mActivity, NotificationToChatActivity.class);
                // The conversation id goes in the pid extra that NotificationToChatActivity reads.
                intent.putExtra("pid", SERVICE_ACCOUNT);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Fills the header, the verification notes and the counters from the User singleton. It may
     * run from a late callback after the views are unbound, hence the check.
     */
    public void refreshUserInfo() {
        // Returns quietly when the fragment is detached or its views are unbound, for example
        // after a reload that finishes late.
        if (mActivity == null || userName == null) {
            return;
        }
        User user = User.getInstance();
        // Glide is given the application context, so the avatar load is not tied to this
        // fragment's lifecycle.
        Glide.with(mActivity.getApplicationContext()).load(user.getAvatar()).into(homeAvatar);
        // Only assistant accounts see the switch-doctor button.
        changeDoctorBtn.setVisibility(user.getLoginType(mActivity) == Constants.LOGIN_TYPE_ASSISTANT ? View.VISIBLE : View.GONE);

        int status = user.getStatus();
        boolean verified = status == 4 || status == 7 || status == 8;
        // For example, status 4 shows the doctor's name, while status 2 shows the mobile number
        // instead.
        userName.setText(verified ? user.getName() : user.getMobile());
        verifyStatus.setText(CommonUtils.getStatusName(status));
        // getStatusName knows no name for the onboarded statuses 7 and 8 ("未知认证状态").
        verifyStatus.setVisibility(status == 7 || status == 8 ? View.GONE : View.VISIBLE);
        // Unverified accounts (and those under review) get the verification entry.
        verifyBtn.setVisibility(verified ? View.GONE : View.VISIBLE);
        // Status 7 must still send its certificates; the same notice as on the profile tab.
        noticeTv.setVisibility(status == 7 ? View.VISIBLE : View.GONE);
        // The deadline text comes from the User record. The trailing link is coloured through the
        // HTML font tag.
        noticeTv.setText(Html.fromHtml("为保障您的正常使用，请在 " + user.getSub_exam_day() + " 内完成「医师资质认证」审核，未完成认证账户将暂停使用 <font color=\"#4270db\">去完善 ></font>"));
        // The honour row is hidden when the tag is empty or missing.
        if (StringUtils.notNull(user.getHonor_tag())) {
            doctorHonorParent.setVisibility(View.VISIBLE);
            doctorHonor.setText(user.getHonor_tag());
        } else {
            doctorHonorParent.setVisibility(View.GONE);
        }

        // The four counters are drawn as plain integers from the record last stored in User.
        dutyCountTv.setText(String.valueOf(user.getDuty_count()));
        prescriptionCountTv.setText(String.valueOf(user.getPrescription_count()));
        followupSheetCountTv.setText(String.valueOf(user.getFollowup_count()));
        evaluateCountTv.setText(String.valueOf(user.getEvaluate_count()));
    }

    /**
     * Reloads the doctor's record. On success the User singleton is replaced, this tab redraws and
     * the other tabs are told through the refreshUserInfo broadcast.
     */
    private void getUserInfo() {
        // The map is empty, so the request carries only the parameters that
        // SecurityUtils.createParams adds.
        TreeMap<Object, Object> map = new TreeMap<>();
        OkGo.<UserInfoModel>post("https://clinic.example/app/v2/user/user-info")
                .params(SecurityUtils.createParams(mActivity, map))
                .execute(new ModelCallback<UserInfoModel>(mActivity, UserInfoModel.class) {
                    @Override
                    public void onSuccess(Response<UserInfoModel> response) {
                        // The stored user record is replaced first, so the redraw and the IM login
                        // below read the new values.
                        User.getInstance().setUserInfo(mActivity, response.body());
                        User.getInstance().setLogin(mActivity, true);
                        // The IM account is the doctor's uid, known only from here after a
                        // restart or a change of studio; only the sign-in screens log in otherwise.
                        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(User.getInstance().getUid()),
                                User.getInstance().getIm_token(mActivity)));
                        // The refresh spinner is stopped on success and on error alike; the null
                        // check covers a view that is already unbound.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                        refreshUserInfo();
                        Intent intent = new Intent();
                        // Other components listening for this action reload their own copy of the
                        // user data.
                        intent.setAction("com.dorsabex.zhiliaoyoufang.refreshUserInfo");
                        mActivity.sendBroadcast(intent);
                    }

                    @Override
                    public void onError(Response<UserInfoModel> response) {
                        // The base callback's error handling runs first; this override only adds
                        // stopping the spinner.
                        super.onError(response);
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                    }
                });
    }

    /**
     * The red point on the message button counts the unread rows of the local message table. The
     * observer follows this fragment's view, so it stops with it.
     */
    private void observerUnreadMessage() {
        // The query comes from the shared message database, and Room re-delivers the result
        // whenever the message table changes.
        unreadMessageLive = MessageDataBase.getInstance(mActivity).getMessageDao().getUnreadMessageData();
        // The observer is bound to the view lifecycle, so a recreated view registers a fresh
        // observer and the old one is removed.
        unreadMessageLive.observe(getViewLifecycleOwner(), new Observer<List<MessageDatabaseModel>>() {
            @Override
            public void onChanged(List<MessageDatabaseModel> messageDatabaseModels) {
                if (customerPoint == null) {
                    return;
                }
                // A null list counts as zero. For example, 0 hides the point, 5 shows "5", and 120
                // shows "99+".
                int count = messageDatabaseModels == null ? 0 : messageDatabaseModels.size();
                customerPoint.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                customerPoint.setText(count > 99 ? "99+" : String.valueOf(count));
            }
        });
    }

    /**
     * Shows the last message and the unread count of the customer-service conversation, read from
     * the local recent-contact list.
     */
    private void refreshServiceMessage() {
        if (serviceNewMessage == null) {
            return;
        }
        // Reads the local recent-contact entry for the service account; null means no conversation
        // with it is stored on the device.
        RecentContact recent = NIMClient.getService(MsgService.class).queryRecentContact(SERVICE_ACCOUNT, SessionTypeEnum.P2P);
        if (recent == null) {
            serviceNewMessage.setText("暂无新消息");
            serviceDateTime.setText("");
            unreadNumberTip.setVisibility(View.GONE);
            return;
        }
        serviceNewMessage.setText(recent.getContent());
        // The IM time is in milliseconds, while timestampFormat takes seconds as text. For
        // example, 1700000000123 becomes "1700000000".
        serviceDateTime.setText(StringUtils.timestampFormat(String.valueOf(recent.getTime() / 1000), new SimpleDateFormat("MM-dd HH:mm")));
        int unread = recent.getUnreadCount();
        unreadNumberTip.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // The badge is capped the same way as the message point: any count above 99 shows "99+".
        unreadNumberTip.setText(unread > 99 ? "99+" : String.valueOf(unread));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Screens opened from here may change the User record or read the service conversation.
        refreshUserInfo();
        refreshServiceMessage();
    }
}
