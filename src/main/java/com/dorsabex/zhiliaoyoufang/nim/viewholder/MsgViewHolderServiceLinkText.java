/*
 * Renders a service message as a chat bubble with emoji-aware body text and, below it, a URL line
 * that opens CustomWebView when tapped. bindContentView first styles the bubble for the message's
 * direction through layoutDirection. It then reads "content" and "url" from the attachment JSON
 * and wires the views. The bubble background is set on parentLayout here, while leftBackground and
 * rightBackground return 0.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import android.content.Intent;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.nim.api.NimUIKit;
import com.dorsabex.zhiliaoyoufang.nim.business.session.emoji.MoonUtil;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dorsabex.zhiliaoyoufang.nim.common.util.sys.ScreenUtil;
import com.dorsabex.zhiliaoyoufang.nim.impl.NimUIKitImpl;
import com.dorsabex.zhiliaoyoufang.view.CustomWebView;

import org.json.JSONObject;

public class MsgViewHolderServiceLinkText extends MsgViewHolderBase {



    protected LinearLayout parentLayout;
    protected TextView bodyTextView;
    protected TextView bodyLinkView;


    public MsgViewHolderServiceLinkText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_link_text;
    }

    @Override
    protected void inflateContentView() {
        parentLayout = (LinearLayout) findViewById(R.id.nim_message_item_link_parent);
        bodyTextView = (TextView) findViewById(R.id.nim_message_item_text_body);
        bodyLinkView = (TextView) findViewById(R.id.nim_message_item_link_body);

    }

    @Override
    protected void bindContentView() {
        try {
            layoutDirection();


            // Tapping the body text forwards to the inherited onItemClick, because this class does
            // not override it.
            bodyTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick();
                }
            });
            JSONObject object1 = new JSONObject(message.getAttachStr());
            // Missing keys fall back to empty strings, so the body and link views are reset on
            // every successful parse.
            String content = object1.optString("content", "");
            String linkStr = object1.optString("url", "");

            // The content is handed, together with bodyTextView, to
            // MoonUtil.identifyFaceExpression rather than set on the view directly.
            MoonUtil.identifyFaceExpression(NimUIKit.getContext(), bodyTextView, content, 0);

            // LinkMovementMethod makes clickable spans in the body text respond to taps.
            bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
            bodyTextView.setOnLongClickListener(longClickListener);

            // The link line shows the raw URL text. Listeners are replaced on every bind, so a
            // recycled holder opens the current message's link, captured in linkStr.
            bodyLinkView.setText(linkStr);
            bodyLinkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CustomWebView.class);
                    intent.putExtra("title", "");
                    intent.putExtra("url", linkStr);
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The bubble background and padding depend on whether the message was received or sent
    private void layoutDirection() {
        // Received bubbles get 15dp left and 10dp right padding; sent bubbles mirror this with
        // 10dp left and 15dp right. Both get 8dp top and bottom.
        if (isReceivedMessage()) {
            parentLayout.setBackgroundResource(NimUIKitImpl.getOptions().messageLeftBackground);
            bodyTextView.setTextColor(Color.BLACK);
            parentLayout.setPadding(ScreenUtil.dip2px(15), ScreenUtil.dip2px(8), ScreenUtil.dip2px(10), ScreenUtil.dip2px(8));
        } else {
            parentLayout.setBackgroundResource(NimUIKitImpl.getOptions().messageRightBackground);
            bodyTextView.setTextColor(Color.BLACK);
            parentLayout.setPadding(ScreenUtil.dip2px(10), ScreenUtil.dip2px(8), ScreenUtil.dip2px(15), ScreenUtil.dip2px(8));
        }
    }

    /**
     * Both directions return 0; the actual backgrounds come from the NimUIKitImpl options applied
     * in layoutDirection.
     */
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
