/*
 * Marks a case-record message with a fixed "record updated" title; tapping it opens the in-app web
 * view on the patient's record folder, with the patient id taken from the message's session id.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import android.content.Intent;
import android.widget.TextView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dorsabex.zhiliaoyoufang.view.CustomWebView;

/**
 * 病例
 */
public class MsgViewHolderCase extends MsgViewHolderBase {

    protected TextView title;

    public MsgViewHolderCase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        title = findViewById(R.id.title);
    }

    @Override
    protected void bindContentView() {
        title.setText("已更新病历");
    }

    @Override
    protected void onItemClick() {
        Intent intent = new Intent(context, CustomWebView.class);
        intent.putExtra("title", "我的病历");
        // Every "pat" in the session id is removed to leave the patient id, e.g. session "pat42"
        // yields patient_id=42; a null session id would throw here.
        intent.putExtra("url",
                "https://doctor.example/record/folder-my?patient_id=" + message.getSessionId().replace("pat", ""));
        context.startActivity(intent);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_case;
    }
}
