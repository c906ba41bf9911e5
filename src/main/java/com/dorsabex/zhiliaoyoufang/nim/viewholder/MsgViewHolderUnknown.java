/*
 * Renders a message of unrecognized type with a fixed layout and no per-message data, and shows
 * the sender avatar except in chat rooms.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class MsgViewHolderUnknown extends MsgViewHolderBase {

    public MsgViewHolderUnknown(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * Left empty because the layout carries all visible content, so there are no views to look up
     * or fill.
     */
    @Override
    protected void inflateContentView() {

    }

    @Override
    protected void bindContentView() {

    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_unknown;
    }

    @Override
    protected boolean isShowHeadImage() {
        // The avatar is hidden only for ChatRoom sessions.
        return message.getSessionType() != SessionTypeEnum.ChatRoom;
    }
}
