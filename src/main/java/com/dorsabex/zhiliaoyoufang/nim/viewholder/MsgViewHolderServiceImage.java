/*
 * Shows a service chat message's image URL, read from its attachment JSON, as a rounded thumbnail
 * that opens a full-screen preview on tap. bindContentView stores the URL in imgUrl and starts two
 * Glide requests: one decodes a bitmap only to size the view from screen-width limits, and the
 * other draws the image. onItemClick reads imgUrl later, so the preview opens whatever the most
 * recent bind stored.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dorsabex.zhiliaoyoufang.nim.common.util.media.ImageUtil;
import com.dorsabex.zhiliaoyoufang.nim.common.util.sys.ScreenUtil;

import org.json.JSONObject;

public class MsgViewHolderServiceImage extends MsgViewHolderBase {

    protected ImageView image;
    /**
     * Kept between bind and tap so the preview opens the same URL that was loaded into the
     * thumbnail.
     */
    private String imgUrl;

    public MsgViewHolderServiceImage(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_service_image;
    }

    @Override
    protected void inflateContentView() {
        image = (ImageView) findViewById(R.id.image_iv);
    }

    @Override
    protected void bindContentView() {
        try {
            // getString throws if the "image" key is missing. The catch below then skips binding,
            // leaving imgUrl null and the view cleared.
            imgUrl = null;
            // Cancels any request still running for this recycled view, so an earlier message's
            // image cannot land in it.
            Glide.with(context).clear(image);
            JSONObject object1 = new JSONObject(message.getAttachStr());
            imgUrl = object1.getString("image");

            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(6));
            // Size the view to the thumbnail dimensions once the bitmap is loaded
            Glide.with(context).asBitmap().load(imgUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // Thumbnail bounds come from the decoded bitmap's own width and height,
                    // limited by the screen-based max and min edges defined below.
                    ImageUtil.ImageSize imageSize = ImageUtil.getThumbnailDisplaySize(resource.getWidth(), resource.getHeight(), getImageMaxEdge(), getImageMinEdge());
                    setLayoutParams(imageSize.width, imageSize.height, image);

                }
            });

            // This separate request is the one that fills the view, with corners rounded by 6
            // pixels; it runs alongside the sizing request, not after it.
            Glide.with(context).load(imgUrl).apply(options).into(image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onItemClick() {
        ImagePreview.getInstance()
                .setContext(context)
                .setImage(imgUrl)
                .setShowDownButton(false)
                .start();
    }

    /**
     * Longest allowed thumbnail edge: on a 1080-pixel-wide screen, 0.515625 × 1080 = 556.875,
     * which the int cast truncates to 556.
     */
    public static int getImageMaxEdge() {
        return (int) (0.515625 * ScreenUtil.screenWidth);
    }

    /**
     * Shortest allowed edge, by the same rule: 0.2375 × 1080 = 256.5, truncated to 256.
     */
    public static int getImageMinEdge() {
        return (int) (0.2375 * ScreenUtil.screenWidth);
    }
}
