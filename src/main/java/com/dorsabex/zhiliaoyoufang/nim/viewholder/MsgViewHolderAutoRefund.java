/*
 * Shows a fixed notice that the consultation fee was refunded because the patient got no reply
 * within the service period; the message's attachment is never read.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import android.widget.TextView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 自动退款提示消息
 */

public class MsgViewHolderAutoRefund extends MsgViewHolderBase {

    protected TextView tips;

    public MsgViewHolderAutoRefund(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_tips;
    }

    @Override
    protected void inflateContentView() {
        tips = (TextView) findViewById(R.id.tips_tv);
    }

    @Override
    protected void bindContentView() {
        // The text is a constant, so every auto-refund message renders identically.
        tips.setText("服务有效期内患者未收到您的回复，本次图文咨询费用已退还患者。您仍可主动与患者沟通，患者需再次购买您的图文复诊咨询与您交流");
    }


    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
