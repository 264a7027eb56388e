package com.fenvatec.customrecruter.base;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's server in tests: a MockWebServer that the JVM's proxy settings put behind every
 * http:// host the app names. Each path ("zcommon/login") answers with the JSON a test gives;
 * what the app sent is kept per path. Each test makes one, after the managers of the last test go.
 */
public class TestServer {

    private final MockWebServer mServer = new MockWebServer();
    private final Map<String, String> mAnswers = new ConcurrentHashMap<>();
    private final List<String[]> mSent = new CopyOnWriteArrayList<>();

    public TestServer() throws IOException {
        // Robolectric gives each test a new Application: the managers built on the last one go.
        for (String manager : new String[] { "DataManager", "DBManager", "RequestManager", "ImageManager" }) {
            try {
                Field field = Class.forName("com.fenvatec.customrecruter.base.manager." + manager).getDeclaredField("mManager");
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        mServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Through a proxy the request line holds the whole URL, which getPath() turns into "/".
                String path = URI.create(request.getRequestLine().split(" ")[1]).getPath().substring(1);
                mSent.add(new String[] { path, request.getBody().readUtf8() });
                String answer = mAnswers.get(path);
                return answer == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(answer);
            }
        });
        mServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(mServer.getPort()));
    }

    public TestServer answer(String path, String json) {
        mAnswers.put(path, json);
        return this;
    }

    /** The bodies sent to a path, oldest first. */
    public List<String> bodies(String path) {
        List<String> bodies = new ArrayList<>();
        for (String[] sent : mSent) {
            if (sent[0].equals(path)) {
                bodies.add(sent[1]);
            }
        }
        return bodies;
    }

    /** The form parameters of the last request to a path, or null when none was sent. */
    public Map<String, String> params(String path) {
        List<String> bodies = bodies(path);
        if (bodies.isEmpty()) {
            return null;
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : bodies.get(bodies.size() - 1).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                params.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    public void shutdown() throws IOException {
        mServer.shutdown();
        // Answers still on their way land in this test, not in the next test's set-up.
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the app's answers come back through it). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
