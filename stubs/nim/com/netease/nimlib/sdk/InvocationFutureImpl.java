/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk), written for this app: the
 * InvocationFuture the in-process IM service hands back. The call has already run when this is
 * returned; setCallback posts its outcome to the main thread.
 */
package com.netease.nimlib.sdk;

public class InvocationFutureImpl<T> implements InvocationFuture<T> {
    private final T result;
    private final int code;

    private InvocationFutureImpl(T result, int code) {
        this.result = result;
        this.code = code;
    }

    public static <T> InvocationFutureImpl<T> success(T result) {
        return new InvocationFutureImpl<>(result, 200);
    }

    public static <T> InvocationFutureImpl<T> failed(int code) {
        return new InvocationFutureImpl<>(null, code);
    }

    @Override
    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (code == 200) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }
}
