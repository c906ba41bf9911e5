/*
 * Binds a voice row: the duration label with a trailing quote mark, and a stop or play icon chosen
 * by asking the shared MessageAudioControl whether this row's url is the one playing. A tap starts
 * or stops playback through that same control, then redraws the whole list so that each row works
 * out its icon again from isPlayingAudio.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.nim.attachment.CustomAudioAttachment;
import com.dorsabex.zhiliaoyoufang.nim.business.session.audio.MessageAudioControl;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 语音消息（自定义类型 20，CustomAudioAttachment）：播放图标与时长（秒）。A tap plays the voice at
 * its url, or stops it when it is the one playing.
 */
public class MsgViewHolderAudio extends MsgViewHolderBase {

    protected ImageView playIcon;

    protected TextView durationLabel;

    private String url;

    public MsgViewHolderAudio(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_audio;
    }

    @Override
    protected void inflateContentView() {
        playIcon = findViewById(R.id.message_item_audio_play);
        durationLabel = findViewById(R.id.message_item_audio_duration);
    }

    @Override
    protected void bindContentView() {
        // Kept in a field because onItemClick takes no message argument and runs later, so it must
        // act on the url of the message last bound to this row.
        url = CustomAudioAttachment.getPath(message);
        long duration = new CustomAudioAttachment().getDuration(message);
        durationLabel.setText(duration + "\"");
        boolean playing = MessageAudioControl.getInstance(context).isPlayingAudio(url);
        playIcon.setImageResource(playing ? R.drawable.set_stop_icon : R.drawable.set_play_icon);
    }

    @Override
    protected void onItemClick() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        MessageAudioControl control = MessageAudioControl.getInstance(context);
        if (control.isPlayingAudio(url)) {
            control.stopAudio();
            return;
        }
        control.startPlayAudio(url, new MessageAudioControl.AudioControlListener() {
            @Override
            public void onAudioEnd(String url) {
                // The row showing that voice may now be another one, so all rows are redrawn.
                getMsgAdapter().notifyDataSetChanged();
            }
        });
        // Redraws at once after playback starts, so the tapped row and any other row take their
        // icon from the new playing state.
        getMsgAdapter().notifyDataSetChanged();
    }
}
