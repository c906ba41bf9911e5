/*
 * Input-panel action that ends the current consultation after the user confirms in a dialog. A
 * click does nothing while isClick is false. Otherwise an OK press posts the account id to the
 * end-dialogue endpoint. On success it broadcasts a refresh intent, disables the action, collapses
 * the input panel and calls sendFinishMsg. That method fetches token fields, attaches them to a
 * finish custom message, sends it through MsgService and reports it to the container proxy.
 */
package com.dorsabex.zhiliaoyoufang.nim.action;

import android.content.Context;
import android.content.Intent;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.IMTokenMolde;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.nim.attachment.FinishAttachment;
import com.dorsabex.zhiliaoyoufang.nim.business.session.actions.BaseAction;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 结束诊断
 */


public class FinishAction extends BaseAction {

    private static final String TAG = "LocationAction";
    /**
     * Whether the action is active. It is set by the constructor and flipped to false after a
     * successful finish, so later clicks return at the top of onClick.
     */
    boolean isClick;
    /**
     * Used both to build the confirmation dialog and to send the refresh broadcast.
     */
    Context context;

    public FinishAction(Context context,boolean isClick) {
        // The icon is picked once, from the initial isClick value. Nothing here swaps it when
        // isClick later becomes false.
        super(isClick? R.drawable.im_plus_finish_click:R.drawable.im_plus_finish_noclick, R.string.input_panel_finish);
        this.isClick=isClick;
        this.context=context;
    }

    @Override
    public void onClick() {
        if (!isClick){
            return;
        }
        // The dialog is shown before its texts and listener are set. Nothing else happens until
        // the user taps one of its buttons.
        CustomDialog customDialog=new CustomDialog(context);
        customDialog.show();
        customDialog.setCustomTitleText("提交确认")
                .setCustomContentText("您可提前完成本次咨询，结束本次对话后患者不能主动咨询您")
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确定");
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                TreeMap<Object, Object> map = new TreeMap<>();
                // pid is the account with every "pat" removed, e.g. "pat77" becomes "77".
                map.put("pid", getAccount().replace("pat", ""));
                ((PostRequest) OkGo.post("https://clinic.example/app/im/end-dialogue")
                        .params(SecurityUtils.createParams(getActivity(), map)))
                        .execute(new StringCallback<String>(getActivity()) {
                            @Override
                            public void onSuccess(Response<String> response) {
                                Intent intent = new Intent();
                                // ReturnAction broadcasts the same action string after a
                                // successful refund.
                                intent.setAction("com.dorsabex.zhiliaoyoufang.imrefreshreceiver");
                                FinishAction.this.context.sendBroadcast(intent);

                                // Clearing the flag before sendFinishMsg means any further click
                                // returns early, even while the finish message is still being
                                // prepared.
                                FinishAction.this.isClick=false;
                                getContainer().proxy.shouldCollapseInputPanel();
                                // The finish message goes out only after the server accepts the
                                // end request. If that request fails, no message is sent and
                                // isClick stays true, so the user can retry.
                                sendFinishMsg();
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                            }
                        });
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    private void sendFinishMsg() {
        FinishAttachment attachment = new FinishAttachment(new JSONObject());
        attachment.toJson(true);
        // The message is built up front and captured by the token callback, which adds the push
        // fields before sending.
        final IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "此次对话已结束，患者需购买您的复诊咨询才能与您继续交流", attachment);


        TreeMap<Object, Object> map=new TreeMap<>();
        // The session id equals getAccount here because it was passed to createCustomMessage.
        // Stripping "pat" gives the same pid as the end request.
        map.put("pid",message.getSessionId().replace("pat",""));
        ((PostRequest) OkGo.post("https://clinic.example/app/im/msg-token")
                .params(SecurityUtils.createParams(getActivity(),map)))
                .execute(new ModelCallback<IMTokenMolde>(getActivity(),IMTokenMolde.class) {
                    @Override
                    public void onError(Response<IMTokenMolde> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(Response<IMTokenMolde> response) {
                        IMTokenMolde tokenMolde=response.body();
                        Map<String, Object> pushPayload = new HashMap<>();
                        pushPayload.put("patid", message.getSessionId().replace("pat",""));
                        pushPayload.put("k", tokenMolde.getK()); // push推送中携带的扩展字段
                        pushPayload.put("t", tokenMolde.getT()); // push推送中携带的扩展字段
                        pushPayload.put("uid", tokenMolde.getUid()); // push推送中携带的扩展字段
                        pushPayload.put("acctype", "0"); // push推送中携带的扩展字段

                        message.setRemoteExtension(pushPayload);
                        // 发送消息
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
                        // Called straight after sendMessage is issued, not from its callback, so
                        // the proxy learns of the message before the send result is known.
                        getContainer().proxy.onMsgSend(message);
                    }
                });
    }

}
