/*
 * Renders a fixed "completed medical record" card whose attachment JSON carries the record id
 * mr_id. Clicking the card opens CaseHistoryDetailActivity with that record id and a patient id
 * derived from the session id.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import android.content.Intent;
import android.widget.TextView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.CaseHistoryDetailActivity;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import org.json.JSONObject;

/**
 * 完善病例自定义卡片类消息
 */
public class MsgViewHolderPerfectCase extends MsgViewHolderBase {
    public MsgViewHolderPerfectCase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    protected TextView title;
    /**
     * Empty until an attachment holding mr_id is bound. If parsing fails, the previous value stays
     * in place and is what a click sends.
     */
    private String mr_id = "";

    @Override
    protected void inflateContentView() {
        title = (TextView) findViewById(R.id.title);
    }

    @Override
    protected void bindContentView() {
        // The title is fixed, so the card's text does not depend on the message.
        title.setText("已完善病历");
        try {
            JSONObject jsonAttach = new JSONObject(message.getAttachStr());
            mr_id = jsonAttach.getString("mr_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_perfect_case;
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    protected void onItemClick() {
        Intent intent = new Intent(context, CaseHistoryDetailActivity.class);
        // Removing "pat" turns session "pat42" into pid 42.
        intent.putExtra("pid",message.getSessionId().replace("pat",""));//SessionId格式为：pat+患者tid
        intent.putExtra("mr_id",mr_id);
        context.startActivity(intent);
    }
}
