/*
 * Base class for tests that talk to a local ShopServer. Before each test it starts a server,
 * points AppConfig at it and creates the cache provider; after each test it stops the server.
 * Subclasses use login to get a session, and waitFor to let answers from background threads reach
 * the main thread.
 */
package com.selnovia.wanyemarket;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.data.CacheDatabase;
import com.selnovia.wanyemarket.net.parser.user.LoginParser;
import com.selnovia.wanyemarket.net.request.user.LoginRequest;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ShopServer;

/**
 * Starts the server stand-in on a free loopback port, points the app's server setting at it and
 * creates the cache provider, as the app has it at start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and getBaseUrl reports the port that was
        // chosen.
        server = ShopServer.start(0);
        AppConfig.getInstance().setServerUrl(server.getBaseUrl());
        // A client is acquired and closed only to get the provider created; nothing is kept.
        RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient(CacheDatabase.TYPE_URI).close();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in as Login does on success: the user cached under "USR", its sid and token in AppConfig. */
    protected User login(String tel, String pwd) throws Exception {
        LoginParser parser = new LoginParser();
        // Runs the request synchronously on the test thread, passing the empty third argument as
        // it is.
        parser.parse(new LoginRequest(tel, pwd, "").execute());
        User user = parser.getData();
        user.setPwd(pwd);
        MyApplication.getInstance().putCache("USR", user);
        AppConfig.getInstance().setSid(user.getSid());
        AppConfig.getInstance().setToken(user.getToken());
        return user;
    }

    /** Runs the main looper until the condition holds (requests answer on a background thread). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Uses a ten-second deadline. Each pass idles the main looper, checks the condition, then
        // sleeps 20 ms so background threads can make progress.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling comes before the check, so a condition met by a just-posted callback is seen
            // on the same pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
