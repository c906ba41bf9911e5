/*
 * Shows a centred tip that ends a conversation. It uses the message content when there is some and
 * a fixed Chinese notice when there is none.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import android.widget.TextView;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderFinish extends MsgViewHolderBase {
    public MsgViewHolderFinish(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    protected TextView tips;

    @Override
    protected void inflateContentView() {
        tips = (TextView) findViewById(R.id.tips_tv);
    }

    @Override
    protected void bindContentView() {
        String content = message.getContent();
        // When StringUtils.isNull reports the content as missing, the built-in notice is shown.
        // That notice says the patient must buy a follow-up consultation before chatting can
        // continue.
        if(StringUtils.isNull(content)){
            tips.setText("此次对话已结束，患者需购买您的复诊咨询才能与您继续交流");
        }else{
            tips.setText(content);
        }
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
