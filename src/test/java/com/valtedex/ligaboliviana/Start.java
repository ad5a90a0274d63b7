/*
 * Runs the app once from the command line and prints what a chosen screen shows. main starts the
 * feed server and passes its port, the item name and the tab index through system properties. It
 * then runs the Screen class with JUnit, because that runner is the only thing here that can host
 * the activity. Screen stores the first team from the sample data as the chosen team, opens the
 * item, and hands either the resulting screen or any activity it started to show. show waits out
 * the loading dialog and prints tabs, texts and web content.
 */
package com.valtedex.ligaboliviana;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;
import com.valtedex.utils.Util;

import feedserver.FeedServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The start command (see the README), not a test: serves stubs/data with the stand-in server on a
 * free port of this machine, starts the app's launcher activity under Robolectric with the first
 * sample team chosen, opens the drawer or options item named by the first argument, selects the
 * tab named by the second, and prints what the screen then shows.
 */
public final class Start {

    public static void main(String[] args) throws Exception {
        // Port 0 lets the system pick a free port, and the real port is read back from the
        // server's address.
        HttpServer server = FeedServer.start(new File("stubs/data"), 0);
        System.setProperty("ligaboliviana.server", "http://127.0.0.1:" + server.getAddress().getPort());
        // The defaults are the team item and the first tab. The Screen instance is created by
        // JUnit and cannot take arguments, so system properties carry these values.
        System.setProperty("start.item", args.length > 0 ? args[0] : "equipo");
        System.setProperty("start.tab", args.length > 1 ? args[1] : "0");
        // Failures are printed as stack traces. The exit code is 0 only if the run succeeded, and
        // System.exit also ends any threads still running.
        Result result = JUnitCore.runClasses(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop(0);
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Screen {

        @Test
        public void show() throws Exception {
            String teams = new String(Files.readAllBytes(new File("stubs/data/equipos.json").toPath()), StandardCharsets.UTF_8);
            // The team is stored just as the sample file gives it, as the JSON of the first entry
            // in equipos.
            RuntimeEnvironment.getApplication().getSharedPreferences(Util.LIGABOLIVIANA_PREFS, Context.MODE_PRIVATE).edit().putString(Util.TEAMSELECT,
                    new JSONObject(teams).getJSONArray("equipos").getJSONObject(0).toString()).commit();
            ApplicationActivity activity = AppHost.launch().get();
            String item = System.getProperty("start.item");
            // The name is resolved as an id resource of this package. An unknown name gives 0,
            // which matches no menu item.
            int id = activity.getResources().getIdentifier(item, "id", activity.getPackageName());
            NavigationView drawer = activity.findViewById(R.id.nav_view);

            // Any id not in the drawer is treated as an options menu item, such as share, info or
            // rate.
            if (drawer.getMenu().findItem(id) == null) {
                shadowOf(activity).clickMenuItem(id);
            } else {
                AppHost.openDrawerItem(activity, id);
            }
            // If the item started an activity, its intent is printed instead of the main screen. A
            // chooser's wrapped text is printed on one line.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                System.out.println("started: " + started.getAction() + " " + started.getDataString() + " " + started.getComponent());
                Intent shared = started.getParcelableExtra(Intent.EXTRA_INTENT);
                if (shared != null) {
                    System.out.println("  " + shared.getStringExtra(Intent.EXTRA_TEXT).replace('\n', ' '));
                }
                // Only an intent with an explicit component can be built and shown. An implicit
                // one, such as a store or chooser intent, ends the run after its line is printed.
                if (started.getComponent() != null) {
                    show(Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                            .asSubclass(Activity.class), started).setup().get());
                }
                return;
            }
            System.out.println("toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
            System.out.println("drawer: " + drawer.getMenu().findItem(R.id.equipo).getTitle());
            show(activity);
        }

        /**
         * Waits while a progress dialog shows and no "try again?" dialog came, selects the tab
         * asked for, then prints the screen.
         */
        private static void show(Activity activity) throws InterruptedException {
            // The wait is capped at ten seconds, checked in 50 ms steps, so a screen whose feed
            // never answers still gets printed.
            long end = System.currentTimeMillis() + 10_000;
            // The loop stops as soon as no dialog shows, or as soon as the latest dialog is no
            // longer a progress dialog, such as a retry prompt.
            while (System.currentTimeMillis() < end && !AppHost.noDialogShows()
                    && ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog) {
                Thread.sleep(50);
                AppHost.settle();
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog: " + shadowOf(dialog).getTitle());
            }
            View content = activity.findViewById(R.id.container);
            // Only the main activity has the container and tabs. Other activities are printed from
            // their whole window.
            if (activity instanceof ApplicationActivity) {
                TabLayout tabs = AppHost.tabs((ApplicationActivity) activity);
                StringBuilder titles = new StringBuilder();
                for (int i = 0; i < tabs.getTabCount(); i++) {
                    titles.append(i == 0 ? "" : " | ").append(tabs.getTabAt(i).getText());
                }
                System.out.println("tabs: " + titles);
                int tab = Integer.parseInt(System.getProperty("start.tab"));
                // A tab index past the last tab is ignored, and the default tab stays selected.
                if (tab < tabs.getTabCount()) {
                    AppHost.selectTab((ApplicationActivity) activity, tab);
                }
            } else {
                content = activity.getWindow().getDecorView();
            }
            for (String text : AppHost.texts(content)) {
                System.out.println("  " + text.replace('\n', ' '));
            }
            WebView web = content.findViewById(R.id.webView);
            // Web content is printed only if the web view is visible and has been given data
            // through loadDataWithBaseURL.
            if (web != null && web.isShown() && shadowOf(web).getLastLoadDataWithBaseURL() != null) {
                System.out.println("web: " + shadowOf(web).getLastLoadDataWithBaseURL().data.replace('\n', ' '));
            }
        }
    }
}
