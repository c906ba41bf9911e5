/*
 * Plays a video message full screen. start puts the message into the intent, and onCreate reads it
 * back. getVideoUri picks a local file or the remote URL, which goes to a VideoView with standard
 * controls; if neither exists, a toast is shown and the screen closes. Playback pauses in onPause
 * and is stopped in onDestroy.
 */
package com.dorsabex.zhiliaoyoufang.nim.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.nim.common.ToastHelper;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * 播放视频消息：本地文件存在时播放本地文件，否则播放其地址。
 */
public class WatchVideoActivity extends AppCompatActivity {

    private static final String INTENT_EXTRA_DATA = "INTENT_EXTRA_DATA";

    private VideoView videoView;

    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent(context, WatchVideoActivity.class);
        // The message goes in as a Serializable extra, the form onCreate reads back with
        // getSerializableExtra.
        intent.putExtra(INTENT_EXTRA_DATA, message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_watch_video_activity);
        videoView = findViewById(R.id.video_view);

        IMMessage message = (IMMessage) getIntent().getSerializableExtra(INTENT_EXTRA_DATA);
        // A missing message, or one whose attachment is not a video, also yields null, so every
        // failure ends in the same toast.
        Uri uri = message == null || !(message.getAttachment() instanceof VideoAttachment) ? null : getVideoUri((VideoAttachment) message.getAttachment());
        if (uri == null) {
            ToastHelper.showToast(this, "视频已失效");
            finish();
            return;
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(uri);
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    private static Uri getVideoUri(VideoAttachment attachment) {
        // A local path counts only when it names an existing regular file, so a removed download
        // with a non-empty URL plays from the URL instead.
        if (!TextUtils.isEmpty(attachment.getPath()) && new File(attachment.getPath()).isFile()) {
            return Uri.fromFile(new File(attachment.getPath()));
        }
        if (!TextUtils.isEmpty(attachment.getUrl())) {
            return Uri.parse(attachment.getUrl());
        }
        return null;
    }
}
