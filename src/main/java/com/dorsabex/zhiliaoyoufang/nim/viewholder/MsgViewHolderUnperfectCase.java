/*
 * Shows a card with a fixed title for a case record still to be completed, and opens the in-app
 * web view on that patient's record folder when tapped. The title view is looked up in
 * inflateContentView and must exist before bindContentView sets its text.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import android.content.Intent;
import android.widget.TextView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dorsabex.zhiliaoyoufang.view.CustomWebView;

public class MsgViewHolderUnperfectCase extends MsgViewHolderBase {

    protected TextView title;

    public MsgViewHolderUnperfectCase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        title = (TextView) findViewById(R.id.title);
    }

    @Override
    protected void bindContentView() {
        title.setText("待完善病历");
    }

    @Override
    protected void onItemClick() {
        Intent intent = new Intent(context, CustomWebView.class);
        intent.putExtra("title", "病历已填写，请查看");
        // The patient id is the session id with every "pat" substring removed, so a session
        // "pat123" yields "123".
        intent.putExtra("url", "https://web.app.example/record/folder-my?patient_id=" + message.getSessionId().replace("pat", ""));
        context.startActivity(intent);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_perfect_case;
    }
}
