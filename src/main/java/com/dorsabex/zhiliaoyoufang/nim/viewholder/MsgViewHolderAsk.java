/*
 * Renders a card inviting the doctor to fill in a consultation sheet. bindContentView reads the
 * sheet id from the attachment's top-level "sheetId", and onItemClick uses it to open the sheet
 * page in an in-app web view.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dorsabex.zhiliaoyoufang.view.CustomWebView;

import org.json.JSONObject;

public class MsgViewHolderAsk extends MsgViewHolderBase {

    protected LinearLayout parentLayout;
    protected TextView title;
    private int askId;

    public MsgViewHolderAsk(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        parentLayout = (LinearLayout) findViewById(R.id.parent_layout);
        title = (TextView) findViewById(R.id.title);
    }

    @Override
    protected void bindContentView() {
        // 卡片宽度为屏幕宽度的 70%
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams((int) (Util.getDisplayWidth(context) * 0.7), FrameLayout.LayoutParams.WRAP_CONTENT);
        // The card is fixed at 70% of the display width, truncated to whole pixels, so a
        // 1080-pixel-wide display gives 756.
        parentLayout.setLayoutParams(linearParams);
        title.setText("填写问诊单");
        // Reset before parsing so a recycled holder never carries the previous message's id.
        askId = 0;
        try {
            JSONObject jsonObject = new JSONObject(message.getAttachStr());
            // If parsing fails, askId stays 0,
            // and that value goes into the click URL.
            askId = jsonObject.getInt("sheetId");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_ask;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected void onItemClick() {
        Intent intent = new Intent(context, CustomWebView.class);
        intent.putExtra("title", "填写问诊单");
        // The patient id is the session id with every "pat" removed, so "pat123" becomes "123".
        intent.putExtra("url", "https://doctor.clinic.example/record/question-sheet?patient_id=" + message.getSessionId().replace("pat", "") +
                "&sheet_id=" + askId);
        context.startActivity(intent);
    }

}
