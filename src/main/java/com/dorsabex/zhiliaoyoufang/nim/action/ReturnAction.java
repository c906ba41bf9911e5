/*
 * Input-panel action that refunds the current consultation after the user confirms. A click does
 * nothing while isClick is false. Otherwise a dialog is shown, and its OK button collapses the
 * input panel and posts the account id to the refund endpoint. On success it broadcasts the shared
 * refresh action. Unlike FinishAction, it sends no chat message and does not clear isClick after
 * success.
 */
package com.dorsabex.zhiliaoyoufang.nim.action;

import android.app.Activity;
import android.content.Intent;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.nim.business.session.actions.BaseAction;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.TreeMap;

/**
 * 退款
 */


public class ReturnAction extends BaseAction {

    private static final String TAG = "LocationAction";
    /**
     * Set only in the constructor and never changed in this class, so after a refund the action
     * stays clickable until a new instance is built.
     */
    boolean isClick;
    Activity activity;

    public ReturnAction(Activity activity,boolean isClick) {
        // The refund icon variant is chosen once, from the initial isClick value.
        super(isClick?R.drawable.im_plus_refund_click:R.drawable.im_plus_refund_noclick, R.string.input_panel_return);

        this.isClick=isClick;
        this.activity=activity;
    }

    @Override
    public void onClick() {
        if (!isClick){
            return;
        }
        CustomDialog customDialog=new CustomDialog(activity);
        customDialog.show();
        customDialog.setCustomTitleText("提交确认")
                .setCustomContentText("发起退款后，本次咨询关闭，此次复诊咨询费用将退还患者")
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确定");
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                TreeMap<Object, Object> map = new TreeMap<>();
                // pid is the account with every "pat" removed, e.g. "pat5" becomes "5".
                map.put("pid", getAccount().replace("pat", ""));
                // The panel collapses before the request is sent, so it closes even if the refund
                // request fails.
                getContainer().proxy.shouldCollapseInputPanel();
                ((PostRequest) OkGo.post("https://clinic.example/app/im/refund-dialogue")
                        .params(SecurityUtils.createParams(getActivity(), map)))
                        .execute(new StringCallback<String>(getActivity()) {
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                Intent intent = new Intent();
                                intent.setAction("com.dorsabex.zhiliaoyoufang.imrefreshreceiver");
                                // This is the same broadcast action FinishAction sends after
                                // ending a dialogue.
                                ReturnAction.this.activity.sendBroadcast(intent);
                            }
                        });
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

}
