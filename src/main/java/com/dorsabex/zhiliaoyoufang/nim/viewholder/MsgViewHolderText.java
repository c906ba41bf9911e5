/*
 * Displays a text message: getContentResId names the bubble's content layout, inflateContentView
 * finds its body TextView and gives it the inherited longClickListener, and bindContentView fills
 * it with the message content through MoonUtil.identifyFaceExpression.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import android.graphics.Color;
import android.widget.TextView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.nim.business.session.emoji.MoonUtil;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 文本消息：气泡中显示消息内容，长按可复制。
 */
public class MsgViewHolderText extends MsgViewHolderBase {

    protected TextView bodyTextView;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_text;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = findViewById(R.id.nim_message_item_text_body);
        bodyTextView.setOnLongClickListener(longClickListener);
    }

    @Override
    protected void bindContentView() {
        // The colour is set again on every bind, so each bound message is drawn in black.
        bodyTextView.setTextColor(Color.BLACK);
        MoonUtil.identifyFaceExpression(context, bodyTextView, message.getContent(), 0);
    }
}
