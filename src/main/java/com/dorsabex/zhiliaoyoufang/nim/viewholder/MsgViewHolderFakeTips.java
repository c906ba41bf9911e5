/*
 * Shows a plain text tip from a chat message, with no bubble and no avatar. The tip sits on the
 * left for received messages and on the right for sent ones. The base holder runs
 * inflateContentView to find the text view before bindContentView fills it, so tips is set by the
 * time binding runs.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import android.view.Gravity;
import android.widget.TextView;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 常规提示类消息展示
 */
public class MsgViewHolderFakeTips extends MsgViewHolderBase {
    public MsgViewHolderFakeTips(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    protected TextView tips;

    @Override
    protected void inflateContentView() {
        tips = findViewById(R.id.nim_message_item_fake_text);
    }

    @Override
    protected void bindContentView() {
        // The tip text is taken as-is from the message content. When the content is null or empty,
        // the text view is cleared.
        String content = message.getContent();
        if (StringUtils.notNull(content)) {
            tips.setText(content);
        } else {
            tips.setText("");
        }

        // Direction sets the alignment of the whole message body, not only of the text inside it.
        if (isReceivedMessage()) {
            setGravity(findViewById(R.id.message_item_body), Gravity.LEFT);
        } else {
            setGravity(findViewById(R.id.message_item_body), Gravity.RIGHT);
        }
    }


    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_fake_tips;
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }
}
