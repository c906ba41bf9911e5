/*
 * Shows an evaluation message without a bubble and opens the evaluation detail screen when tapped.
 * The appraise id is read from the message's JSON attachment during bind and kept in a field that
 * the click handler reads later, so the id always belongs to the message most recently bound.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import android.content.Intent;
import android.widget.LinearLayout;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.EvaluateDetailActivity;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import org.json.JSONObject;

public class MsgViewHolderEvaluate extends MsgViewHolderBase {

    protected LinearLayout parentLayout;
    private int appraise_id;

    public MsgViewHolderEvaluate(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        parentLayout = findViewById(R.id.parent_layout);
    }

    @Override
    protected void bindContentView() {
        // the holder is reused, so drop the id of the previously bound message
        appraise_id = 0;
        try {
            // If the attachment is missing, is not valid JSON or lacks an integer appraise_id, the
            // exception is caught and the id stays 0; e.g. {"appraise_id":7} yields 7.
            appraise_id = new JSONObject(message.getAttachStr()).getInt("appraise_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_evaluate;

    }

    @Override
    protected void onItemClick() {
        // Ids of zero or below, including the fallback 0, make the tap do nothing.
        if(appraise_id>0){
            Intent intent=new Intent(context, EvaluateDetailActivity.class);
            intent.putExtra("appraise_id",appraise_id);
            context.startActivity(intent);
        }
    }
}
