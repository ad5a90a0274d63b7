/*
 * Robolectric tests of the team screen, of choosing a team and of retrying a failed team feed.
 * Each test puts feed bodies into the static AppHost.FEEDS map by path before launching
 * ApplicationActivity. chooseTeam first empties that map and stores team 7 as the chosen team,
 * which is why the main screen asks for /equipo/7.json. Waits go through AppHost.until, since the
 * screens fill only after the feeds are read, later than launch returns.
 */
package com.valtedex.ligaboliviana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.valtedex.utils.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

/** The chosen team's screen, and choosing a team. */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {

    /**
     * One match, one player and a stadium; each value asserted below comes from here, e.g.
     * latitude -16.5 and longitude -68.15 become the daddr of the route link.
     */
    static final String TEAM = "{\"equipo\":{\"partidos\":[{\"fecha\":\"Dom\",\"hora\":\"15:00\","
            + "\"local\":{\"nombre\":\"Illimani\",\"goles\":\"1\",\"flag\":\"\"},\"visitante\":{\"nombre\":\"Sajama\",\"goles\":\"1\",\"flag\":\"\"}}],"
            + "\"jugadores\":[{\"nombre\":\"Quispe\",\"nacionalidad\":\"Bolivia\",\"edad\":\"24\"}],"
            + "\"estadio\":{\"nombre\":\"Estadio Illimani\",\"latitude\":\"-16.5\",\"longitude\":\"-68.15\",\"capacidad\":\"30000\","
            + "\"dimensiones\":\"\",\"fecha_inauguracion\":\"1930\"}}}";

    @Before
    public void chooseTeam() {
        // FEEDS is static, so without clearing it a feed put by one test would still answer in the
        // next; failedTeamFeedIsFetchedAgainOnYes needs /equipo/7.json to be missing at launch.
        AppHost.FEEDS.clear();
        // commit writes at once, so the chosen team is stored before any activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(Util.LIGABOLIVIANA_PREFS, Context.MODE_PRIVATE).edit()
                .putString(Util.TEAMSELECT, "{\"id\":\"7\",\"nombre\":\"Club Illimani\",\"flag\":\"\"}").commit();
    }

    /**
     * A single tap: down and up 50 ms apart at one point, then the main looper is idled for a
     * second, longer than the double-tap wait, so single-tap handlers on the map run before the
     * next assertion.
     */
    private static void tap(View view, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Header, matches, players, and the stadium's page, map marker and bubble. */
    @Test
    public void teamScreenShowsMatchesPlayersAndStadium() throws Exception {
        AppHost.FEEDS.put("/equipo/7.json", TEAM);
        ApplicationActivity activity = AppHost.launch().get();
        // Three tabs, for matches, players and stadium, show that the team feed has been read.
        AppHost.until(() -> AppHost.tabs(activity).getTabCount() == 3);

        assertEquals(Arrays.asList("Club Illimani", "Illimani | 1 | Dom\n15:00 | 1 | Sajama"), AppHost.texts(activity));
        AppHost.selectTab(activity, 1);
        // Tab 1 swaps the list under the header from the match to the player.
        assertEquals(Arrays.asList("Club Illimani", "Quispe | Bolivia | 24"), AppHost.texts(activity));
        AppHost.selectTab(activity, 2);

        View page = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        WebView webView = page.findViewById(R.id.webView);
        // The page is handed to the WebView as data with a base URL, and the shadow keeps the last
        // such call.
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h3>Estadio Illimani</h3>"));
        assertTrue(html, html.contains("<b>Capacidad:</b> 30000</br><b>Inauguracion:</b> 1930"));

        MapView map = page.findViewById(R.id.map);
        Point marker = map.getProjection().toPixels(new GeoPoint(-16.5, -68.15), null);
        // The tap is just above the marker's point so that it lands inside the icon's bounds; only
        // taps there open the bubble.
        tap(map, marker.x, marker.y - 10);
        // The bubble is added to the map as a child view, so its views are looked up in the map.
        View bubble = map.findViewById(R.id.getRoute);
        assertEquals("Estadio Illimani", ((android.widget.TextView) map.findViewById(R.id.labelTitle)).getText().toString());
        bubble.performClick();
        Intent route = shadowOf(activity).getNextStartedActivity();
        // The route link takes the stadium's latitude and longitude as its destination.
        assertEquals("http://maps.google.com/maps?daddr=-16.5,-68.15", route.getDataString());

        // A tap at (5, 5), far from the marker, must close the bubble, which takes labelTitle off
        // the map.
        tap(map, 5, 5);
        assertNull(map.findViewById(R.id.labelTitle));
    }

    /** The team list comes from the feed; a tap saves the team, which the main screen then shows. */
    @Test
    public void choosingTeamSavesItAndReopensMainScreen() throws Exception {
        AppHost.FEEDS.put("/equipos.json", "{\"equipos\":[{\"id\":\"1\",\"nombre\":\"Alfa\",\"flag\":\"\"},{\"id\":\"2\",\"nombre\":\"Beta\",\"flag\":\"\"}]}");
        ApplicationActivity main = AppHost.launch().get();
        // Opening configuracion finishes the main screen and starts the team chooser, whose intent
        // is read back below.
        AppHost.openDrawerItem(main, R.id.configuracion);
        assertTrue(main.isFinishing());

        SeleccionarEquipoActivity choice = Robolectric.buildActivity(SeleccionarEquipoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = choice.findViewById(R.id.listView);
        // The list fills only after its feed is read, so the test waits for both rows.
        AppHost.until(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("Alfa", "Beta"), AppHost.texts(list));
        // Position 1 is Beta.
        shadowOf(list).performItemClick(1);

        // The tap finishes the chooser and starts the main screen again with the intent read next.
        assertTrue(choice.isFinishing());
        Intent next = shadowOf(choice).getNextStartedActivity();
        ApplicationActivity reopened = Robolectric.buildActivity(ApplicationActivity.class, next).setup().get();
        NavigationView drawer = reopened.findViewById(R.id.nav_view);
        // The drawer's equipo item shows Beta, so the tapped team has been saved and read back by
        // the new main screen.
        assertEquals("Beta", drawer.getMenu().findItem(R.id.equipo).getTitle().toString());
    }

    /** The team feed fails: the retry dialog shows, and yes fetches it again. */
    @Test
    public void failedTeamFeedIsFetchedAgainOnYes() throws Exception {
        // FEEDS was emptied in chooseTeam, so the team feed fails and the retry dialog opens.
        ApplicationActivity activity = AppHost.launch().get();
        AlertDialog dialog = AppHost.retryDialog();

        // The feed is put before yes is clicked so that the second fetch finds it.
        AppHost.FEEDS.put("/equipo/7.json", TEAM);
        // Item 0 is the yes answer.
        shadowOf(dialog).clickOnItem(0);
        AppHost.until(() -> AppHost.tabs(activity).getTabCount() == 3);
    }
}
