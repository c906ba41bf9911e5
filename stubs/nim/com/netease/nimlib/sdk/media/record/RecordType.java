/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.media.record), written for this app: the
 * format asked of an AudioRecorder. The stand-in recorder writes WAV for either.
 */
package com.netease.nimlib.sdk.media.record;

public enum RecordType {
    AMR,
    AAC
}
