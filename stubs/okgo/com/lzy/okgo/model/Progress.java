/*
 * Stand-in for OkGo's Progress (com.lzy.okgo.model), written for this app. Upload or download
 * state handed to uploadProgress/downloadProgress.
 */
package com.lzy.okgo.model;

public class Progress {

    /** Bytes done so far. */
    public long currentSize;
    /** Total bytes, or -1 when the length is not known. */
    public long totalSize;
    /** currentSize / totalSize, from 0 to 1; stays 0 while totalSize is unknown. */
    public float fraction;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.fraction = totalSize > 0 ? (float) currentSize / totalSize : 0;
    }

    @Override
    public String toString() {
        return "Progress{currentSize=" + currentSize + ", totalSize=" + totalSize + ", fraction=" + fraction + "}";
    }
}
