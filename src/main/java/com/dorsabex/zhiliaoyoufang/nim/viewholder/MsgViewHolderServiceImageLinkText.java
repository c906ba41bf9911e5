/*
 * Shows a service message card with an image, a title and tip text, all read from the message's
 * attachment JSON. Tapping the card opens its URL in CustomWebView. bindContentView stores that
 * URL in jumpUrl for onItemClick and sets every view from the current attachment, so a recycled
 * holder keeps nothing from an earlier message once the parse succeeds.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dorsabex.zhiliaoyoufang.view.CustomWebView;

import org.json.JSONObject;

public class MsgViewHolderServiceImageLinkText extends MsgViewHolderBase {

    protected TextView tvTitle;
    protected TextView tvTips;
    protected ImageView image;
    /**
     * Written on each bind and read on tap; it is empty when the attachment has no "url" key.
     */
    protected String jumpUrl;

    public MsgViewHolderServiceImageLinkText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_service_image_link_text;
    }

    @Override
    protected void inflateContentView() {
        image = (ImageView) findViewById(R.id.image);
        tvTitle = (TextView) findViewById(R.id.title);
        tvTips = (TextView) findViewById(R.id.tip_tv);


    }

    @Override
    protected void bindContentView() {
        try {
            JSONObject object1 = new JSONObject(message.getAttachStr());
            // Every key is read with optString, which gives an empty string when the key is
            // missing, so all fields are updated for this bind.
            jumpUrl = object1.optString("url");
            String imageUrl = object1.optString("image");
            // The ImageView is cleared when imageUrl fails this check.
            if (StringUtils.notNull(imageUrl)) {
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(6));
                // Corners are rounded by 6 pixels, as in the plain image message.
                Glide.with(context).load(imageUrl).apply(options).into(image);
            } else {
                // Both the pending request and the drawable are cleared, so the previous message's
                // picture does not stay visible.
                Glide.with(context).clear(image);
                image.setImageDrawable(null);
            }
            String title = object1.optString("title");
            // The isNull check maps whatever StringUtils treats as null to an empty string before
            // display.
            tvTitle.setText(StringUtils.isNull(title) ? "" : title);
            String content = object1.optString("content");
            tvTips.setText(StringUtils.isNull(content) ? "" : content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onItemClick() {
        // The title extra is always empty; only the URL varies between messages.
        Intent intent = new Intent(context, CustomWebView.class);
        intent.putExtra("title", "");
        intent.putExtra("url", jumpUrl);
        context.startActivity(intent);
    }
}
