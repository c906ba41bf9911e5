/*
 * Shows a centred notice with no avatar, telling the doctor they can now talk with the patient.
 * The text is fixed and does not use the message content. Tapping it opens the patient's record
 * folder in CustomWebView, titled with a fill-in-questionnaire label.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import android.content.Intent;
import android.widget.TextView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dorsabex.zhiliaoyoufang.view.CustomWebView;

/**
 * 完善病例提示类
 */
public class MsgViewHolderPerfect extends MsgViewHolderBase {
    public MsgViewHolderPerfect(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    protected TextView tips;

    @Override
    protected void inflateContentView() {
        tips = (TextView) findViewById(R.id.tips_tv);
    }

    @Override
    protected void bindContentView() {
        tips.setText("您已经可以与患者进行沟通");
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_perfect;
    }

    @Override
    protected void onItemClick() {
        Intent intent = new Intent(context, CustomWebView.class);
        intent.putExtra("title","填写问诊单");
        // Every "pat" is removed from the session id to leave the patient id, so session "pat42"
        // gives patient_id 42.
        intent.putExtra("url","https://doctor.clinic.example/record/folder-my?patient_id=" + message.getSessionId().replace("pat",""));
        context.startActivity(intent);
    }
}
