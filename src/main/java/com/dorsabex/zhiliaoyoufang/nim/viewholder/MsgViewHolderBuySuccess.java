/*
 * Renders a fixed notice that the patient bought the doctor's text-and-image consultation and, on
 * each bind, broadcasts the app's IM refresh action to any registered receiver.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import android.content.Intent;
import android.widget.TextView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 对方购买了您的图文咨询
 */
public class MsgViewHolderBuySuccess extends MsgViewHolderBase {

    protected TextView tips;

    public MsgViewHolderBuySuccess(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        tips = findViewById(R.id.tips_tv);
    }

    @Override
    protected void bindContentView() {
        tips.setText("患者已经购买了您的图文咨询");
        // bindContentView runs whenever the holder is bound, so this broadcast goes out on every
        // rebind of the row, not only once per message.
        Intent mIntent = new Intent();
        mIntent.setAction("com.dorsabex.zhiliaoyoufang.imrefreshreceiver");
        context.sendBroadcast(mIntent);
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
