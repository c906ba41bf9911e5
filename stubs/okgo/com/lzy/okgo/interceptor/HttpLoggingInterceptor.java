/*
 * Stand-in for OkGo's HttpLoggingInterceptor (com.lzy.okgo.interceptor), written for this app.
 * Logs requests and replies through java.util.logging under the given tag, at the level set with
 * setColorLevel; setPrintLevel chooses how much is logged (NONE logs nothing).
 */
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        /** Nothing. */
        NONE,
        /** Request line and reply status. */
        BASIC,
        /** BASIC plus headers. */
        HEADERS,
        /** HEADERS plus text bodies. */
        BODY
    }

    private final Logger logger;
    private volatile Level printLevel = Level.NONE;
    private volatile java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Level level = printLevel;
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        log("--> " + request.method() + " " + request.url());
        if (level != Level.BASIC) {
            log(request.headers().toString());
            RequestBody body = request.body();
            // Multipart bodies hold files and are left out.
            MediaType bodyType = body == null ? null : body.contentType();
            // Any body that is not multipart is logged in full here, while OkGo logs only
            // plain-text request bodies and omits the others as binary.
            if (level == Level.BODY && body != null && (bodyType == null || !"multipart".equals(bodyType.type()))) {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                log(buffer.readUtf8());
            }
        }
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        log("<-- " + response.code() + " " + response.message() + " " + response.request().url()
                + " (" + (System.nanoTime() - start) / 1000000 + "ms)");
        if (level != Level.BASIC) {
            log(response.headers().toString());
            ResponseBody body = response.body();
            MediaType type = body == null ? null : body.contentType();
            // Only text types and JSON subtypes are logged here; OkGo's plain-text check also
            // takes XML, HTML and form-encoded subtypes.
            if (level == Level.BODY && type != null
                    && ("text".equals(type.type()) || type.subtype().contains("json"))) {
                log(response.peekBody(Long.MAX_VALUE).string());
            }
        }
        return response;
    }

    private void log(String message) {
        logger.log(colorLevel, message);
    }
}
