/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.media.record), written for this app.
 * There is no microphone behind it: a recording runs from startRecord to completeRecord (or to
 * the maximum length) and is written as a silent 8 kHz 16-bit mono WAV file of that length in the
 * service's audio directory, then reported to the callback on the main thread.
 */
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.netease.nimlib.sdk.NIMClient;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

public class AudioRecorder {
    private static final int SAMPLE_RATE = 8000;

    private final RecordType recordType;
    private final int maxDuration;
    private final IAudioRecordCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private File file;
    private long startTime;
    private boolean recording;

    private final Runnable maxTimeReached = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            // Stops at the maximum; the file is written when handleEndRecord decides.
            recording = false;
            callback.onRecordReachedMaxTime(maxDuration);
        }
    };

    /**
     * maxDuration in seconds.
     */
    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        this.recordType = recordType;
        this.maxDuration = maxDuration;
        this.callback = callback;
    }

    public void startRecord() {
        if (recording) {
            return;
        }
        if (file != null) {
            // A recording left at its maximum and never ended.
            file.delete();
        }
        File dir = new File(NIMClient.getSdkStorageDirPath(), "audio");
        dir.mkdirs();
        final File started = new File(dir, UUID.randomUUID().toString().replace("-", "") + ".wav");
        file = started;
        startTime = SystemClock.elapsedRealtime();
        recording = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRecordReady();
                callback.onRecordStart(started, recordType);
            }
        });
        if (maxDuration > 0) {
            handler.postDelayed(maxTimeReached, maxDuration * 1000L);
        }
    }

    /**
     * Ends the running recording: cancel discards it (onRecordCancel), otherwise it is written and
     * reported (onRecordSuccess). Does nothing when no recording runs.
     */
    public void completeRecord(boolean cancel) {
        if (!recording) {
            return;
        }
        recording = false;
        handler.removeCallbacks(maxTimeReached);
        finish(cancel, SystemClock.elapsedRealtime() - startTime);
    }

    /**
     * Ends a recording stopped at its maximum (or still running) with the given length in
     * seconds: written and reported when isSuccess, discarded otherwise.
     */
    public void handleEndRecord(boolean isSuccess, int duration) {
        if (file == null) {
            return;
        }
        recording = false;
        handler.removeCallbacks(maxTimeReached);
        finish(!isSuccess, duration * 1000L);
    }

    /**
     * The loudest level since the last call; the recording is silent, so 0.
     */
    public int getCurrentRecordMaxAmplitude() {
        return 0;
    }

    public void destroyAudioRecorder() {
        handler.removeCallbacksAndMessages(null);
        recording = false;
        if (file != null) {
            file.delete();
            file = null;
        }
    }

    private void finish(boolean cancel, final long length) {
        final File done = file;
        file = null;
        if (cancel) {
            done.delete();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onRecordCancel();
                }
            });
            return;
        }
        try {
            writeSilentWav(done, length);
        } catch (IOException e) {
            e.printStackTrace();
            done.delete();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onRecordFail();
                }
            });
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRecordSuccess(done, length, recordType);
            }
        });
    }

    private static void writeSilentWav(File file, long lengthMs) throws IOException {
        int dataLength = (int) (SAMPLE_RATE * lengthMs / 1000) * 2;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put(new byte[]{'R', 'I', 'F', 'F'}).putInt(36 + dataLength).put(new byte[]{'W', 'A', 'V', 'E'});
        header.put(new byte[]{'f', 'm', 't', ' '}).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        header.put(new byte[]{'d', 'a', 't', 'a'}).putInt(dataLength);
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            out.write(header.array());
            byte[] silence = new byte[4096];
            for (int left = dataLength; left > 0; left -= silence.length) {
                out.write(silence, 0, Math.min(left, silence.length));
            }
        }
    }
}
