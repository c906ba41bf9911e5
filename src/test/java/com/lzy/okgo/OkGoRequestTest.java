package com.lzy.okgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OkGoRequestTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            byte[] body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/gone", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        OkGo.getInstance().init(RuntimeEnvironment.getApplication()).setRetryCount(0);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postSendsTheFormAndAnswersOnTheMainThread() {
        List<String> events = new ArrayList<>();
        HttpParams params = new HttpParams();
        params.put("name", "当归");
        OkGo.<String>post(base + "/echo").params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                events.add(response.body());
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        });
        await(events, 2);
        assertEquals("name=%E5%BD%93%E5%BD%92", events.get(0));
        assertEquals("finish", events.get(1));
    }

    @Test
    public void notFoundGoesToOnErrorWithoutParsing() {
        List<String> events = new ArrayList<>();
        OkGo.<String>post(base + "/gone").execute(new StringCallback() {
            @Override
            public String convertResponse(okhttp3.Response response) throws Throwable {
                events.add("parsed");
                return super.convertResponse(response);
            }

            @Override
            public void onSuccess(Response<String> response) {
                events.add("success");
            }

            @Override
            public void onError(Response<String> response) {
                events.add("error " + response.code());
                assertNull(response.body());
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        });
        await(events, 2);
        assertEquals("[error 404, finish]", events.toString());
        assertFalse(events.contains("parsed"));
    }

    private static void await(List<String> events, int count) {
        long end = System.currentTimeMillis() + 10_000;
        while (events.size() < count && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
