/*
 * Base for Robolectric screen tests that talk to a MockWebServer instead of the backend. Before
 * each test the stored preferences are cleared, the dispatcher answers every path from replies or
 * with HTTP 500, and the server address goes into the zsxf.server system property. After each test
 * the server shuts down. launch, await and sent let tests start a screen and then run the main
 * looper while requests and replies cross threads.
 */
package com.wellano.applet;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Screens under Robolectric, with MockWebServer playing the backend through the zsxf.server
 * setting: each path answers the body put in replies, or HTTP 500.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    protected final MockWebServer server = new MockWebServer();
    /**
     * Path to reply body, read on the server's thread at each request, so entries must be put
     * before the request is sent; a missing path answers 500.
     */
    protected final Map<String, String> replies = new HashMap<>();
    /**
     * Requests pulled from the server while sent looked for another path, kept so that a later
     * sent call still finds them.
     */
    private final List<RecordedRequest> taken = new ArrayList<>();

    @Before
    public void startBackend() throws IOException {
        // Cleared first so that a token or user left by an earlier test doesn't make a screen
        // start logged in.
        SPUtils.getInstance().clear();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = replies.get(request.getPath());
                return body == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(body);
            }
        });
        server.start();
        // Set only after start, since the port is known only then.
        System.setProperty("zsxf.server", "http://" + server.getHostName() + ":" + server.getPort());
    }

    @After
    public void stopBackend() throws IOException {
        server.shutdown();
    }

    /** Starts the screen as the launcher does, from the manifest's launcher entry. */
    protected static <T extends Activity> T launch(Class<T> screen) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), screen.getName());
        // Fails the test when the screen has no launcher entry in the manifest.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, while replies come back. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of a 10 ms sleep plus 20 ms of looper time. The sleep lets network
        // threads deliver, and the idle runs the callbacks they posted to the main thread.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The body of the next request sent to the path, while the main looper runs; null when none comes. */
    protected String sent(String path) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            for (RecordedRequest request : taken) {
                if (path.equals(request.getPath())) {
                    // Returning right after the removal avoids a ConcurrentModificationException
                    // from the for-each loop.
                    taken.remove(request);
                    return request.getBody().readUtf8();
                }
            }
            // Waits up to 10 ms for a new request; when none comes, the looper runs so that queued
            // work can send one.
            RecordedRequest request = server.takeRequest(10, TimeUnit.MILLISECONDS);
            if (request == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            } else {
                taken.add(request);
            }
        }
        return null;
    }
}
