/*
 * Static test harness. Unless the server setting is already given, its static block starts a local
 * HTTP server and points ligaboliviana.server at it, so Util and ServerUtilities talk to it; tests
 * fill FEEDS and read REGISTERED. launch builds the main activity, settle and until advance the
 * main looper and run started push services, and the other helpers read texts or drive tabs and
 * drawer items. The static block must run before Util loads, since Util computes its addresses
 * once.
 */
package com.valtedex.ligaboliviana;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * Plays Android's part for the tests and the start command: launches the app's activities under
 * Robolectric, runs the services it starts, and waits on the main looper. Unless the setting
 * ligaboliviana.server is already given, it serves each test's own feeds and push server here.
 */
public final class AppHost {

    /** Feed path to body; a path missing here answers 500. */
    static final Map<String, String> FEEDS = new ConcurrentHashMap<>();
    /** The bodies of the POST /register requests received. */
    static final List<String> REGISTERED = new ArrayList<>();
    /**
     * Status that /register answers; a test can set it, for example to 500, to make
     * ServerUtilities.register return false. It is volatile because the server thread reads it.
     */
    static volatile int registerStatus = 200;

    static {
        if (System.getProperty("ligaboliviana.server") == null) {
            try {
                // Port 0 takes any free port on the loopback address; the chosen port goes into
                // the property below.
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext("/", exchange -> {
                    String path = exchange.getRequestURI().getPath();
                    String body = FEEDS.get(path);
                    int status = body == null ? 500 : 200;
                    // /register records the POST body, for example "regId=abc", then answers
                    // registerStatus with an empty body, whatever FEEDS holds.
                    if (path.equals("/register")) {
                        // REGISTERED is a plain ArrayList written on the server's thread and read
                        // by the tests, so writes are guarded by its own lock.
                        synchronized (REGISTERED) {
                            REGISTERED.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                        }
                        status = registerStatus;
                        body = "";
                    }
                    byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
                    // A length of -1 tells HttpExchange there is no body, as for a 500 or for
                    // /register.
                    exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(bytes);
                    }
                });
                server.start();
                System.setProperty("ligaboliviana.server", "http://127.0.0.1:" + server.getAddress().getPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private AppHost() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity, with no data connection for the map tiles. */
    static ActivityController<ApplicationActivity> launch() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network tells the app there is no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<ApplicationActivity> controller = Robolectric.buildActivity(ApplicationActivity.class).setup();
        settle();
        return controller;
    }

    /** Lets the main looper run what is due, and runs the services the app started. */
    static void settle() {
        // 50 ms of looper time runs posted work, such as Volley responses delivered so far.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Intent service;
        // Only GCMIntentService intents run, synchronously through handleIntent; other started
        // services are taken off the queue and dropped. After each one the looper runs again, so
        // what the service posted takes effect.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (GCMIntentService.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildIntentService(GCMIntentService.class, service).create().handleIntent();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Settles until the condition holds, for ten seconds at most. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock because the HTTP server and Volley work on other threads;
        // looper time alone cannot make them finish, so the 20 ms sleep gives them real time.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            settle();
        }
    }

    /**
     * The texts of the shown text views under a view, in order; a list's row is one entry, its
     * texts joined with " | ", and of a pager only the current page counts.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts, true);
        return texts;
    }

    private static void collect(View view, List<String> texts, boolean top) {
        // Hidden views and tab strips add nothing; skipping TabLayout keeps tab titles out of the
        // page texts.
        if (view.getVisibility() != View.VISIBLE || view instanceof TabLayout) {
            return;
        }
        // A direct child of a list or other AdapterView is one row: its texts are gathered on
        // their own, with top true, and joined, so a row showing "A" and "3" becomes "A | 3".
        if (!top && view.getParent() instanceof AdapterView) {
            texts.add(String.join(" | ", texts(view)));
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // A pager lays its pages side by side, so only the child whose left edge equals
                // the pager's scroll offset is the page on screen.
                if (!(group instanceof ViewPager) || child.getLeft() == group.getScrollX()) {
                    collect(child, texts, false);
                }
            }
        }
    }

    /** Whether no dialog shows, neither a progress nor a question. */
    static boolean noDialogShows() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                return false;
            }
        }
        return true;
    }

    /** Waits for the "try again?" dialog: the latest alert dialog that is no progress dialog. */
    static AlertDialog retryDialog() throws InterruptedException {
        // The loading dialog is itself an AlertDialog, so it has to be ruled out to find the
        // question.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** What the main screen's current fragment shows. */
    static List<String> texts(Activity activity) {
        return texts(activity.findViewById(R.id.container));
    }

    /** Taps a drawer item, as the navigation view does. */
    static void openDrawerItem(ApplicationActivity activity, int id) {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        navigationView.getMenu().performIdentifierAction(id, 0);
        settle();
    }

    /** The tabs of the main screen's current fragment. */
    static TabLayout tabs(ApplicationActivity activity) {
        // The current fragment must already have its view; before that getView returns null.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.tabs);
    }

    /** Taps a tab; the pager's scroll is run to its end, as the frames drawn meanwhile would. */
    static void selectTab(ApplicationActivity activity, int index) {
        tabs(activity).getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Without drawing nothing calls computeScroll, so the pager's scroll offset, which texts
        // compares page edges against, would not move to the new tab.
        activity.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.container).computeScroll();
        settle();
    }
}
