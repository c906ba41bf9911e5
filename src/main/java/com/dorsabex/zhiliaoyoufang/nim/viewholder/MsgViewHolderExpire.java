/*
 * Renders a fixed notice that the follow-up consultation has ended and the patient must buy
 * another one to keep talking, reusing the same tips layout as the purchase notice.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import android.widget.TextView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 复诊咨询会话结束
 */
public class MsgViewHolderExpire extends MsgViewHolderBase {

    protected TextView tips;

    public MsgViewHolderExpire(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        tips = findViewById(R.id.tips_tv);
    }

    @Override
    protected void bindContentView() {
        // The text is constant, so binding ignores the message content.
        tips.setText("此次对话已结束，患者需购买您的复诊咨询才能与您继续交流");
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_tips;
    }

}
