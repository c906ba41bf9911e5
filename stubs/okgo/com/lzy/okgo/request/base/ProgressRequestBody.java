/*
 * Part of the stand-in for OkGo (com.lzy.okgo), written for this app: wraps a request body and
 * reports the bytes written through the callback's uploadProgress on the main thread.
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.utils.HttpUtils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

class ProgressRequestBody extends RequestBody {

    private final RequestBody delegate;
    private final AbsCallback<?> callback;

    ProgressRequestBody(RequestBody delegate, AbsCallback<?> callback) {
        this.delegate = delegate;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long current;
            private long lastPost = System.nanoTime() / 1000000 - 100;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                current += byteCount;
                // At most one report every 100 ms, and one at the end.
                long now = System.nanoTime() / 1000000;
                if (now - lastPost >= 100 || current == total) {
                    lastPost = now;
                    postProgress(new Progress(current, total));
                }
            }
        });
        delegate.writeTo(counting);
        counting.flush();
    }

    private void postProgress(final Progress progress) {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.uploadProgress(progress);
            }
        });
    }
}
