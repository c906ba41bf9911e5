/*
 * Renders a centred system tip with a fixed notice that the text-and-image consultation was closed
 * and refunded. Unlike the phone refund tip, it sends no broadcast and ignores the message
 * content.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import android.widget.TextView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderRefund extends MsgViewHolderBase{
    protected TextView tips;

    public MsgViewHolderRefund(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        tips = (TextView)findViewById(R.id.tips_tv);
    }

    @Override
    protected void bindContentView() {
        tips.setText("本次图文咨询已经关闭并进行退款，患者需再次购买您的图文咨询才能与您继续交流");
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
