/*
 * Runs the doctor's one-to-one chat screen with a patient. The fragment arguments supply the
 * account and session type, a shared Container links the message list panel and the input panel,
 * and SDK observers feed incoming messages and receipts into the list. Each send path here first
 * posts the patient id (sessionId with "pat" removed) to the server and waits for a token reply,
 * then puts its k, t and uid values into the message's remote extension before giving it to
 * MsgService. A grid of action buttons, rebuilt by setIMActionData from isShowMore and buyService,
 * sends taps through actionInterface to pictures, questionnaires, quick replies, prescribing,
 * refund, ending the consultation and clinic info. Patient details from getPatientInfo are stored
 * in the User singleton and drive the countdown rows, the order counts, the refund and finish
 * buttons and the call button; they are fetched again after a refund, after ending, and on a
 * refresh broadcast.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.ReportActivity;
import com.dorsabex.zhiliaoyoufang.adapter.IMActionAdapter;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.bean.IMActionBtnBean;
import com.dorsabex.zhiliaoyoufang.bean.IMTokenMolde;
import com.dorsabex.zhiliaoyoufang.bean.PatientInfoModel;
import com.dorsabex.zhiliaoyoufang.bean.UserInfoModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.nim.api.UIKitOptions;
import com.dorsabex.zhiliaoyoufang.nim.api.model.main.CustomPushContentProvider;
import com.dorsabex.zhiliaoyoufang.nim.attachment.AskAttachment;
import com.dorsabex.zhiliaoyoufang.nim.attachment.FinishAttachment;
import com.dorsabex.zhiliaoyoufang.nim.attachment.WorkTimeAttachment;
import com.dorsabex.zhiliaoyoufang.nim.business.ait.AitManager;
import com.dorsabex.zhiliaoyoufang.nim.business.session.helper.SendImageHelper;
import com.dorsabex.zhiliaoyoufang.nim.business.session.module.Container;
import com.dorsabex.zhiliaoyoufang.nim.business.session.module.ModuleProxy;
import com.dorsabex.zhiliaoyoufang.nim.business.session.module.input.InputPanel;
import com.dorsabex.zhiliaoyoufang.nim.common.CommonUtil;
import com.dorsabex.zhiliaoyoufang.nim.common.fragment.TFragment;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.ImagePickerLauncher;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.option.DefaultImagePickerOption;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.option.ImagePickerOption;
import com.dorsabex.zhiliaoyoufang.nim.impl.NimUIKitImpl;
import com.dorsabex.zhiliaoyoufang.nim.list.MessageListPanelEx;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.PhoneOrderWebView;
import com.dorsabex.zhiliaoyoufang.view.WorkTimeWebView;
import com.dorsabex.zhiliaoyoufang.view.dialog.CommonWordsDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.robot.model.NimRobotInfo;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Implements ModuleProxy so that the list and input panels, which receive this instance through
 * the Container built in parseIntent, call back into sendMessage, onMsgSend,
 * shouldCollapseInputPanel and the other proxy methods below.
 */
public class MessageFragment extends TFragment implements ModuleProxy, View.OnClickListener {

    protected static final String TAG = "MessageActivity";

    /**
     * Each MessageFragment instance keeps its own session, set by parseIntent. Callbacks still
     * waiting for a reply use the session of the instance that started them.
     */
    protected String sessionId;
    /**
     * Passed to the Container, to setChattingAccount in onResume and to the team check in
     * initAitManager; the custom and image messages built in this class are created as P2P.
     */
    protected SessionTypeEnum sessionType;

    // view
    private View rootView;
    /**
     * Null until parseIntent runs in onActivityCreated. Callbacks such as the patient info reply
     * and the receipt observer use it without a null check, so they rely on parseIntent having run
     * first.
     */
    protected MessageListPanelEx messageListPanel;
    /**
     * Created only when still null, so a second parseIntent keeps the same panel. onPause,
     * onResume, onActivityResult, shouldCollapseInputPanel and onBackPressed call it directly.
     */
    protected InputPanel inputPanel;

    // input
    protected AitManager aitManager;
    /**
     * These three labels show the counts from the patient info reply: picCount gets the retreat
     * order count, phoneCount the dial order count and buyCount the prescription order count.
     */
    private TextView picCount;
    private TextView phoneCount;
    private TextView buyCount;
    /**
     * Chooses between the short and the expanded button set in setIMActionData. The "more" action
     * toggles it and HideMoreActionReceiver clears it; it starts false.
     */
    private boolean isShowMore;
    /**
     * A grid of five columns set up in onCreateView; it shows actionList through imActionAdapter.
     */
    private RecyclerView moreActionRv;
    private IMActionAdapter imActionAdapter;
    /**
     * Patient summary block. refreshUserInfo makes it visible when a patient info reply arrives
     * and hides it again if anything in that method throws; tapping it only hides the keyboard.
     */
    private LinearLayout patientInfoPatient;
    /**
     * Visible only while at least one of the picture countdown row and the phone time row below it
     * is visible; refreshUserInfo recomputes this after setting both rows.
     */
    private LinearLayout shuntParentLayout;
    private LinearLayout shuntPicTimeParent;
    private TextView shuntPicTime;
    private LinearLayout shuntPhoneTimeParent;
    private TextView shuntPhoneTime;
    /**
     * Static, so every instance shares one value. refreshUserInfo sets it together with the call
     * button's visibility, and onDestroy resets it to false.
     */
    public static boolean showCallBtn;
    private View btnCall;
    /**
     * Order number from the latest patient info reply. While it is null or empty, the call button
     * shows a toast instead of opening the order page.
     */
    private String phoneOrderNum;
    /**
     * Refilled in place by setIMActionData. It is the list handed to imActionAdapter in
     * onCreateView, and notifyDataSetChanged is called after each refill.
     */
    private List<IMActionBtnBean> actionList = new ArrayList<>();
    /**
     * False for statuses 1, 2, 4, 5, 6 and 9 and true for any other status, as computed in
     * refreshUserInfo. It starts false, so refund and finish show their disabled look until the
     * first patient info reply arrives.
     */
    private boolean buyService;

