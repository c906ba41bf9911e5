package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dorsabex.zhiliaoyoufang.nim.common.util.media.ImageUtil;
import com.dorsabex.zhiliaoyoufang.nim.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;

import java.io.File;

/**
 * 图片、视频消息的缩略图。The thumbnail is the subclass's thumbFromSourceFile of the local file
 * while that file exists, otherwise the attachment's url; it is sized from the attachment's
 * width and height to fit between getImageMinEdge and getImageMaxEdge. The content layout has
 * the ImageView message_item_thumb_thumbnail.
 */
public abstract class MsgViewHolderThumbBase extends MsgViewHolderBase {

    protected ImageView thumbnail;

    public MsgViewHolderThumbBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * The thumbnail's path for the local file at path, or null when there is none.
     */
    protected abstract String thumbFromSourceFile(String path);

    @Override
    protected void inflateContentView() {
        thumbnail = findViewById(R.id.message_item_thumb_thumbnail);
    }

    @Override
    protected void bindContentView() {
        MsgAttachment attachment = message.getAttachment();
        if (!(attachment instanceof FileAttachment)) {
            thumbnail.setImageResource(R.drawable.default_place_holder);
            return;
        }
        FileAttachment fileAttachment = (FileAttachment) attachment;
        String path = fileAttachment.getPath();
        String thumbPath = null;
        if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
            thumbPath = thumbFromSourceFile(path);
        }
        Object source = thumbPath != null ? new File(thumbPath) : fileAttachment.getUrl();
        Glide.with(context)
                .load(source)
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.default_place_holder)
                        .error(R.drawable.default_place_holder))
                .into(thumbnail);

        int width = 0;
        int height = 0;
        if (attachment instanceof ImageAttachment) {
            width = ((ImageAttachment) attachment).getWidth();
            height = ((ImageAttachment) attachment).getHeight();
        } else if (attachment instanceof VideoAttachment) {
            width = ((VideoAttachment) attachment).getWidth();
            height = ((VideoAttachment) attachment).getHeight();
        }
        ImageUtil.ImageSize size = ImageUtil.getThumbnailDisplaySize(width, height, getImageMaxEdge(), getImageMinEdge());
        setLayoutParams(size.width, size.height, thumbnail);
    }

    /**
     * Longest thumbnail edge: 0.515625 of the screen width (556 px on a 1080 px screen).
     */
    public static int getImageMaxEdge() {
        return (int) (0.515625 * ScreenUtil.screenWidth);
    }

    /**
     * Shortest thumbnail edge: 0.2375 of the screen width (256 px on a 1080 px screen).
     */
    public static int getImageMinEdge() {
        return (int) (0.2375 * ScreenUtil.screenWidth);
    }
}
