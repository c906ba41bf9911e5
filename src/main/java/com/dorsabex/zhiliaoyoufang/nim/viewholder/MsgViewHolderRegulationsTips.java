/*
 * Renders a centred system tip in the shared tips layout. It shows a fixed reminder that online
 * consultations suit only follow-up visits for common or chronic conditions and directs urgent and
 * first-visit patients to in-person care. The message content does not change the text.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import android.widget.TextView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderRegulationsTips extends MsgViewHolderBase{
    protected TextView tips;

    public MsgViewHolderRegulationsTips(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        tips = (TextView)findViewById(R.id.tips_tv);
    }

    @Override
    protected void bindContentView() {
        message.getContent();
        tips.setText("温馨提示：互联网诊疗仅适用常见病、慢性病复诊患者，急重症患者、首诊患者请前往实体医疗机构就诊。");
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
