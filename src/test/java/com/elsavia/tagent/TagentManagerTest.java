/*
 * Tests TagentManager's event pipeline under Robolectric. Each manager is built from a ConfigData
 * and then runs its work on its own handler looper. Events are counted in an in-memory cache and
 * flushed either when eventLimit is reached or after uploadInterval. One test sends flushes to a
 * local HttpServer, decrypts the bodies with Encryptor and checks the one-time first-upload pause
 * and its persisted flag. The other test has no upload url, so flushed events land in FileStore,
 * and it shows that a failed encryption keeps the cache. FileStore and PreferenceUtil are read
 * with the same application context the manager writes with.
 */
package com.elsavia.tagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.elsavia.tool.PreferenceUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class TagentManagerTest {
    /**
     * Sixteen characters, a valid 128-bit AES key length; the second test uses a five-character
     * key for contrast.
     */
    private static final String KEY = "0123456789abcdef";
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Applies the config through onConfigUpdate, as the running SDK would. fileLimit and appKey
     * are fixed, and only the url, key, count limit and interval vary per test.
     */
    private TagentManager manager(String url, String key, int eventLimit, long uploadInterval) {
        ConfigData data = new ConfigData();
        data.fileLimit = 5;
        data.uploadUrl = url;
        data.encryptKey = key;
        data.appKey = "app";
        data.eventLimit = eventLimit;
        data.uploadInterval = uploadInterval;
        TagentManager manager = new TagentManager(ctx, new TagentConfig());
        manager.onConfigUpdate(ctx, data);
        return manager;
    }

    private static void drain(TagentManager manager) {
        // Runs everything queued on the manager's looper, so event handling, the flush and the
        // upload all finish before the caller asserts.
        shadowOf(manager.handler.getLooper()).idle();
    }

    /** Sends limit events and returns how long the flush and upload took, in ms. */
    private static long sendBatch(TagentManager manager, int limit) {
        long start = System.currentTimeMillis();
        HashMap<String, String> args = new HashMap<>();
        args.put("k", "v");
        // When limit equals the configured eventLimit, the last event of the loop triggers the
        // flush.
        for (int i = 0; i < limit; i++) {
            manager.onEvent("login", args);
        }
        drain(manager);
        return System.currentTimeMillis() - start;
    }

    @Test
    public void everyEventLimitEventsFlushAndUploadWithAOneTimeFirstDelay() throws Exception {
        // Copy-on-write because the server's handler thread adds bodies while the test thread
        // reads them.
        final List<String> bodies = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/up", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = exchange.getRequestBody();
                for (int b; (b = in.read()) != -1; ) {
                    body.write(b);
                }
                bodies.add(body.toString("UTF-8"));
                // A length of -1 sends the 200 status with no response body.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
        try {
            // eventLimit 3 triggers the flush; the 60000 ms interval never elapses during the
            // test, so only the count can flush.
            TagentManager manager = manager("http://127.0.0.1:" + server.getAddress().getPort() + "/up", KEY, 3, 60000);
            long first = sendBatch(manager, 3);
            assertEquals(1, bodies.size());
            // The request body is encrypted text; decrypting it with the same key yields the JSON
            // payload.
            JSONObject body = new JSONObject(new Encryptor().decrypt(bodies.get(0)));
            assertEquals("app", body.getString("app_key"));
            JSONArray events = body.getJSONArray("events");
            // Three identical "login" events with the same args collapse into one entry whose
            // ev_vl counts them, 3 here.
            assertEquals(1, events.length());
            // Entry layout: backtick-separated key=value pairs, giving the name, id, each argument
            // and the count, followed by the stm timestamp.
            assertTrue(events.getString(0).startsWith("ev_nm=login`ev_id=login`k=v`ev_vl=3`stm="));
            assertEquals(0, manager.eventCache.count());
            // After a successful upload, neither the memory cache nor the file store still holds
            // the events.
            assertEquals(0, new FileStore(ctx, null).loadEvents().size());

            // No device id under Robolectric: only the first upload waits 2 s, and the flag is persisted.
            assertFalse(PreferenceUtil.getPreferences(ctx).getBoolean("cf79c465b621", true));
            long second = sendBatch(manager, 3);
            assertEquals(2, bodies.size());
            // 2000 ms is the length of the first-upload pause, so the first batch can take no
            // less.
            assertTrue(first + " ms", first >= 2000);
            // The same batch without the pause: far quicker, whatever the machine's speed.
            assertTrue(first + " ms, then " + second + " ms", second < first / 2);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void firstEventFlushesAfterTheIntervalAndAFailedSaveKeepsTheCache() {
        // The limit of 100 is never reached, so only the 5000 ms interval can flush. The null url
        // sends the flush to the file store.
        TagentManager manager = manager(null, KEY, 100, 5000);
        manager.onEvent("open", null);
        drain(manager);
        assertEquals(1, manager.eventCache.count());
        // The interval timer is posted on the main looper, so its clock is advanced there. The
        // drain that follows then runs the flush on the manager's looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        drain(manager);
        assertEquals(0, manager.eventCache.count());
        List<String> stored = new FileStore(ctx, null).loadEvents();
        assertEquals(1, stored.size());
        // With null args the entry has no argument pairs: name, id, count 1, then stm.
        assertTrue(stored.get(0).startsWith("ev_nm=open`ev_id=open`ev_vl=1`stm="));

        // A key that AES rejects gives an empty encryption: nothing is written and the event stays.
        TagentManager badKey = manager(null, "short", 100, 5000);
        badKey.onEvent("open", null);
        drain(badKey);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        drain(badKey);
        assertEquals(1, badKey.eventCache.count());
        // Only the file from the first manager exists, so the bad-key flush wrote nothing.
        assertEquals(1, new FileStore(ctx, null).dir.list().length);
    }
}
