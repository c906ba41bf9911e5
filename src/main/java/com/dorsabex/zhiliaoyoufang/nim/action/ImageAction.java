/*
 * Input-panel action that sends a picked image into the current session. PickImageAction delivers
 * the chosen file to onPicked, which collapses the input panel and requests token fields for the
 * account from the msg-token endpoint. On success it builds an image message from the file,
 * attaches those fields as its remote extension, sends it through MsgService and reports it to the
 * container proxy. If the token request fails, the picked image is not sent.
 */
package com.dorsabex.zhiliaoyoufang.nim.action;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.IMTokenMolde;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 图片
 *
 */

public class ImageAction extends PickImageAction {
    public ImageAction() {
        super(R.drawable.im_plus_picture, R.string.input_panel_photo,
                false);
    }

    @Override
    protected void onPicked(final File file) {
        // The panel collapses right away, before the network round trip, so it closes even when
        // the token request later fails.
        getContainer().proxy.shouldCollapseInputPanel();


        TreeMap<Object, Object> map=new TreeMap<>();
        // pid is the account with every "pat" removed, e.g. "pat9" becomes "9".
        map.put("pid",getAccount().replace("pat",""));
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
                        // patid comes from getAccount rather than a message's session id, because
                        // the message does not exist yet at this point.
                        pushPayload.put("patid", getAccount().replace("pat",""));
                        pushPayload.put("k", tokenMolde.getK()); // push推送中携带的扩展字段
                        pushPayload.put("t", tokenMolde.getT()); // push推送中携带的扩展字段
                        pushPayload.put("uid", tokenMolde.getUid()); // push推送中携带的扩展字段
                        pushPayload.put("acctype", "0"); // push推送中携带的扩展字段
                        String account = getAccount();
                        SessionTypeEnum sessionType = getSessionType();
                        IMMessage message;
                        // The message is built only inside the success callback, after the token
                        // fields are available. The file's own name is passed as the display name.
                        message = MessageBuilder.createImageMessage(account, sessionType, file, file.getName());
                        message.setRemoteExtension(pushPayload);

                        // All three result callbacks are empty, so this code takes no action on
                        // the send outcome.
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
                        // Reported to the proxy straight after sendMessage is issued, not from its
                        // callback, so it happens whatever the send outcome.
                        getContainer().proxy.onMsgSend(message);

                    }
                });
    }
}
