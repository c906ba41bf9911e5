/*
 * Input-panel action that sends a consultation-form custom message into the current session. On
 * click it builds an AskAttachment message and posts the session account id to the consultation
 * endpoint. Only when that request succeeds does it attach the returned token fields as the
 * message's remote extension and hand the message to BaseAction.sendMessage. On an error the
 * message is never sent.
 */
package com.dorsabex.zhiliaoyoufang.nim.action;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.IMTokenMolde;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.nim.attachment.AskAttachment;
import com.dorsabex.zhiliaoyoufang.nim.business.session.actions.BaseAction;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 问诊
 */


public class AskAction extends BaseAction {

    private static final String TAG = "LocationAction";

    public AskAction() {
        super(R.drawable.im_plus_question, R.string.input_panel_ask);

    }

    @Override
    public void onClick() {
        AskAttachment attachment = new AskAttachment();
        attachment.toJson(true);
        // The message is created before the request and captured by the callback, which fills in
        // its extension later.
        final IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "发送问诊单", attachment);

        // pid is the account with every "pat" substring removed, e.g. "pat1024" becomes "1024".
        // The TreeMap hands the params to SecurityUtils.createParams sorted by key.
        TreeMap<Object, Object> map=new TreeMap<>();
        map.put("pid",getAccount().replace("pat",""));
        ((PostRequest) OkGo.post("https://clinic.example/app/im/consultation")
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
                        // createCustomMessage took getAccount as the session id, so this equals
                        // the pid value sent above.
                        pushPayload.put("patid", message.getSessionId().replace("pat",""));
                        pushPayload.put("k", tokenMolde.getK()); // push推送中携带的扩展字段
                        pushPayload.put("t", tokenMolde.getT()); // push推送中携带的扩展字段
                        pushPayload.put("uid", tokenMolde.getUid()); // push推送中携带的扩展字段
                        pushPayload.put("acctype", "0"); // push推送中携带的扩展字段

                        // The extension must be set before sendMessage so that these extra fields
                        // travel with the message.
                        message.setRemoteExtension(pushPayload);

                        sendMessage(message);
                    }
                });
    }

}
