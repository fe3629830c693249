package com.telsaro.ganpatisongs;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.IOException;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * What the app's tests share: MainActivity launched as Android launches it, against the stand-in
 * web service, and a wait for the app's background tasks.
 */
public abstract class AppTest {

    ActivityController<MainActivity> controller;

    MainActivity activity;

    /** Every hold of the test, let go when it ends, however it ends. */
    List<CountDownLatch> holds = new ArrayList<>();

    static final ProxySelector NETWORK = ProxySelector.getDefault();

    @Before
    public void freshPlayer() {
        playsong.mediaPlayer = null;
        playsong.prepared = false;
    }

    /** As on a device, a connection opened on the main thread throws. */
    @Before
    public void noNetworkOnMainThread() {
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (Looper.getMainLooper().isCurrentThread()) {
                    throw new NetworkOnMainThreadException();
                }
                return NETWORK.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @After
    public void close() throws Exception {
        ProxySelector.setDefault(NETWORK);
        holds.forEach(CountDownLatch::countDown);
        if (controller != null) {
            // Background tasks still running hand over their results while the screen is open, so
            // that none of them lands in the next test.
            finishBackground();
            shadowOf(Looper.getMainLooper()).idle();
            controller.pause().stop().destroy();
        }
    }

    /** Waits for the background tasks asked for so far; their results wait on the main looper. */
    static void finishBackground() throws Exception {
        FutureTask<Void> drained = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(drained);
        drained.get(10, TimeUnit.SECONDS);
    }

    /** Holds back the background tasks asked for from now on until the latch is counted down. */
    CountDownLatch hold() {
        CountDownLatch held = new CountDownLatch(1);
        holds.add(held);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        return held;
    }

    /** Opens a screen by a home button and leaves it while its list is on the way: home shows. */
    void leaveBeforeTheListArrives(int button) throws Exception {
        CountDownLatch held = hold();
        click(button);
        held.countDown();
        finishBackground();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.My_Container_1_ID));
    }

    /** Launches MainActivity as a new user and waits until the service's user id is stored. */
    MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor(() -> !userId().isEmpty());
        return activity;
    }

    /** Launches MainActivity with this user id already stored. */
    void launchAs(String userId) {
        controller = Robolectric.buildActivity(MainActivity.class);
        activity = controller.get();
        activity.getSharedPreferences("user_id", Context.MODE_PRIVATE).edit().putString("user_id", userId).commit();
        controller.setup();
    }

    String userId() {
        return activity.getSharedPreferences("user_id", Context.MODE_PRIVATE).getString("user_id", "");
    }

    /**
     * Lets time pass until the condition holds: background tasks run on their own threads, and the
     * clock moves on for delayed messages (Picasso hands over its images in batches).
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the pager's scroll finish, as drawing frames on a device would. */
    static void settle(ViewPager pager) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }
}
