/*
 * Displays a video message as a thumbnail card and opens the video player on tap. The thumbnail
 * base class does the thumbnail handling; this class supplies only the layout, the tap action and
 * how to get a thumbnail from the local video file.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.nim.business.session.activity.WatchVideoActivity;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dorsabex.zhiliaoyoufang.nim.common.util.media.BitmapDecoder;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;

public class MsgViewHolderVideo extends MsgViewHolderThumbBase {

    public MsgViewHolderVideo(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_video;
    }

    @Override
    protected void onItemClick() {
        WatchVideoActivity.start(context, message);
    }

    @Override
    protected String thumbFromSourceFile(String path) {
        VideoAttachment video = (VideoAttachment) message.getAttachment();
        String thumb = video.getThumbPathForSave();
        if (BitmapDecoder.extractThumbnail(path, thumb)) {
            return thumb;
        } else {
            return null;
        }
    }
}
