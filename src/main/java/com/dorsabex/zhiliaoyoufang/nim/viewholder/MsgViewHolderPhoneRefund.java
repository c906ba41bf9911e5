/*
 * Renders a centred system tip with a fixed notice that the phone consultation was closed and
 * refunded. Each time the tip is bound, it also broadcasts a refresh action so that any registered
 * receiver can reload.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import android.content.Intent;
import android.widget.TextView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderPhoneRefund extends MsgViewHolderBase{
    protected TextView tips;

    public MsgViewHolderPhoneRefund(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        tips = (TextView)findViewById(R.id.tips_tv);
    }

    @Override
    protected void bindContentView() {
        tips.setText("本次电话咨询已经关闭并进行退费，患者需再次购买您的电话咨询才能与您继续交流");
        // This broadcast fires on every bind, including when the item is rebound after scrolling,
        // not once per message.
        Intent intent1=new Intent();
        intent1.setAction("com.dorsabex.zhiliaoyoufang.imrefreshreceiver");
        context.sendBroadcast(intent1);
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
