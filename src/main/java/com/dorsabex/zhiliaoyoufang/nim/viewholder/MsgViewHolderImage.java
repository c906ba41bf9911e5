/*
 * Displays an image message with no bubble, using the URL found at data.imgs in the attachment
 * JSON. Glide loads that URL twice: once as a raw bitmap to size the view, and once with rounded
 * corners into the ImageView. A click opens a full-screen ImagePreview of the same URL with its
 * download button hidden, and the holder opts in to read receipts.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import android.graphics.Bitmap;
import android.view.Gravity;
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

/**
 * 图片消息展示
 */
public class MsgViewHolderImage extends MsgViewHolderBase {
    protected ImageView image;
    /**
     * Set during binding and read by onItemClick, so a click previews the image of the message
     * bound most recently.
     */
    private String imgUrl;

    public MsgViewHolderImage(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        this.image = findViewById(R.id.image_iv);
    }

    @Override
    protected void bindContentView() {
        try {
            if (isReceivedMessage()) {
                setGravity(findViewById(R.id.message_item_body), Gravity.LEFT);
            } else {
                setGravity(findViewById(R.id.message_item_body), Gravity.RIGHT);
            }
            JSONObject jsonObject = new JSONObject(this.message.getAttachStr());
            jsonObject = jsonObject.getJSONObject("data");
            imgUrl = jsonObject.getString("imgs");
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(6));
            // Holders are reused for other messages. Capturing the bound message lets the callback
            // ignore a bitmap that arrives after the holder has been rebound.
            final Object boundMessage = this.message;
            Glide.with(context).asBitmap()
                    .load(imgUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (boundMessage != message) {
                                return;
                            }
                            int imageWidth = resource.getWidth();
                            int imageHeight = resource.getHeight();
                            // The decoded width and height are fitted between the screen-based
                            // minimum and maximum edges before they are applied to the view.
                            ImageUtil.ImageSize thumbSize = ImageUtil.getThumbnailDisplaySize(imageWidth, imageHeight, getImageMaxEdge(), getImageMinEdge());
                            setLayoutParams(thumbSize.width, thumbSize.height, image);
                        }
                    });
            // This second request draws the picture with 6-pixel rounded corners; the first
            // request only measures it.
            Glide.with(context).load(imgUrl).apply(options).into(image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onItemClick() {
        ImagePreview.getInstance()
                // 上下文，必须是activity，不需要担心内存泄漏，本框架已经处理好；
                .setContext(context)
                // 图片的真实地址，必填
                .setImage(imgUrl)
                // 是否显示下载按钮，默认显示
                .setShowDownButton(false)
                .start();


    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_image;
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    /**
     * Largest thumbnail edge as a share of the screen width. On a 1080-pixel screen, 1080 ×
     * 0.515625 = 556.875, which is truncated to 556.
     */
    public static int getImageMaxEdge() {
        return (int) (ScreenUtil.screenWidth * 0.515625);
    }

    /**
     * Smallest thumbnail edge on the same screen: 1080 × 0.2375 = 256.5, which is truncated to
     * 256.
     */
    public static int getImageMinEdge() {
        return (int) (ScreenUtil.screenWidth * 0.2375);
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return true;
    }
}
