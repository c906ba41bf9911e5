/*
 * Renders a notice with no bubble saying the patient has filled in a consultation sheet. On tap it
 * opens AskedDetailActivity with the patient id and the sheet id taken from the message.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import android.content.Intent;
import android.widget.TextView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.AskedDetailActivity;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import org.json.JSONObject;

public class MsgViewHolderAsked extends MsgViewHolderBase {

    protected TextView title;
    protected TextView tips;
    private int sheetId;

    public MsgViewHolderAsked(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        title = (TextView) findViewById(R.id.title);
        tips = (TextView) findViewById(R.id.tip_tv);
    }

    @Override
    protected void bindContentView() {
        title.setText("已填写问诊单");
        tips.setText("患者已填写问诊单，请查看");
        // Reset on every bind so a recycled holder does not keep a sheet id from an earlier
        // message.
        sheetId = 0;
        try {
            JSONObject jsonObject = new JSONObject(message.getAttachStr());
            // Unlike the advisory card, sheetId is read from the top level of the attachment. If
            // parsing fails, sheetId stays 0.
            sheetId = jsonObject.getInt("sheetId");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_asked;
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    protected void onItemClick() {
        Intent intent = new Intent(context, AskedDetailActivity.class);
        // The patient id is the session id with each "pat" removed, and the sheet id is sent as a
        // string, which is "0" when the attachment could not be parsed.
        intent.putExtra("pid", message.getSessionId().replace("pat", ""));
        intent.putExtra("sheetId", sheetId + "");
        context.startActivity(intent);
    }
}
