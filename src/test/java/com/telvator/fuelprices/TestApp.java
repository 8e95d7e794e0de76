/*
 * Shared Robolectric test setup: each of the two rules runs an HTTP site for one test and sets the
 * fuelprices.site property to its address. launch builds SplashScreenActivity and hands it to
 * nextStarted. nextStarted keeps idling the main looper, because the splash may open its next
 * screen from work posted to it from another thread. db opens the app's database so tests can
 * check or seed it between launches.
 */
package com.telvator.fuelprices;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.telvator.fuelprices.Activity.SplashScreenActivity;
import com.telvator.fuelprices.SQLiteHandler.DbHandler;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import ratessite.RatesSite;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the stand-in rates site, a site of fixed pages, the database, the wait for an
 * activity that a background thread starts, and a guard that turns System.exit into an exception.
 */
public final class TestApp {
    private TestApp() {
    }

    /** Starts the stand-in site before each test and points the app at it; stops it after. */
    public static class Site extends ExternalResource {
        public RatesSite site;

        @Override
        protected void before() throws Exception {
            site = new RatesSite();
            System.setProperty("fuelprices.site", site.address());
        }

        @Override
        protected void after() {
            site.stop();
        }
    }

    /**
     * A site of fixed pages, for pages the stand-in does not serve: each path answers the page put
     * for it, any other 404. With held set, each answer waits up to ten seconds for release.
     */
    public static class Pages extends ExternalResource {
        /**
         * Keyed by the request path only; a query string is not part of the key.
         */
        public final Map<String, String> pages = new HashMap<>();
        /**
         * Counts answers sent, 404s included; it rises only after the body is written and the
         * exchange closed.
         */
        public final AtomicInteger answered = new AtomicInteger();
        public final CountDownLatch release = new CountDownLatch(1);
        /**
         * Volatile because the server's handler thread reads it after a test thread sets it.
         */
        public volatile boolean held;
        private HttpServer server;

        /** A rate page in the site's form; price is the text of div#current-price. */
        public void put(String path, String title, String price) {
            pages.put(path, "<html><head><title>" + title + "</title></head><body><div id=\"current-date\">"
                    + "16 December 2026</div><div id=\"current-price\">" + price + "</div></body></html>");
        }

        @Override
        protected void before() throws Exception {
            // Port 0 lets the system pick a free port, and use() reads the chosen one back.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                try {
                    if (held) {
                        // The wait ends on release or after ten seconds, whichever comes first,
                        // and the page is answered either way.
                        release.await(10, TimeUnit.SECONDS);
                    }
                } catch (InterruptedException e) {
                    // An interrupt becomes an IOException, the only checked exception the handler
                    // may throw.
                    throw new IOException(e);
                }
                String page = pages.get(exchange.getRequestURI().getPath());
                byte[] body = (page != null ? page : "Not Found").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(page != null ? 200 : 404, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
                answered.incrementAndGet();
            });
            server.start();
        }

        /** Points the app at this site instead of the stand-in. */
        public void use() {
            System.setProperty("fuelprices.site", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }

        @Override
        protected void after() {
            // Frees any request still held before the server stops.
            release.countDown();
            server.stop(0);
        }
    }

    public static DbHandler db() {
        // Each call builds a new handler on the Robolectric application, through which tests read
        // and seed what the app uses.
        return new DbHandler(RuntimeEnvironment.getApplication(), null, null, 3);
    }

    /**
     * Saves rates for the days up to 16 December 2026, oldest first: petrol 100 + day, diesel
     * 90 + day and, with cng, CNG 70 + day.
     */
    public static void saveDays(DbHandler db, String city, int days, boolean cng) {
        // For days = 3 the loop covers days 14, 15 and 16. Day 16 then saves petrol at 116.50,
        // diesel at 106.50 and CNG at 86.50.
        for (int day = 17 - days; day <= 16; day++) {
            String date = day + " December 2026";
            db.saveRates(city, "Petrol", "₹ " + (100 + day) + ".50 Per Litre", "+1.00", date);
            db.saveRates(city, "Diesel", "₹ " + (90 + day) + ".50 Per Litre", "+1.00", date);
            if (cng) {
                db.saveRates(city, "CNG", "₹ " + (70 + day) + ".50 Per Kg", "+1.00", date);
            }
        }
    }

    /** Runs the main looper until the activity starts another one, and returns that intent. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        // 600 rounds of 50 ms give background work about thirty seconds. Each round idles the main
        // looper first, so whatever was posted there runs and can start the activity.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no activity started");
    }

    /** Starts the launcher activity and returns the intent of the screen it opens. */
    public static Intent launch() throws InterruptedException {
        return nextStarted(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
    }

    /** Runs the action, which must end in System.exit; the exit is stopped. */
    public static void expectExit(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Stops the exit by throwing before the JVM shuts down; the status goes into the
                // message.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // fail throws an AssertionError, which this catch does not take, so a missing exit
            // fails the test.
            fail("no System.exit");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
