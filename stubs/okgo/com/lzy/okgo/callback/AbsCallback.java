/*
 * Stand-in for OkGo's AbsCallback (com.lzy.okgo.callback), written for this app. convertResponse
 * runs on the HTTP thread; every other method runs on the main thread, in the order onStart,
 * onSuccess or onError, onFinish, with uploadProgress/downloadProgress in between.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AbsCallback<T> {

    /** Turns the HTTP reply into the body; anything thrown here ends in onError. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        Logger.getLogger("OkGo").log(Level.WARNING, "request failed, code " + response.code(), response.getException());
    }

    public void onFinish() {
    }

    public void uploadProgress(Progress progress) {
    }

    public void downloadProgress(Progress progress) {
    }
}
