/*
 * Shows a visit-schedule card with fixed content at 70 percent of the display width. When tapped,
 * it opens the clinic screen with the "showNoticeBtn" extra set to false. Unlike the older
 * work-time card, it reads no title from the attachment and keeps no state between bind and click.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.ClinicActivity;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import org.json.JSONObject;

public class MsgViewHolderWorkTimeNew extends MsgViewHolderBase {

    protected TextView workTimeTitle;
    protected LinearLayout parentLayout;
    private String titleStr;

    public MsgViewHolderWorkTimeNew(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        parentLayout = (LinearLayout) findViewById(R.id.parent_layout);
        workTimeTitle = (TextView) findViewById(R.id.work_time_title);
    }

    @Override
    protected void bindContentView() {
        try {
            // The width is set before parsing, so it still applies when the attachment fails to
            // parse. A 720-pixel display gives 504.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (Util.getDisplayWidth(context) * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT);
            parentLayout.setLayoutParams(layoutParams);
            // The parsed object is not kept. The card's text comes only from the layout, and a
            // parse failure only prints a stack trace.
            new JSONObject(message.getAttachStr());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onItemClick() {
        Intent intent = new Intent(context, ClinicActivity.class);
        intent.putExtra("showNoticeBtn", false);
        context.startActivity(intent);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_work_time_new;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
