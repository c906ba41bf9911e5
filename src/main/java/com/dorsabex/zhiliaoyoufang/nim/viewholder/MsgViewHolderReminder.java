/*
 * Renders a centred system tip in the shared tips layout with a fixed risk warning. The warning
 * states that doctors must not steer patients to communication tools outside the supervised online
 * hospital. The text is identical for every message of this type.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import android.widget.TextView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderReminder extends MsgViewHolderBase{
    protected TextView tips;

    public MsgViewHolderReminder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        tips = (TextView)findViewById(R.id.tips_tv);
    }

    @Override
    protected void bindContentView() {
        message.getContent();
        tips.setText("风险提示：医师开展互联网诊疗服务时不得引导患者至互联网医院以外的、无法被该互联网医院监管的其他交流工具(如微信、QQ、私人电话等)上进行。");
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