    /**
     * Created lazily on the first quick-reply tap and then reused for later taps.
     */
    CommonWordsDialog commonWordsDialog;

    /**
     * Each typeId is the value attached to a button in setIMActionData. Id 2097168, given to the
     * disabled refund and finish buttons, has no case, so it reaches default and does nothing, as
     * does any other unknown id.
     */
    IMActionAdapter.ActionInterface actionInterface = typeId -> {
        switch (typeId) {
            // Without the storage write permission, a notice dialog is shown first and its OK
            // button opens the same picker. With the permission, the picker opens at once. Both
            // paths use request code 4, which onActivityResult handles.
            case 2097153:
                //照片
                if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    CustomDialog customDialog = new CustomDialog(mActivity);
                    customDialog.show();
                    customDialog.setCustomTitleText("提示")
                            .setCustomContentText("该功能需要从本地相册中选择图片并发送给患者")
                            .setCustomContentGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                            .setCustomCancleBtnText("")
                            .setCustomOkBtnText("我知道了")
                            .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                            .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                                @Override
                                public void okBtnOnClickLinster() {
                                    // The option set here is identical to the one in the
                                    // permission-granted branch below; a change to one of them
                                    // should be made to both.
                                    ImagePickerOption option = DefaultImagePickerOption.getInstance()
                                            .setShowCamera(true)
                                            .setPickType(ImagePickerOption.PickType.Image)
                                            .setMultiMode(false)
                                            .setSelectMax(9);
                                    ImagePickerLauncher.selectImage(getActivity(), 4, option, R.string.input_panel_photo);

                                }

                                @Override
                                public void cancelBtnOnClickLinster() {

                                }
                            });
                } else {
                    ImagePickerOption option = DefaultImagePickerOption.getInstance()
                            .setShowCamera(true)
                            .setPickType(ImagePickerOption.PickType.Image)
                            .setMultiMode(false)
                            .setSelectMax(9);
                    ImagePickerLauncher.selectImage(getActivity(), 4, option, R.string.input_panel_photo);
                }

                break;
            case 2097154:
                showSendAskDialog();
                break;
            case 2097155:
                //展示常用语弹窗
                showCommonWordsDialog();
                break;
            case 2097156:
                //发送开方
                CommonUtils.startPrescribing(mActivity, 1, sessionId.replace("pat",""));
                break;
            case 2097157:
                //更多
                isShowMore = !isShowMore;
                setIMActionData(isShowMore);
                if (isShowMore) {
                    hideKeyboard(rootView);
                }
                break;
            // This id is only on the refund button when buyService is true; otherwise the button
            // carries 2097168, so this confirmation cannot open.
            case 2097158:
                sendReturnDialog();
                break;
            // Reached only from the finish button while buyService is true, the same rule as
            // refund above.
            case 2097159:
                sendFinishDialog();
                break;
            case 2097160:
                // With visit status 1, opens the clinic visit page for this patient and passes
                // sessionId along. Any other status first offers to set up clinic info. Both pages
                // use request code 1001, and onActivityResult reads their result code.
                if (User.getInstance().getVisit_status() == 1) {
                    Intent intent = new Intent(mActivity, WorkTimeWebView.class);
                    intent.putExtra("sessionId", sessionId);
                    intent.putExtra("url", "https://clinic.example/visit/list?patientid="+sessionId.replace("pat","")+"&from=visitCard");
                    startActivityForResult(intent, 1001);
                } else {
                    sendWorkTimeDialog();
                }
                break;
            // This button is only added to the expanded set when User.showReport is true.
            case 2097161:
                startActivity(new Intent(getActivity(), ReportActivity.class));
                break;
            default:
                break;
        }
    };

    /**
     * ***************************************** 生命周期 ***************************************
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // parseIntent must come first because it sets sessionId, which getPatientInfo calls
        // replace on; in the other order that call would throw. Both steps run after onCreateView,
        // so rootView is ready for the panels.
        super.onActivityCreated(savedInstanceState);
        parseIntent();
        getPatientInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view field below is looked up from this root; they stay null until onCreateView
        // runs.
        rootView = inflater.inflate(R.layout.nim_message_fragment, container, false);
        btnCall = rootView.findViewById(R.id.btn_call);

        moreActionRv = rootView.findViewById(R.id.moreActionRv);
        patientInfoPatient = rootView.findViewById(R.id.patient_info_patient_layout);
        picCount=rootView.findViewById(R.id.pic_count);
        phoneCount=rootView.findViewById(R.id.phone_count);
        buyCount=rootView.findViewById(R.id.buy_count);
        shuntParentLayout = rootView.findViewById(R.id.shunt_parent_layout);
        shuntPicTimeParent = rootView.findViewById(R.id.shunt_pic_time_parent);
        shuntPicTime = rootView.findViewById(R.id.shunt_pic_time);
        shuntPhoneTimeParent = rootView.findViewById(R.id.shunt_phone_time_parent);
        shuntPhoneTime = rootView.findViewById(R.id.shunt_phone_time);


        imActionAdapter = new IMActionAdapter(actionList);
        imActionAdapter.setActionterface(actionInterface);
        moreActionRv.setAdapter(imActionAdapter);
        moreActionRv.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        // At this point isShowMore and buyService are both false, so the grid gets the four fixed
        // buttons plus "更多功能". That is five items, which fill exactly one row of the five-column
        // grid.
        setIMActionData(isShowMore);
        patientInfoPatient.setOnClickListener(this);
        btnCall.setOnClickListener(this);

        // On ACTION_DOWN the keyboard is hidden. Returning false leaves the touch unconsumed, so
        // the list still scrolls and its rows still get their clicks.
        rootView.findViewById(R.id.messageListView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        hideKeyboard(v);
                        break;
                    }
                }
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Repeated taps that isFastClick rejects are ignored, so a quick double tap does not open
        // the order page twice.
        if (isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_call) {
            //电话
            if(StringUtils.isNull(phoneOrderNum)){
                showToast("电话咨询订单号不存在，请前往电话咨询列表拨打。");
                return;
            }
            Intent intent = new Intent(mActivity, PhoneOrderWebView.class);
            intent.putExtra("title","");
            intent.putExtra("order_no",phoneOrderNum);
            // The patient id is sessionId with every "pat" removed; for example, "pat1024" becomes
            // "1024".
            intent.putExtra("pid", sessionId.replace("pat", ""));
            intent.putExtra("url", "https://clinic.example/phone-order/stay-detail?order_no="+phoneOrderNum);
            startActivity(intent);
        } else if (id == R.id.patient_info_patient_layout) {
            hideKeyboard(rootView);
        }
    }

    /**
     * Rebuilds the whole button list on each call, so a change of showMore or buyService replaces
     * the earlier buttons. The collapsed set has five buttons. The expanded set has eight: the
     * four fixed ones, collapse, clinic info, refund and finish. When showReport is true a ninth
     * is added, which takes the grid to two rows.
     */
    private void setIMActionData(boolean showMore) {
        actionList.clear();
        actionList.add(new IMActionBtnBean(R.drawable.im_doctor_picture, "发送图片", 2097153));
        actionList.add(new IMActionBtnBean(R.drawable.im_doctor_questions, "发送问诊单", 2097154));
        actionList.add(new IMActionBtnBean(R.drawable.im_doctor_reply, "快捷回复", 2097155));
        actionList.add(new IMActionBtnBean(R.drawable.im_doctor_prescription, "在线开方", 2097156));
        if (showMore) {
            actionList.add(new IMActionBtnBean(R.drawable.im_doctor_close, "收起", 2097157));
            actionList.add(new IMActionBtnBean(R.drawable.im_doctor_visitingtime, "门诊信息", 2097160));

            // Refund and finish keep their place but switch icon and id with buyService. When it
            // is false they get the no-click icon and id 2097168, which actionInterface ignores.
            actionList.add(new IMActionBtnBean(buyService ? R.drawable.im_doctor_refund : R.drawable.im_doctor_refund_noclick, "退款", buyService ? 2097158 : 2097168));
            actionList.add(new IMActionBtnBean(buyService ? R.drawable.im_doctor_finish : R.drawable.im_doctor_finish_noclick, "完成对话", buyService ? 2097159 : 2097168));
            if (User.getInstance().showReport) {
                actionList.add(new IMActionBtnBean(R.drawable.im_doctor_report, "举报/投诉", 2097161));
            }
        } else {
            actionList.add(new IMActionBtnBean(R.drawable.im_doctor_open, "更多功能", 2097157));
        }
        imActionAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a work-time card from an empty JSON object and requests a token before handing it to
     * sendMessage. sendMessage then posts its own token request and replaces this extension with a
     * new map; the card passes its empty-content check because its text is "出诊时间". Called from
     * onActivityResult when the clinic page returns result code 1001.
     */
    private void sendWorkTimeMsg() {
        WorkTimeAttachment attachment = new WorkTimeAttachment(new JSONObject());
        attachment.toJson(true);
        IMMessage message = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, "出诊时间", attachment);
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        // message.getSessionId() equals sessionId here, because the message was created with it
        // just above.
        treeMap.put("pid", message.getSessionId().replace("pat", ""));
        PostRequest<IMTokenMolde> tokenMoldePostRequest = OkGo.<IMTokenMolde>post("https://clinic.example/app/im/msg-token")
                .params(SecurityUtils.createParams(getActivity(), treeMap));
        tokenMoldePostRequest.execute(new ModelCallback<IMTokenMolde>(getActivity(), IMTokenMolde.class) {
                                          @Override
                                          public void onSuccess(Response<IMTokenMolde> response) {
                                              IMTokenMolde tokenMolde = response.body();
                                              Map<String, Object> extension = new HashMap<>();
                                              extension.put("patid", message.getSessionId().replace("pat", ""));
                                              extension.put("k", tokenMolde.getK());
                                              extension.put("t", tokenMolde.getT());
                                              extension.put("uid", tokenMolde.getUid());
                                              // Each send path in this class writes these same
                                              // five keys (patid, k, t, uid and acctype); only
                                              // where the token comes from differs.
                                              extension.put("acctype", "0");
                                              message.setRemoteExtension(extension);
                                              sendMessage(message);
                                          }

                                          @Override
                                          public void onError(Response<IMTokenMolde> response) {
                                              super.onError(response);
                                          }
                                      }
        );

    }

    /**
     * Asks for confirmation first; only the OK button calls sendAsk, and cancel does nothing.
     */
    private void showSendAskDialog() {
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.show();
        customDialog.setCustomTitleText("提示")
                .setCustomContentText("向患者发送问诊单")
                .setCustomContentGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                .setCustomCancleBtnText("不发送")
                .setCustomOkBtnText("发送")
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        sendAsk();
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {

                    }
                });
    }

    /**
     * Shows the loading dialog before the request and closes it in both onSuccess and onError, so
     * it does not stay open after a failure. The token comes from a different request than the one
     * sendMessage uses.
     */
    private void sendAsk() {
        showLoadingDialog();
        AskAttachment askAttachment = new AskAttachment();
        askAttachment.toJson(true);
        IMMessage message = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, "发送问诊单", askAttachment);
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("pid", sessionId.replace("pat", ""));
        PostRequest<IMTokenMolde> tokenMoldePostRequest = OkGo.<IMTokenMolde>post("https://clinic.example/app/im/consultation")
                .params(SecurityUtils.createParams(getActivity(), treeMap));
        tokenMoldePostRequest.execute(new ModelCallback<IMTokenMolde>(getActivity(), IMTokenMolde.class) {
                                          @Override
                                          public void onSuccess(Response<IMTokenMolde> response) {
                                              IMTokenMolde tokenMolde = response.body();
                                              Map<String, Object> extension = new HashMap<>();
                                              extension.put("patid", message.getSessionId().replace("pat", ""));
                                              extension.put("k", tokenMolde.getK());
                                              extension.put("t", tokenMolde.getT());
                                              extension.put("uid", tokenMolde.getUid());
                                              extension.put("acctype", "0");
                                              message.setRemoteExtension(extension);
                                              // sendMessage posts one more token request of its
                                              // own before the questionnaire is actually sent, so
                                              // the loading dialog closes before the message goes
                                              // out.
                                              sendMessage(message);
                                              dismissDialog();
                                          }

                                          @Override
                                          public void onError(Response<IMTokenMolde> response) {
                                              super.onError(response);
                                              dismissDialog();
                                          }
                                      }
        );
    }

    /**
     * The dialog is created before the isDestroyed check, so a tap after destruction can still
     * create it but never shows it. Touches outside the dialog do not close it.
     */
    private void showCommonWordsDialog() {
        if (commonWordsDialog == null) {
            commonWordsDialog = new CommonWordsDialog(mActivity);
        }
        if (isDestroyed()) {
            return;
        }
        commonWordsDialog.show();
        commonWordsDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Offered when the doctor's visit status is not 1; OK opens the clinic setup page with request
     * code 1001.
     */
    private void sendWorkTimeDialog() {
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.show();
        customDialog.setCustomTitleText("门诊信息")
                .setCustomContentText("您还未设置门诊信息")
                .setCustomContentGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                .setCustomCancleBtnText("以后再说")
                .setCustomOkBtnText("去设置")
                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        //Web form
                        Intent intent = new Intent(getActivity(), WorkTimeWebView.class);
                        // isSite is passed only on this setup path; the visit list opened from
                        // actionInterface sends sessionId instead.
                        intent.putExtra("isSite",true);
                        intent.putExtra("title", "");
                        intent.putExtra("url", "https://clinic.example/visit/list?from=my");
                        startActivityForResult(intent, 1001);
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {

                    }
                });

    }

    /**
     * After confirmation, collapses the input panel and posts the refund for this patient. On
     * success it fetches the patient info again, so buyService, the buttons and the call button
     * follow the new status. The loading dialog closes on both success and error.
     */
    private void sendReturnDialog() {
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.show();
        customDialog.setCustomTitleText("提交确认")
                .setCustomContentText("发起退款后，本次咨询关闭，此次复诊咨询费用将退还患者")
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确定")
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        showLoadingDialog();
                        TreeMap<Object, Object> retreatMap = new TreeMap<>();
                        retreatMap.put("pid", sessionId.replace("pat", ""));
                        // The panel is collapsed before the request, so it collapses even if the
                        // refund then fails.
                        shouldCollapseInputPanel();
                        PostRequest<String> refundPost = OkGo.<String>post("https://clinic.example/app/im/refund-dialogue")
                                .params(SecurityUtils.createParams(getActivity(), retreatMap));
                        refundPost.execute(new StringCallback<String>(getActivity()) {
                                               @Override
                                               public void onSuccess(Response<String> response) {
                                                   getPatientInfo();
                                                   dismissDialog();
                                               }

                                               @Override
                                               public void onError(Response<String> response) {
                                                   super.onError(response);
                                                   dismissDialog();
                                               }
                                           }
                        );

                    }

                    @Override
                    public void cancelBtnOnClickLinster() {

                    }
                });
    }

    /**
     * On success the steps run in this order: fetch the patient info again, collapse the input
     * panel, post the closing card with sendFinishMsg, then close the loading dialog. On error
     * only the dialog is closed and the chat state stays as it was.
     */
    private void sendFinishDialog() {
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.show();
        customDialog.setCustomTitleText("提交确认")
                .setCustomContentText("您可提前完成本次咨询，结束本次对话后患者不能主动咨询您")
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确定")
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        showLoadingDialog();
                        TreeMap<Object, Object> endMap = new TreeMap<>();
                        endMap.put("pid", sessionId.replace("pat", ""));
                        PostRequest<String> endConversatPost = OkGo.<String>post("https://clinic.example/app/im/end-dialogue")
                                .params(SecurityUtils.createParams(getActivity(), endMap));
                        endConversatPost.execute(new StringCallback<String>(getActivity()) {
                                                     @Override
                                                     public void onSuccess(Response<String> response) {
                                                         getPatientInfo();
                                                         shouldCollapseInputPanel();
                                                         sendFinishMsg();
                                                         dismissDialog();
                                                     }

                                                     @Override
                                                     public void onError(Response<String> response) {
                                                         super.onError(response);
                                                         dismissDialog();
                                                     }
                                                 }

                        );
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {

                    }
                });
    }

    /**
     * 发送关闭咨询消息
     */
    private void sendFinishMsg() {

        // Builds the card from an empty JSON object and gets a token for it. The message is then
        // sent through MsgService directly instead of through sendMessage, so no second token
        // request is made and appendPushConfig is not applied.
        FinishAttachment finishAttachment = new FinishAttachment(new JSONObject());
        finishAttachment.toJson(true);
        IMMessage message = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, "此次对话已结束，患者需购买您的复诊咨询才能与您继续交流", finishAttachment);
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("pid", sessionId.replace("pat", ""));
        PostRequest<IMTokenMolde> tokenMoldePostRequest = OkGo.<IMTokenMolde>post("https://clinic.example/app/im/msg-token")
                .params(SecurityUtils.createParams(getActivity(), treeMap));
        tokenMoldePostRequest.execute(new ModelCallback<IMTokenMolde>(getActivity(), IMTokenMolde.class) {
                                          @Override
                                          public void onSuccess(Response<IMTokenMolde> response) {
                                              IMTokenMolde tokenMolde = response.body();
                                              Map<String, Object> extension = new HashMap<>();
                                              extension.put("patid", message.getSessionId().replace("pat", ""));
                                              extension.put("k", tokenMolde.getK());
                                              extension.put("t", tokenMolde.getT());
                                              extension.put("uid", tokenMolde.getUid());
                                              extension.put("acctype", "0");
                                              message.setRemoteExtension(extension);
                                              // The callbacks of this send do nothing. The message
                                              // is put into the list right after the send call,
                                              // without waiting for its outcome.
                                              NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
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
                                              onMsgSend(message);
                                          }

                                          @Override
                                          public void onError(Response<IMTokenMolde> response) {
                                              super.onError(response);
                                          }
                                      }
        );
    }

    private void getPatientInfo() {
        // For example, sessionId "pat1024" gives "1024". A sessionId of just "pat" leaves an empty
        // id, and the method returns without a request.
        String patientId = sessionId.replace("pat", "");
        if(StringUtils.isNull(patientId)){
            return;
        }
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("pid", patientId);
        PostRequest<PatientInfoModel> patientInfoPostRequest = OkGo.<PatientInfoModel>post("https://clinic.example/app/patient/info")
                .params(SecurityUtils.createParams(mActivity, treeMap));
        patientInfoPostRequest.execute(new ModelCallback<PatientInfoModel>(mActivity, PatientInfoModel.class) {
                                           @Override
                                           public void onSuccess(Response<PatientInfoModel> response) {
                                               // The six patient fields are copied into the User
                                               // singleton as strings, and parseIntent reads them
                                               // from there. String.valueOf turns a null field into
                                               // the text "null".
                                               PatientInfoModel userInfoModel = response.body();
                                               User user = User.getInstance();
                                               user.currentPatientAvatar=String.valueOf(userInfoModel.getAvatar());
                                               user.currentPatientName=String.valueOf(userInfoModel.getName());
                                               user.currentPatientAlias=String.valueOf(userInfoModel.getAlias());
                                               user.currentPatientMobile=String.valueOf(userInfoModel.getMobile());
                                               user.currentPatientSex=String.valueOf(userInfoModel.getSex());
                                               user.currentPatientAge=String.valueOf(userInfoModel.getAge());
                                               // The views are updated before the list refresh
                                               // below.
                                               refreshUserInfo(userInfoModel);
                                               // Rows read the patient's avatar from User when drawn.
                                               messageListPanel.refreshMessageList();
                                           }

                                           @Override
                                           public void onError(Response<PatientInfoModel> response) {
                                               super.onError(response);
                                           }
                                       }
        );
    }

    /**
     * The whole update sits in one try block. Any exception, such as a NumberFormatException from
     * a bad phone time, hides the patient block and skips the steps after it, so buyService, the
     * counts, the buttons and the call button keep their earlier values.
     */
    private void refreshUserInfo(PatientInfoModel infoModel) {
        try {
            phoneOrderNum=infoModel.getOrder_no();
            patientInfoPatient.setVisibility(View.VISIBLE);
            int end_time = infoModel.getEnd_time();
            // Current time in epoch seconds, the unit end_time is compared in.
            int curruntTime = (int) (System.currentTimeMillis() / 1000);
            // For an int, String.valueOf never gives null, so this comes down to end_time > 0 and
            // end_time later than now. For example, with end_time 1700003600 and a current time of
            // 1700000000 the row is shown; with end_time 0 it is hidden.
            if (StringUtils.notNull(String.valueOf(end_time)) && Integer.parseInt(String.valueOf(end_time)) > 0 && end_time > curruntTime) {
                shuntPicTimeParent.setVisibility(View.VISIBLE);
                // With status 2 and remaining uses, the remaining count is added to the countdown;
                // for example, a left count of 3 adds "或3次机会" after the time text.
                if(infoModel.getStatus() == 2 && infoModel.getLeft_count() > 0){
                    shuntPicTime.setText(StringUtils.getOverTime(end_time) + "或" +  infoModel.getLeft_count() + "次机会");
                }else {
                    shuntPicTime.setText(StringUtils.getOverTime(end_time));
                }

            } else {
                shuntPicTimeParent.setVisibility(View.GONE);
            }

            // phone_end_time is expected to be a bracketed pair of epoch seconds. For example,
            // "[1700000000,1700003600]" is stripped and split to {"1700000000","1700003600"}, and
            // each part is multiplied by 1000 to get milliseconds. A null value or a value with no
            // comma hides only the phone time row.
            String[] phoneTimes = StringUtils.notNull(infoModel.getPhone_end_time()) ? infoModel.getPhone_end_time().replaceAll("\\[", "").replaceAll("\\]", "").split(",") : new String[0];
            // A "0" in either part hides the row. A part that is not a number makes parseLong
            // throw, and the catch below then hides the whole patient block.
            if (phoneTimes.length > 1 && !phoneTimes[0].equals("0") && !phoneTimes[1].equals("0")) {
                shuntPhoneTimeParent.setVisibility(View.VISIBLE);
                shuntPhoneTime.setText(StringUtils.getStartEndTime(Long.parseLong(phoneTimes[0]) * 1000, Long.parseLong(phoneTimes[1]) * 1000));
            } else {
                shuntPhoneTimeParent.setVisibility(View.GONE);
            }
            shuntParentLayout.setVisibility((shuntPicTimeParent.getVisibility() == View.VISIBLE || shuntPhoneTimeParent.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE);
            // Example: status 3 or 7 gives true; status 5 gives false.
            buyService = !(infoModel.getStatus() == 1 ||  infoModel.getStatus() == 2||  infoModel.getStatus() == 4 || infoModel.getStatus() == 5|| infoModel.getStatus() == 6 || infoModel.getStatus() == 9);
            picCount.setText(infoModel.getRetreat_order_count()+"");
            phoneCount.setText(infoModel.getDial_order_count()+"");
            buyCount.setText(infoModel.getPrescription_order_count()+"");
            // Rebuilds the buttons with the new buyService while keeping the current expanded or
            // collapsed state.
            setIMActionData(isShowMore);

            // Statuses 5, 6 and 7 show the call button and set the shared flag; any other status
            // hides it. Status 7 also keeps buyService true, while 5 and 6 make it false.
            if(infoModel.getStatus() == 5 || infoModel.getStatus() == 6 || infoModel.getStatus() == 7){
                btnCall.setVisibility(View.VISIBLE);
                showCallBtn = true;
            }else {
                btnCall.setVisibility(View.GONE);
                showCallBtn = false;
            }
        } catch (Exception e) {
            patientInfoPatient.setVisibility(View.GONE);
        }
    }


    private void parseIntent() {
        // Requires an arguments bundle with "account", "type" and optionally "anchor"; without a
        // bundle, getString would throw.
        Bundle bundle = getArguments();
        sessionId = bundle.getString("account");
        sessionType = (SessionTypeEnum) bundle.getSerializable("type");
        IMMessage anchor = (IMMessage) bundle.getSerializable("anchor");
        // Holds the patient fields that an earlier getPatientInfo left in User. The fetch started
        // right after this in onActivityCreated overwrites them and refreshes the list.
        Map<String, Object> strings = new HashMap<>();
        try {
            strings.put("avatar", User.getInstance().currentPatientAvatar);
            strings.put("name", User.getInstance().currentPatientName);
            strings.put("mobile", User.getInstance().currentPatientMobile);
            strings.put("alias", User.getInstance().currentPatientAlias);
            strings.put("sex", User.getInstance().currentPatientSex);
            strings.put("age", User.getInstance().currentPatientAge);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Bundles the activity, the session and this proxy; both panels are built or reloaded with
        // it.
        Container container = new Container(getActivity(), sessionId, sessionType, this, true);

        // A second call reloads the existing list panel with the new container and anchor instead
        // of creating another one.
        if (messageListPanel == null) {
            messageListPanel = new MessageListPanelEx(container, rootView, anchor, false, true, strings);
        } else {
            messageListPanel.reload(container, anchor);
        }

        if (inputPanel == null) {
            inputPanel = new InputPanel(container, rootView, new ArrayList<>());
        }

        initAitManager();

        // Robot mode is on only when the session account is a known robot account.
        inputPanel.switchRobotMode(NimUIKitImpl.getRobotInfoProvider().getRobotByAccount(sessionId) != null);
        // Registered here and unregistered only in onDestroy, so the observers stay active while
        // the fragment is paused.
        registerObservers(true);
    }

    /**
     * Does nothing when ait is disabled in the UIKit options, and aitManager then stays null;
     * later code checks for that. A team id is passed only when team member ait is enabled and the
     * session is a team session; otherwise it gets null.
     */
    private void initAitManager() {
        UIKitOptions options = NimUIKitImpl.getOptions();
        if (!options.aitEnable) {
            return;
        }
        aitManager = new AitManager(getContext(), options.aitTeamMember && sessionType == SessionTypeEnum.Team ? sessionId : null, options.aitIMRobot);
        // The two are linked both ways: the input panel passes text changes to the manager, and
        // the manager reports mention changes back to the panel.
        inputPanel.addAitTextWatcher(aitManager);
        aitManager.setTextChangeListener(inputPanel);
    }

    /**
     * ************************* 消息收发 **********************************
     */

    Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            onMessageIncoming(messages);
        }
    };

    private Observer<List<MessageReceipt>> messageReceiptObserver = new Observer<List<MessageReceipt>>() {
        @Override
        public void onEvent(List<MessageReceipt> messageReceipts) {
            // The receipt list is not read; any receipt event only makes the panel check its
            // receipt display again.
            messageListPanel.receiveReceipt();
        }
    };

    /**
     * 注册观察者
     */
    private void registerObservers(boolean register) {
        // Used with true in parseIntent and false in onDestroy. The receipt observer depends on
        // shouldHandleReceipt, so that option needs to have the same value at both calls for the
        // observer to be removed.
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingMessageObserver, register);
        if (NimUIKitImpl.getOptions().shouldHandleReceipt) {
            service.observeMessageReceipt(messageReceiptObserver, register);
        }
    }

    /**
     * 消息接收
     *
     * @param messages
     */
    private void onMessageIncoming(List<IMMessage> messages) {
        // A null or empty batch is ignored. Otherwise the messages are added to the list and the
        // panel sends a read receipt.
        if (CommonUtil.isEmpty(messages)) {
            return;
        }
        messageListPanel.onIncomingMessage(messages);
        messageListPanel.sendReceipt();
    }

    @Override
    public boolean sendMessage(IMMessage msg) {
        // Messages with empty content are rejected with false and nothing is sent. For any other
        // message, true is returned as soon as the token request is queued, before the token reply
        // or the send result exists.
        if (StringUtils.isNull(msg.getContent())) {
            return false;
        }
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("pid", msg.getSessionId().replace("pat", ""));
        PostRequest<IMTokenMolde> tokenMoldePostRequest = OkGo.<IMTokenMolde>post("https://clinic.example/app/im/msg-token")
                .params(SecurityUtils.createParams(getActivity(), treeMap));
        tokenMoldePostRequest.execute(new ModelCallback<IMTokenMolde>(getActivity(), IMTokenMolde.class) {
                                          @Override
                                          public void onSuccess(Response<IMTokenMolde> response) {
                                              IMTokenMolde tokenMolde = response.body();
                                              Map<String, Object> extension = new HashMap<>();
                                              extension.put("patid", msg.getSessionId().replace("pat", ""));
                                              extension.put("k", tokenMolde.getK());
                                              extension.put("t", tokenMolde.getT());
                                              extension.put("uid", tokenMolde.getUid());
                                              extension.put("acctype", "0");
                                              // The push content and payload are set on the
                                              // message before the remote extension and before the
                                              // send below.
                                              appendPushConfig(msg);
                                              msg.setRemoteExtension(extension);
                                              // 发送消息到云信服务器
                                              NIMClient.getService(MsgService.class).sendMessage(msg, false).setCallback(new RequestCallback<Void>() {
                                                  @Override
                                                  public void onSuccess(Void param) {

                                                  }

                                                  @Override
                                                  public void onFailed(int code) {
                                                      // Only a send failure goes to the blacklist check;
                                                      // onSuccess and onException do nothing.
                                                      sendFailWithBlackList(code, msg);
                                                  }

                                                  @Override
                                                  public void onException(Throwable exception) {

                                                  }
                                              });
                                              // The list shows the message right after the send
                                              // call, and the pending mention state is cleared.
                                              messageListPanel.onMsgSend(msg);
                                              if (aitManager != null) {
                                                  aitManager.reset();
                                              }

                                          }

                                          @Override
                                          public void onError(Response<IMTokenMolde> response) {
                                              super.onError(response);
                                          }
                                      }
        );
        return true;
    }


    /**
     * Only code 7101 is handled; any other failure code changes nothing here. The original message
     * is marked as a success so the list does not show it as failed, and the tip saved after it
     * has unread counting turned off.
     */
    private void sendFailWithBlackList(int code, IMMessage msg) {
        // 7101: 被对方拉黑
        if (code == 7101) {
            msg.setStatus(MsgStatusEnum.success);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(msg);
            messageListPanel.refreshMessageList();
            // 这条是存在本地的'被对方拉黑'的提示tip,通过适当的API让它展示在界面上。
            IMMessage tip = MessageBuilder.createTipMessage(msg.getSessionId(), msg.getSessionType());
            tip.setContent(getActivity().getString(R.string.black_list_send_tip));
            tip.setStatus(MsgStatusEnum.success);
            CustomMessageConfig config = new CustomMessageConfig();
            config.enableUnreadCount = false;
            tip.setConfig(config);
            NIMClient.getService(MsgService.class).saveMessageToLocal(tip, true);
        }
    }

    /**
     * Optional: with no provider set, the message keeps its defaults. An empty content or a null
     * payload from the provider also leaves that part unchanged.
     */
    private void appendPushConfig(IMMessage message) {
        CustomPushContentProvider customConfig = NimUIKitImpl.getCustomPushContentProvider();
        if (customConfig == null) {
            return;
        }
        String content = customConfig.getPushContent(message);
        Map<String, Object> payload = customConfig.getPushPayload(message);
        if (!TextUtils.isEmpty(content)) {
            message.setPushContent(content);
        }
        if (payload != null) {
            message.setPushPayload(payload);
        }
    }

    @Override
    public void onInputPanelExpand() {
        // Keeps the list at its newest message when the input panel opens.
        messageListPanel.scrollToBottom();
    }

    @Override
    public void shouldCollapseInputPanel() {
        inputPanel.collapse(false);
    }

    @Override
    public boolean isLongClickEnabled() {
        // Long clicks on messages are turned off while the input panel is recording.
        return !inputPanel.isRecording();
    }

    @Override
    public void onItemFooterClick(IMMessage message) {
        // Does nothing when ait is disabled or the list panel is not in session mode. Otherwise it
        // expects the tapped message to carry a RobotAttachment and inserts a mention of that
        // robot at the current cursor position.
        if (aitManager == null) {
            return;
        }

        if (messageListPanel.isSessionMode()) {
            RobotAttachment attachment = (RobotAttachment) message.getAttachment();
            NimRobotInfo robot = NimUIKitImpl.getRobotInfoProvider().getRobotByAccount(attachment.getFromRobotAccount());
            aitManager.insertAitRobot(robot.getAccount(), robot.getName(), inputPanel.getEditSelectionStart());
        }
    }

    /**
     * ****************************** 命令消息接收 **********************************
     */
    protected class RefreshRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A purchase or refund shown in the chat changes the consultation: reload the patient's state.
            getPatientInfo();
        }
    }

    protected class HideMoreActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Collapses the grid only when it is expanded; when it is already collapsed, no
            // rebuild takes place.
            if (isShowMore) {
                isShowMore = false;
                setIMActionData(isShowMore);
            }
        }
    }

    /**
     * Set to true once onResume has registered both receivers. Later resumes do not register them
     * again, and onDestroy unregisters them only when this flag is set.
     */
    private boolean mReceiverTag = false;
    /**
     * Both receivers are registered on the application context, so they keep receiving while the
     * fragment is paused, until onDestroy unregisters them.
     */
    private RefreshRecevier refreshRecevier = new RefreshRecevier();
    HideMoreActionReceiver hideMoreActionReceiver = new HideMoreActionReceiver();

    /**
     * ****************************** 其他状态/结果 **********************************
     */
    @Override
    public void onMsgSend(IMMessage message) {
        // Used by sendFinishMsg and the image path, which send through MsgService directly, to put
        // the message into the list.
        messageListPanel.onMsgSend(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ait, the input panel and the list panel each see the result first, whatever the request
        // code; then the codes this fragment started are handled.
        super.onActivityResult(requestCode, resultCode, data);

        if (aitManager != null) {
            aitManager.onActivityResult(requestCode, resultCode, data);
        }

        inputPanel.onActivityResult(requestCode, resultCode, data);
        messageListPanel.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 4:
                // A null result means nothing was picked, so nothing is sent.
                if (data == null) {
                    return;
                }
                SendImageHelper.sendImageAfterSelfImagePicker(getActivity(), data, new SendImageHelper.Callback() {
                    @Override
                    public void sendImage(final File file, boolean isOrig) {
                        // For each file the helper returns, the input panel is collapsed and a
                        // token is requested. The image message is built only when the token
                        // arrives and is shown with onMsgSend right after the send call.
                        shouldCollapseInputPanel();
                        TreeMap<Object, Object> treeMap = new TreeMap<>();
                        treeMap.put("pid", sessionId.replace("pat", ""));
                        PostRequest<IMTokenMolde> tokenMoldePostRequest = OkGo.<IMTokenMolde>post("https://clinic.example/app/im/msg-token")
                                .params(SecurityUtils.createParams(getActivity(), treeMap));
                        tokenMoldePostRequest.execute(new ModelCallback<IMTokenMolde>(getActivity(), IMTokenMolde.class) {
                                                          @Override
                                                          public void onSuccess(Response<IMTokenMolde> response) {
                                                              IMTokenMolde tokenMolde = response.body();
                                                              Map<String, Object> extension = new HashMap<>();
                                                              extension.put("patid", sessionId.replace("pat", ""));
                                                              extension.put("k", tokenMolde.getK());
                                                              extension.put("t", tokenMolde.getT());
                                                              extension.put("uid", tokenMolde.getUid());
                                                              extension.put("acctype", "0");
                                                              IMMessage message = MessageBuilder.createImageMessage(sessionId, SessionTypeEnum.P2P, file, file.getName());
                                                              message.setRemoteExtension(extension);
                                                              // 发送消息到云信服务器
                                                              NIMClient.getService(MsgService.class).sendMessage(message, true).setCallback(new RequestCallback<Void>() {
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
                                                              onMsgSend(message);


                                                          }

                                                          @Override
                                                          public void onError(Response<IMTokenMolde> response) {
                                                              super.onError(response);
                                                          }
                                                      }
                        );
                    }
                });
                break;
            case 1001:
                // The clinic pages report through their own result codes: 1001 sends the work-time
                // card, 1002 reloads the doctor's info, and any other code is ignored.
                if (resultCode == 1001) {
                    sendWorkTimeMsg();
                } else if (resultCode == 1002) {
                    refreshDocInfo();
                }
                break;
        }
    }

    private void refreshDocInfo() {
        // The parameter map is empty, so only what SecurityUtils.createParams adds is sent.
        TreeMap<Object, Object> picureMap = new TreeMap<>();
        PostRequest<UserInfoModel> picturePost = OkGo.<UserInfoModel>post("https://clinic.example/app/v2/user/user-info")
                .params(SecurityUtils.createParams(mActivity, picureMap));
        picturePost.execute(new ModelCallback<UserInfoModel>(mActivity, UserInfoModel.class) {
                                @Override
                                public void onSuccess(Response<UserInfoModel> response) {
                                    // Stores the new doctor info in User and marks the login as
                                    // active. onError is empty and does not call super, unlike the
                                    // other requests in this class.
                                    UserInfoModel userInfoModel = response.body();
                                    User.getInstance().setUserInfo(mActivity, userInfoModel);
                                    User.getInstance().setLogin(mActivity, true);
                                }

                                @Override
                                public void onError(Response<UserInfoModel> response) {
                                }
                            }
        );
    }

    @Override
    public void onPause() {
        super.onPause();

        // Resets the SDK's chatting account to none while the screen is paused; onResume sets it
        // back to this session.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        inputPanel.onPause();
        messageListPanel.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        inputPanel.onResume();
        messageListPanel.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);

        getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL); // 默认使用听筒播放
        // Both receivers are registered on the first resume only; mReceiverTag stops later resumes
        // from registering them again.
        if (!mReceiverTag) {
            // 注册刷新与收起更多功能的广播
            IntentFilter netFilter = new IntentFilter();
            netFilter.addAction("com.dorsabex.zhiliaoyoufang.imrefreshreceiver");
            mActivity.getApplicationContext().registerReceiver(refreshRecevier, netFilter);

            IntentFilter hideMoreNetFilter = new IntentFilter();
            hideMoreNetFilter.addAction("com.dorsabex.zhiliaoyoufang.hidemoreactionreceiver");
            mActivity.getApplicationContext().registerReceiver(hideMoreActionReceiver, hideMoreNetFilter);
            mReceiverTag = true;
        }
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 because the layout is inflated in onCreateView.
        return 0;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroy() {
        // Each teardown step is null-checked, and the whole block is wrapped so that an exception
        // in any step is swallowed; the steps after a throwing one are then skipped.
        super.onDestroy();
        try {
            // The flag is static, so clearing it here also clears it for any other instance.
            showCallBtn = false;
            if (messageListPanel != null) {
                messageListPanel.onDestroy();
            }
            registerObservers(false);

            if (inputPanel != null) {
                inputPanel.onDestroy();
            }

            if (aitManager != null) {
                aitManager.reset();
            }

            // Unregistered only when onResume registered them; otherwise unregisterReceiver would
            // throw and the catch would hide it.
            if (refreshRecevier != null && mReceiverTag) {
                mActivity.getApplicationContext().unregisterReceiver(refreshRecevier);
            }
            if (hideMoreActionReceiver != null && mReceiverTag) {
                mActivity.getApplicationContext().unregisterReceiver(hideMoreActionReceiver);
            }
        } catch (Exception e) {

        }
    }

    public boolean onBackPressed() {
        // Returns true when the input panel had something to collapse. Only when it did not is the
        // list panel asked; false lets the caller handle back normally.
        return inputPanel.collapse(true) || messageListPanel.onBackPressed();
    }

}
