/*
 * Plays one voice message at a time through a single process-wide player on the voice-call stream.
 * startPlayAudio stops any current clip, records the URL and listener, and prepares the new clip
 * asynchronously, starting it once prepared. Completion, a playback error or a failed setup all
 * end in stopAudio, which releases the player, clears the state and tells the listener which URL
 * ended. isPlayingAudio is therefore true only from start until that end.
 */
package com.dorsabex.zhiliaoyoufang.nim.business.session.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Plays voice messages, one at a time, on the voice-call stream (the earpiece), as the chat
 * screen's volume keys are set to. Starting one stops the one playing.
 */
public class MessageAudioControl {

    public interface AudioControlListener {
        /**
         * The voice at url stopped: it ended, was stopped, or could not be played.
         */
        void onAudioEnd(String url);
    }

    private static MessageAudioControl instance;

    private final Context context;

    private MediaPlayer player;

    private String playingUrl;

    private AudioControlListener listener;

    private MessageAudioControl(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so concurrent first calls create one instance; only the application context is
     * kept, so the caller's activity is not held.
     */
    public static synchronized MessageAudioControl getInstance(Context context) {
        if (instance == null) {
            instance = new MessageAudioControl(context);
        }
        return instance;
    }

    public boolean isPlayingAudio(String url) {
        return url != null && url.equals(playingUrl);
    }

    public void startPlayAudio(final String url, AudioControlListener listener) {
        // Stopping first means the previous clip's listener gets onAudioEnd before the new URL and
        // listener replace it.
        stopAudio();
        this.playingUrl = url;
        this.listener = listener;
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopAudio();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopAudio();
                // Returning true marks the error as handled, so the completion listener is not
                // called for it as well.
                return true;
            }
        });
        try {
            player.setDataSource(context, Uri.parse(url));
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            stopAudio();
        }
    }

    public void stopAudio() {
        if (player == null) {
            return;
        }
        // State is cleared before the listener runs, so a listener that calls startPlayAudio again
        // begins from a clean state, and its new player is not released by this call.
        MediaPlayer stopped = player;
        player = null;
        String url = playingUrl;
        playingUrl = null;
        AudioControlListener ended = listener;
        listener = null;
        try {
            // stop throws IllegalStateException when the player was never prepared, e.g. after
            // setDataSource failed; release still runs afterwards.
            stopped.stop();
        } catch (IllegalStateException e) {
            // Not started yet.
        }
        stopped.release();
        if (ended != null) {
            ended.onAudioEnd(url);
        }
    }
}
