package com.example.manjierider;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.example.manjierider.model.LatLng;
import com.example.manjierider.utils.Global;
import com.google.android.material.tabs.TabLayout;
import com.zf.pullrefresh.ui.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import riderservice.RiderService;

/**
 * Runs the rider service stand-in on 127.0.0.1 with its sample data (fresh for each test) and
 * points the app at it before any app class reads the setting; signs in as a person would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected static final RiderService SERVICE;

    static {
        try {
            SERVICE = new RiderService(Paths.get("stubs/rider-service/sample.json"));
            System.setProperty("rider.server", "http://127.0.0.1:" + SERVICE.start(0));
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Before
    public void freshData() throws Exception {
        SERVICE.reload();
        // the app's statics outlive a test: each starts at the app's default position
        Global.setCurrentLatLng(new LatLng(39.989614, 116.481763));
    }

    /** A reply still on its way is handed over before the test ends, not in the next one. */
    @After
    public void repliesDelivered() throws Exception {
        requestsDone();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the app at its launcher, fills in the login form and waits for the order tabs. */
    public static MainActivity signIn(String account, String password) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.login_account)).setText(account);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        waitFor("the order tabs", () -> tabs(activity) != null);
        return activity;
    }

    public static TabLayout tabs(MainActivity activity) {
        return activity.findViewById(R.id.orderListTab);
    }

    /** The pull-to-refresh list of the tab page at the given position. */
    public static PullToRefreshListView page(MainActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.orderListContent);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == position * pager.getWidth()) {
                return (PullToRefreshListView) child;
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** Waits until the page's list shows rows, and returns the list. */
    public static ListView rows(MainActivity activity, int position) {
        ListView list = page(activity, position).getRefreshableView();
        waitFor("rows on page " + position, () -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    /**
     * A slow one-finger drag down the middle of the view, between two heights given as fractions
     * of its own; then half a second passes, for the list to settle.
     */
    public static void drag(View view, float from, float to) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float fromY = view.getHeight() * from;
        float toY = view.getHeight() * to;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 50, MotionEvent.ACTION_MOVE,
                    x, fromY + (toY - fromY) * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_UP, x, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Runs a step while requests to one endpoint get the given reply, as from a failing gateway
     * in front of the server; all other requests still reach the stand-in, which keeps its state.
     */
    public static void whileEndpointAnswers(String endpoint, int status, String reply, Runnable step) throws Exception {
        int port = URI.create(System.getProperty("rider.server")).getPort();
        requestsDone();
        SERVICE.stop();
        int behind = SERVICE.start(0);
        HttpServer front = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        front.createContext("/", exchange -> {
            int code = status;
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            if (!exchange.getRequestURI().getPath().endsWith(endpoint)) {
                HttpURLConnection server = (HttpURLConnection) new URL("http://127.0.0.1:" + behind + exchange.getRequestURI()).openConnection();
                code = server.getResponseCode();
                body = server.getInputStream().readAllBytes();
            }
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        front.start();
        try {
            step.run();
        } finally {
            requestsDone();
            front.stop(0);
            SERVICE.stop();
            SERVICE.start(port);
        }
    }

    /** Waits for the app's requests under way: they run one after another on AsyncTask's executor. */
    private static void requestsDone() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue("requests still running", done.await(20, TimeUnit.SECONDS));
    }
}
