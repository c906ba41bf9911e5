/*
 * Renders a centred system tip in the chat list with one fixed Chinese notice: the patient got no
 * reply within the service period, so the phone consultation fee was returned to them. The
 * message's own content does not change the text.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import android.widget.TextView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderPhoneAutoRefund extends MsgViewHolderBase{
    protected TextView tips;

    public MsgViewHolderPhoneAutoRefund(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        tips = (TextView)findViewById(R.id.tips_tv);
    }

    @Override
    protected void bindContentView() {
        message.getContent();
        tips.setText("服务有效期内患者未收到您的回复，本次电话咨询费用已退还患者");
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_tips;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
