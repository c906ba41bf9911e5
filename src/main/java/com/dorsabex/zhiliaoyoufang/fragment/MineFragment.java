/*
 * Shows the signed-in user's profile summary on a "mine" screen and sends taps on its rows to
 * other screens, gated by login type and account status. refreshUserInfo reads everything from the
 * User singleton and sets texts and visibilities. It runs from initData and again whenever a
 * broadcast with the refresh action arrives, through a receiver that is registered on the first
 * onResume and unregistered in onDestroy. onClick is the single handler for twelve ids: most rows
 * refuse the assistant login type with a toast first, and rows that need a verified account open
 * their screen only for statuses 4, 7 or 8 and otherwise show the verification dialog. The view
 * fields are filled by MineFragment_ViewBinding and set back to null when it unbinds.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.org.bjca.sdk.core.kit.BJCASDK;

import com.bumptech.glide.Glide;
import com.dorsabex.common.utils.SPUtils;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.AboutActivity;
import com.dorsabex.zhiliaoyoufang.activity.AppreciateListActivity;
import com.dorsabex.zhiliaoyoufang.activity.ClinicActivity;
import com.dorsabex.zhiliaoyoufang.activity.DoctorAssistantActivity;
import com.dorsabex.zhiliaoyoufang.activity.ExportPatientActivity;
import com.dorsabex.zhiliaoyoufang.activity.HnCaActivity;
import com.dorsabex.zhiliaoyoufang.activity.SiteActivity;
import com.dorsabex.zhiliaoyoufang.activity.UserInfoActivity;
import com.dorsabex.zhiliaoyoufang.activity.VerifyInstitutionPicActivity;
import com.dorsabex.zhiliaoyoufang.activity.YwxRegisterActivity;
import com.dorsabex.zhiliaoyoufang.activity.YwxSignManageActivity;
import com.dorsabex.zhiliaoyoufang.activity.YwxVerifyFailActivity;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.constant.Constants;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.UserInfoWebView;

public class MineFragment extends BaseFragment {

    @BindView(R.id.avatar_iv)
    ImageView avatar;

    @BindView(R.id.real_name_tv)
    TextView realName;

    @BindView(R.id.ptitle_tv)
    TextView ptitleTv;

    @BindView(R.id.hospital_tv)
    TextView hospitalTv;

    @BindView(R.id.notice_tv)
    TextView noticeTv;
    @BindView(R.id.new_version_tag)
    TextView newVersionTag;
    @BindView(R.id.yex_parent_btn)
    RelativeLayout ywxParentBtn;
    @BindView(R.id.mine_btn_account)
    LinearLayout mineBtnAccount;
    @BindView(R.id.mine_red_point)
    View mineRedPoint;

    @BindView(R.id.mine_btn_assistant)
    LinearLayout mineBtnAssistant;

    /**
     * Becomes true once refreshUserInfoReceiver is registered. onResume checks it so the receiver
     * is registered only once across repeated resumes, and onDestroy unregisters only when it is
     * set.
     */
    private boolean mReceiverTag = false;
    @Override
    protected int getLayoutId() {
        return R.layout.mine_layout;
    }

    @Override
    protected void initData() {
        refreshUserInfo();
    }

    public void  refreshUserInfo(){
        // Returns early when there is no activity yet or the views are not bound, since the
        // binding's unbind sets avatar to null. A broadcast arriving at that point then touches no
        // views.
        if(mActivity==null||avatar==null){
            return;
        }
        // Glide is given the application context rather than the activity, so the image load is
        // tied to the application's lifetime instead of this screen's.
        Glide.with(mActivity.getApplicationContext()).load(User.getInstance().getAvatar()).into(avatar);
        // login type 1118482 is the doctor-assistant identity
        boolean isWx  = User.getInstance().getLoginType(mActivity)==Constants.LOGIN_TYPE_ASSISTANT;
        // The assistant login type never sees the assistant row. Everyone else sees it, with the
        // red dot shown until the "assistant_red_point" preference is true; a missing key reads as
        // false, so the dot shows by default.
        if(isWx){
            mineBtnAssistant.setVisibility(View.GONE);
        }else {
            boolean hasSee = SPUtils.init(mActivity).getBoolean("assistant_red_point",false);
            mineRedPoint.setVisibility(hasSee?View.GONE:View.VISIBLE);
            mineBtnAssistant.setVisibility(View.VISIBLE);
        }
        // The signature parent row is shown for status 4 only, while the fuller profile below
        // covers statuses 4, 7 and 8.
        boolean isJsyhl = User.getInstance().getStatus() == 4;
        ywxParentBtn.setVisibility(isJsyhl?View.VISIBLE:View.GONE);

        int status= User.getInstance().getStatus();
        // For example, status 7 shows name, title, hospital and the notice line, while status 4 or
        // 8 shows the same but hides the notice. Any other status, such as 1, shows the mobile
        // number as the name and puts CommonUtils' status name in the hospital line.
        if(status==4||status==7||status==8){
            realName.setText(User.getInstance().getName());
            ptitleTv.setText(User.getInstance().getPtitle());
            ptitleTv.setVisibility(View.VISIBLE);
            hospitalTv.setText(User.getInstance().getHospital());
            noticeTv.setVisibility(status==7?View.VISIBLE:View.GONE);
            // Html.fromHtml turns the font tag into a colored span for the trailing prompt. The
            // deadline from getSub_exam_day is inserted as-is, and the text is set even when the
            // notice is hidden.
            noticeTv.setText(Html.fromHtml( "为保障您的正常使用，请在 "+User.getInstance().getSub_exam_day()+" 内完成「医师资质认证」审核，未完成认证账户将暂停使用 <font color=\"#4270db\">去完善 ></font>"));
            // The account row is shown only when getAcount_state() is 1. The else branch below
            // leaves its visibility as it was.
            mineBtnAccount.setVisibility(User.getInstance().getAcount_state()==1?View.VISIBLE:View.GONE);
        }else{
            realName.setText(User.getInstance().getMobile());
            ptitleTv.setVisibility(View.GONE);
            noticeTv.setVisibility(View.GONE);
            hospitalTv.setText(CommonUtils.getStatusName(status));
        }
        // The new-version tag depends only on User.force being positive, whatever the status.
        newVersionTag.setVisibility(User.getInstance().force>0?View.VISIBLE:View.GONE);
    }

    @Override
    @OnClick({R.id.userinfo_layout, R.id.notice_tv, R.id.mine_btn_assistant, R.id.mine_btn_account, R.id.mine_btn_l2,
            R.id.mine_btn_l3, R.id.mine_btn_l4, R.id.mine_btn_l10, R.id.mine_btn_l5, R.id.mine_btn_l6,
            R.id.yex_parent_btn, R.id.ywx_sign_btn})
    public void onClick(View view) {
        // isFastClick comes from the base class. When it reports a rapid repeat the tap is
        // dropped, on top of the debouncing listener that the binding installs.
        if(isFastClick()){
            return;
        }
        // The cases end with either return or break, and both simply leave the method because
        // nothing follows the switch.
        switch (view.getId()) {
            case R.id.mine_btn_l2:
                startActivity(new Intent(getActivity(), SiteActivity.class));
                break;
            // This row has no login-type check, because refreshUserInfo already hides it for the
            // assistant login type. It is gated on status alone.
            case R.id.mine_btn_assistant:
                if (User.getInstance().getStatus() == 4  || User.getInstance().getStatus() == 7 || User.getInstance().getStatus() == 8) {
                    startActivity(new Intent(mActivity, DoctorAssistantActivity.class));
                } else {
                    CommonUtils.showVerifyDialog(mActivity);
                }
                break;
            case R.id.mine_btn_l5:
                CommonUtils.showServiceDialog(getActivity());
                break;
            case R.id.mine_btn_l6:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            // This case sets the pattern the next four rows repeat: the assistant login type gets
            // a toast, statuses 4, 7 and 8 open the screen, and any other status gets the
            // verification dialog.
            case R.id.userinfo_layout:
                if (User.getInstance().getLoginType(mActivity) == Constants.LOGIN_TYPE_ASSISTANT) {
                    showToast("医助身份不能使用");
                    return;
                }

                if(User.getInstance().getStatus() == 4  || User.getInstance().getStatus() == 7 || User.getInstance().getStatus() == 8){
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    startActivity(intent);
                    return;
                }else {
                    CommonUtils.showVerifyDialog(mActivity);
                    return;
                }

            case R.id.mine_btn_l10:
                if (User.getInstance().getLoginType(mActivity) == Constants.LOGIN_TYPE_ASSISTANT) {
                    showToast("医助身份不能使用");
                    return;
                }

                if(User.getInstance().getStatus() == 4  || User.getInstance().getStatus() == 7 || User.getInstance().getStatus() == 8){
                    Intent intent = new Intent(getActivity(), AppreciateListActivity.class);
                    startActivity(intent);
                    return;
                }else {
                    CommonUtils.showVerifyDialog(mActivity);
                    return;
                }
            case R.id.mine_btn_l4:
                if (User.getInstance().getLoginType(mActivity) == Constants.LOGIN_TYPE_ASSISTANT) {
                    showToast("医助身份不能使用");
                    return;
                }

                if(User.getInstance().getStatus() == 4  || User.getInstance().getStatus() == 7 || User.getInstance().getStatus() == 8){
                    Intent intent = new Intent(getActivity(), ExportPatientActivity.class);
                    startActivity(intent);
                    return;
                }else {
                    CommonUtils.showVerifyDialog(mActivity);
                    return;
                }
            case R.id.mine_btn_l3:
                if (User.getInstance().getLoginType(mActivity) == Constants.LOGIN_TYPE_ASSISTANT) {
                    showToast("医助身份不能使用");
                    return;
                }

                if(User.getInstance().getStatus() == 4  || User.getInstance().getStatus() == 7 || User.getInstance().getStatus() == 8){
                    // The doctor's own visit list, with the notice to patients and the clinic settings.
                    Intent intent = new Intent(getActivity(), ClinicActivity.class);
                    intent.putExtra("showNoticeBtn", true);
                    startActivity(intent);
                    return;
                }else {
                    CommonUtils.showVerifyDialog(mActivity);
                    return;
                }
            // The notice is visible only for status 7, so this case rejects the assistant login
            // type and then opens the picture verification screen without any status check.
            case R.id.notice_tv:
                if (User.getInstance().getLoginType(mActivity) == Constants.LOGIN_TYPE_ASSISTANT) {
                    showToast("医助身份不能使用");
                    return;
                }
                Intent intent = new Intent(mActivity, VerifyInstitutionPicActivity.class);
                startActivity(intent);
                break;

            case R.id.mine_btn_account:
                if (User.getInstance().getLoginType(mActivity) == Constants.LOGIN_TYPE_ASSISTANT) {
                    showToast("医助身份不能使用");
                    return;
                }

                if(User.getInstance().getStatus() == 4  || User.getInstance().getStatus() == 7 || User.getInstance().getStatus() == 8){
                    // Opens the web view with an empty title and a fixed page address.
                    Intent intent2 = new Intent(getActivity(), UserInfoWebView.class);
                    intent2.putExtra("title","");
                    intent2.putExtra("url", "https://doctor.clinic.example/withdrawal/index");
                    startActivity(intent2);
                    return;
                }else {
                    CommonUtils.showVerifyDialog(mActivity);
                    return;
                }

            case R.id.yex_parent_btn:
                if (User.getInstance().getLoginType(mActivity) == Constants.LOGIN_TYPE_ASSISTANT) {
                    showToast("医助身份不能使用");
                    return;
                }

                // The parent row opens HnCaActivity without a status check, because
                // refreshUserInfo makes it visible only for status 4.
                startActivity(new Intent(getActivity(), HnCaActivity.class));
                break;

            // The prescription signature (BJCA) row, inside the same parent. A doctor the platform
            // has no signing-service openid for cannot register there; one whose certificate is
            // on this device manages it, anyone else downloads it first.
            case R.id.ywx_sign_btn:
                if (User.getInstance().getLoginType(mActivity) == Constants.LOGIN_TYPE_ASSISTANT) {
                    showToast("医助身份不能使用");
                    return;
                }
                if (StringUtils.isNull(User.getInstance().getYwx_openid())) {
                    startActivity(new Intent(getActivity(), YwxVerifyFailActivity.class));
                } else if (BJCASDK.getInstance().existsCert(mActivity)) {
                    startActivity(new Intent(getActivity(), YwxSignManageActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), YwxRegisterActivity.class));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();


        // onResume runs on every return to the fragment, so the flag prevents registering the same
        // receiver again with the activity.
        if (!mReceiverTag){
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.dorsabex.zhiliaoyoufang.refreshUserInfo");

            // The receiver is registered on the host activity, so it can fire while the fragment's
            // views are unbound. refreshUserInfo's null check covers that case.
            mActivity.registerReceiver(refreshUserInfoReceiver, filter); // 注册监听
            mReceiverTag = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is caught and ignored so that onDestroy still
        // completes.
        try
        {
            if (refreshUserInfoReceiver != null && mReceiverTag)
            {
                mActivity.unregisterReceiver(refreshUserInfoReceiver);
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Created together with the fragment, so the same instance is the one registered in onResume
     * and unregistered in onDestroy.
     */
    RefreshUserInfoReceiver refreshUserInfoReceiver = new RefreshUserInfoReceiver();
    /**
     * Any broadcast matching the filter from onResume simply reruns refreshUserInfo; the intent
     * and its extras are not read.
     */
    protected class RefreshUserInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshUserInfo();
        }
    }
}
