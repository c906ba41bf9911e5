/*
 * Shows a visit-schedule notice card whose title comes from the attachment JSON, and opens the
 * in-app web view on the patient's visit list when tapped. bindContentView stores the chosen title
 * in titleStr, and onItemClick passes it on as the page title, so a tap uses the title from the
 * latest bind.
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

public class MsgViewHolderWorkTime extends MsgViewHolderBase {

    protected TextView workTimeTitle;
    protected LinearLayout parentLayout;
    /**
     * Stays null until a bind reaches the assignment.
     */
    private String titleStr;

    public MsgViewHolderWorkTime(BaseMultiItemFetchLoadAdapter adapter) {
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
            // The card is 70 percent of the display width, truncated to int, so a 1080-pixel
            // display gives 756.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (Util.getDisplayWidth(context) * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT);
            parentLayout.setLayoutParams(layoutParams);
            JSONObject json = new JSONObject(message.getAttachStr());
            String title = "出诊时间";
            // No visitType keeps the default title. With visitType 1 the msg field is used, so
            // {"visitType":1,"msg":"A"} gives "A". Any other visitType gives the fixed adjustment
            // title.
            if (json.has("visitType")) {
                if (json.getInt("visitType") == 1) {
                    title = json.getString("msg");
                } else {
                    title = "出诊时间调整";
                }
            }
            titleStr = title;
            workTimeTitle.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onItemClick() {
        Intent intent = new Intent(context, CustomWebView.class);
        intent.putExtra("title", titleStr);
        intent.putExtra("url", "https://web.app.example/visit/list?patientid=" + message.getSessionId().replace("pat", "") + "&from=visitCard");
        context.startActivity(intent);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_work_time;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
