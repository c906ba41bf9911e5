/*
 * Stand-in for OkGo's Request (com.lzy.okgo.request.base), written for this app. Collects url,
 * tag and params, builds the okhttp3.Request and runs it on OkHttp's threads, retrying up to the
 * global retry count on network failure.
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

public abstract class Request<T, R extends Request> {

    protected String url;
    protected Object tag;
    protected HttpParams params = new HttpParams();

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    /** A file param makes a POST multipart. */
    @SuppressWarnings("unchecked")
    public R params(String key, File file) {
        params.put(key, file);
        return (R) this;
    }

    /** Adds method, params and body to the builder, whose URL and tag are already set. */
    protected abstract okhttp3.Request generateRequest(HttpUrl url, okhttp3.Request.Builder builder, AbsCallback<T> callback);

    /** Wraps a body so that writing it reports uploadProgress to the callback. */
    protected RequestBody wrapProgress(RequestBody body, AbsCallback<T> callback) {
        return new ProgressRequestBody(body, callback);
    }

    public void execute(final AbsCallback<T> callback) {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
            }
        });
        okhttp3.Request request;
        try {
            request = generateRequest(HttpUrl.get(url), new okhttp3.Request.Builder().tag(tag), callback);
        } catch (Throwable e) {
            deliverError(callback, e, null);
            return;
        }
        // The retry count always comes from the global OkGo setting here, while OkGo's Request
        // also takes a count of its own for each request through retryCount.
        enqueue(request, callback, OkGo.getInstance().getRetryCount());
    }

    private void enqueue(final okhttp3.Request request, final AbsCallback<T> callback, final int retriesLeft) {
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled() && retriesLeft > 0) {
                    enqueue(request, callback, retriesLeft - 1);
                } else {
                    deliverError(callback, e, null);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                int code = response.code();
                // 404 and server errors go to onError without convertResponse.
                if (code == 404 || code >= 500) {
                    response.close();
                    deliverError(callback, new IllegalStateException("HTTP " + code + " " + response.message()), response);
                    return;
                }
                final T body;
                try {
                    body = callback.convertResponse(response);
                } catch (Throwable e) {
                    deliverError(callback, e, response);
                    return;
                } finally {
                    response.close();
                }
                final Response<T> success = Response.success(body, response);
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(success);
                        callback.onFinish();
                    }
                });
            }
        });
    }

    private void deliverError(final AbsCallback<T> callback, Throwable e, okhttp3.Response rawResponse) {
        final Response<T> error = Response.error(e, rawResponse);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
                callback.onFinish();
            }
        });
    }
}
