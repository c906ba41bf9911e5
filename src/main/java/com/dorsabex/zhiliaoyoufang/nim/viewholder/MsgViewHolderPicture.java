/*
 * Displays an image message as a thumbnail with no bubble, aligned left for received messages and
 * right for sent ones. A tap opens a full-screen preview of the attachment's url. Thumbnail
 * handling lives in MsgViewHolderThumbBase; this class supplies the layout, the alignment and the
 * path-to-thumbnail mapping.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import android.view.Gravity;

import cc.shinichi.library.ImagePreview;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import org.json.JSONObject;

public class MsgViewHolderPicture extends MsgViewHolderThumbBase {

    public MsgViewHolderPicture(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void onItemClick() {
        String attachStr = null;
        String url;
        try {
            attachStr = message.getAttachStr();
            JSONObject jsonPic = new JSONObject(attachStr);
            // optString returns an empty string instead of throwing when the url key is absent, so
            // the preview still starts. If the attachment is not valid JSON, the constructor above
            // throws and no preview opens.
            url = jsonPic.optString("url");
            ImagePreview.getInstance().setContext(context)
                    .setImage(url)
                    .setShowDownButton(false)
                    .start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void bindContentView() {
        super.bindContentView();

        if(isReceivedMessage()) {
            setGravity(findViewById(R.id.message_item_body), Gravity.LEFT);
        } else {
            setGravity(findViewById(R.id.message_item_body), Gravity.RIGHT);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_picture;
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return true;
    }

    /**
     * The source path itself is returned as the thumbnail path, so no separate thumbnail file is
     * produced here.
     */
    @Override
    protected String thumbFromSourceFile(String path) {
        return path;
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }
}
