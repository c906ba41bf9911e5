/*
 * Displays tip and notification messages as a single line of text: tips_tv, found in the
 * nim_message_item_tips layout, is set to the message content on each bind.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import android.widget.TextView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 提示消息（SDK 的 tip、通知消息）：居中显示其内容，例如被拉黑或撤回的提示。
 */
public class MsgViewHolderTip extends MsgViewHolderBase {

    protected TextView tips;

    public MsgViewHolderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_tips;
    }

    @Override
    protected void inflateContentView() {
        tips = findViewById(R.id.tips_tv);
    }

    @Override
    protected void bindContentView() {
        tips.setText(message.getContent());
    }

    /**
     * Returning true is how this holder reports to its base class that the item is a middle item.
     */
    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
