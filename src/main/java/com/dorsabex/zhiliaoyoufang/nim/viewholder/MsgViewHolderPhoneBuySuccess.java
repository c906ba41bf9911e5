/*
 * Shows a phone consultation purchase as a chat card with no bubble. bindContentView parses the
 * message's JSON attachment into four fields and displays the diagnosis and the dial date and
 * time. onItemClick then reuses the stored order number to open PhoneOrderWebView. These fields
 * stay on the holder between binding and clicking, so a click acts on the message bound most
 * recently.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import android.content.Intent;
import android.widget.TextView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dorsabex.zhiliaoyoufang.view.PhoneOrderWebView;

import org.json.JSONObject;

public class MsgViewHolderPhoneBuySuccess extends MsgViewHolderBase{
    protected TextView reason;
    protected TextView time;
    private String orderNo;
    private String dialDate;
    private String dialTime;
    private String diagnose;

    public MsgViewHolderPhoneBuySuccess(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        reason = (TextView)findViewById(R.id.reason_tv);
        time = (TextView)findViewById(R.id.time_tv);

    }

    @Override
    protected void bindContentView() {
        // If the attachment cannot be parsed or lacks any of the four keys, getString throws
        // partway through. The fields not yet reached keep their values from the previous binding,
        // or null on first use, and the text views below are still set.
        try {
            JSONObject jsonObject = new JSONObject(this.message.getAttachStr());
            orderNo = jsonObject.getString("orderNo");
            dialDate = jsonObject.getString("dialDate");
            dialTime = jsonObject.getString("dialTime");
            diagnose = jsonObject.getString("diagnose");

        }catch (Exception e){
            e.printStackTrace();
        }
        reason.setText(diagnose);
        time.setText(dialDate+" "+dialTime);
    }

    @Override
    protected void onItemClick() {
        Intent intent = new Intent(context, PhoneOrderWebView.class);
        intent.putExtra("title", "");
        intent.putExtra("order_no", orderNo);
        // The patient id is the session id with every occurrence of "pat" removed; for example, a
        // session id "pat123" yields "123".
        intent.putExtra("pid", message.getSessionId().replace("pat",""));
        intent.putExtra("url", "https://clinic.example/phone-order/stay-detail?order_no="+orderNo);
        context.startActivity(intent);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_phone_buy_success;
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }
}
