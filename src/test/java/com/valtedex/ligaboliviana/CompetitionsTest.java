/*
 * Drives each competition screen from the drawer and checks the tab titles and the rows it shows,
 * using JSON built in this class and registered in AppHost.FEEDS under the path that screen
 * fetches. The match and row helpers build every fixture, so each expected row can be traced back
 * to fixed numbers. Because FEEDS is static and shared, it is emptied before each test, and any
 * path left unregistered is how a test makes a fetch fail. The last tests cover the "try again?"
 * dialog, where item 0 means yes and item 1 means no, and they read the screen's progress dialog
 * directly.
 */
package com.valtedex.ligaboliviana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.support.design.widget.TabLayout;

import com.valtedex.utils.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

/** The competition screens, each opened from the drawer on the test's own feed. */
@RunWith(RobolectricTestRunner.class)
public class CompetitionsTest {

    /**
     * The local side always scores 2 and the visitor 1, so a match row reads "local | 2 |
     * Sab\n16:00 | 1 | visitante" on the screens that show the time.
     */
    private static String match(String local, String visitante) {
        return "{\"fecha\":\"Sab\",\"hora\":\"16:00\",\"equipo_local\":\"" + local + "\",\"resultado_local\":\"2\","
                + "\"equipo_visitante\":\"" + visitante + "\",\"resultado_visitante\":\"1\"}";
    }

    /**
     * The equipo argument is pasted in as raw JSON, so callers pass either a quoted name or an
     * object. Every statistic except PT is fixed, which is why each row ends in "3 | 1 | 1 | 1 | 4
     * | 3 | 1".
     */
    private static String row(String equipo, int pt) {
        return "{\"equipo\":" + equipo + ",\"PT\":" + pt + ",\"PJ\":3,\"PG\":1,\"PE\":1,\"PP\":1,\"GF\":4,\"GC\":3,\"DI\":1}";
    }

    /** A cup of two phases; phase 0 has two jornadas, each with its own standings. */
    private static final String CUP = "{\"copa\":{\"partidos\":["
            + "{\"fase\":\"Grupo A\",\"jornadas\":["
            + "{\"jornada\":\"Jornada 1\",\"partidos\":[" + match("Alfa", "Beta") + "],\"tabla_posiciones\":[" + row("\"Alfa\"", 3) + "]},"
            + "{\"jornada\":\"Jornada 2\",\"partidos\":[" + match("Beta", "Gama") + "],\"tabla_posiciones\":[" + row("\"Gama\"", 4) + "]}]},"
            + "{\"fase\":\"Final\",\"jornadas\":[{\"jornada\":\"Partido unico\",\"partidos\":[" + match("Alfa", "Gama") + "]}]}]}}";

    /**
     * The two standings rows are listed in the order 9 points, then 6 points, so ranks 1 and 2
     * match that order.
     */
    private static final String QUALIFIERS = "{\"eliminatorias\":{\"partidos\":[{\"jornada\":\"Fecha 1\",\"partidos\":["
            + match("Bolivia", "Chile") + "]}],\"tabla_posiciones\":[" + row("\"Bolivia\"", 9) + "," + row("\"Chile\"", 6) + "]}}";

    /**
     * These matches use nested local and visitante objects instead of the flat fields in match(),
     * and hora is empty. The standings rows carry only a flag as equipo, so no team name can
     * appear in them.
     */
    private static final String LIGA = "{\"liga\":{\"partidos\":[{\"jornada\":\"Fecha 1\",\"partidos\":[{\"fecha\":\"Sab\",\"hora\":\"\","
            + "\"local\":{\"nombre\":\"Illimani\",\"goles\":\"3\",\"flag\":\"\"},\"visitante\":{\"nombre\":\"Sajama\",\"goles\":\"0\",\"flag\":\"\"}}]}],"
            + "\"tabla_posiciones\":[" + row("{\"flag\":\"\"}", 7) + "," + row("{\"flag\":\"\"}", 5) + "],"
            + "\"tabla_goleadores\":[{\"jugador\":\"Quispe\",\"goles\":\"8\",\"flag\":\"\"}],"
            + "\"copas\":[{\"temporada\":\"Apertura 2024\",\"campeon\":{\"flag\":\"\"},\"subcampeon\":{\"flag\":\"\"}}]}}";

    @Before
    public void clearFeeds() {
        // Without this, a feed registered by an earlier test would still be served, and the
        // failure tests would get data instead of an error.
        AppHost.FEEDS.clear();
    }

    /**
     * The condition waits for at least one tab, so a screen that never gets its feed keeps this
     * call waiting. Tests that expect a failure or zero tabs launch the activity themselves
     * instead.
     */
    private static ApplicationActivity open(int drawerItem) throws InterruptedException {
        ApplicationActivity activity = AppHost.launch().get();
        AppHost.openDrawerItem(activity, drawerItem);
        AppHost.until(() -> AppHost.tabs(activity).getTabCount() > 0);
        return activity;
    }

    private static List<String> titles(TabLayout tabs) {
        String[] titles = new String[tabs.getTabCount()];
        for (int i = 0; i < titles.length; i++) {
            // String.valueOf turns a tab with no text into the string "null" rather than throwing.
            titles[i] = String.valueOf(tabs.getTabAt(i).getText());
        }
        return Arrays.asList(titles);
    }

    /** Matches by jornada, standings ranked by order, scorers and cups, each tab an icon. */
    @Test
    public void ligaBolivianaShowsItsFourTabs() throws Exception {
        AppHost.FEEDS.put("/liga.json", LIGA);
        ApplicationActivity activity = open(R.id.ligaboliviana);

        TabLayout tabs = AppHost.tabs(activity);
        // Each of the four tabs must have an icon, and none is checked for text.
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertNotNull(tabs.getTabAt(i).getIcon());
        }
        // The empty hora leaves the time cell as just "Sab", with no line break. The home goals
        // (3) and away goals (0) come from the nested objects.
        assertEquals(Arrays.asList("Liga Boliviana", "Fecha 1", "Illimani | 3 | Sab | 0 | Sajama"), AppHost.texts(activity));
        AppHost.selectTab(activity, 1);
        // Ranks follow the array order, 7 points first and 5 points second, and no team name is
        // shown because equipo holds only a flag.
        assertEquals(Arrays.asList("Liga Boliviana", "1 | 7 | 3 | 1 | 1 | 1 | 4 | 3 | 1", "2 | 5 | 3 | 1 | 1 | 1 | 4 | 3 | 1"),
                AppHost.texts(activity));
        AppHost.selectTab(activity, 2);
        assertEquals(Arrays.asList("Liga Boliviana", "Quispe | 8"), AppHost.texts(activity));
        AppHost.selectTab(activity, 3);
        assertEquals(Arrays.asList("Liga Boliviana", "Apertura 2024"), AppHost.texts(activity));
    }

    /** Qualifier matches under their jornada, standings with rank and points. */
    @Test
    public void qualifiersShowMatchesAndStandings() throws Exception {
        AppHost.FEEDS.put("/eliminatorias.json", QUALIFIERS);
        ApplicationActivity activity = open(R.id.mundial);

        assertEquals(Arrays.asList("Partidos", "Tabla"), titles(AppHost.tabs(activity)));
        // The list starts with the screen heading, then the jornada header, then its one match.
        assertEquals(Arrays.asList("Eliminatorias Mundial", "Fecha 1", "Bolivia | 2 | Sab\n16:00 | 1 | Chile"), AppHost.texts(activity));
        AppHost.selectTab(activity, 1);
        // Unlike the league, each row here is rank, then team name, then points: "1 | Bolivia | 9
        // | …".
        assertEquals(Arrays.asList("Eliminatorias Mundial", "1 | Bolivia | 9 | 3 | 1 | 1 | 1 | 4 | 3 | 1", "2 | Chile | 6 | 3 | 1 | 1 | 1 | 4 | 3 | 1"),
                AppHost.texts(activity));
    }

    /** A tab per phase, then phase 0's standings under their jornada headers. */
    @Test
    public void copaAmericaAndLibertadoresEndWithPhaseZeroStandings() throws Exception {
        AppHost.FEEDS.put("/copa_america.json", CUP);
        AppHost.FEEDS.put("/copa_libertadores.json", CUP);
        // Both cups read the same CUP JSON, so one set of assertions covers both screens.
        for (int item : new int[]{R.id.copa_america, R.id.copa_libertadores}) {
            ApplicationActivity activity = open(item);
            // The third tab is named after phase 0 followed by " Tabla". Only phase 0's standings
            // get a tab, which is why the Final has none.
            assertEquals(Arrays.asList("Grupo A", "Final", "Grupo A Tabla"), titles(AppHost.tabs(activity)));
            // subList(1, 5) skips the heading and takes exactly the two jornada headers and their
            // one match each from phase 0.
            assertEquals(Arrays.asList("Jornada 1", "Alfa | 2 | Sab\n16:00 | 1 | Beta", "Jornada 2", "Beta | 2 | Sab\n16:00 | 1 | Gama"),
                    AppHost.texts(activity).subList(1, 5));
            AppHost.selectTab(activity, 2);
            // Standings rows in a cup carry no rank: "Alfa | 3 | …" is team then points, and each
            // row sits under the jornada it came with.
            assertEquals(Arrays.asList("Jornada 1", "Alfa | 3 | 3 | 1 | 1 | 1 | 4 | 3 | 1", "Jornada 2", "Gama | 4 | 3 | 1 | 1 | 1 | 4 | 3 | 1"),
                    AppHost.texts(activity).subList(1, 5));
        }
    }

    /** A tab per phase and no standings tab. */
    @Test
    public void copaSudamericanaShowsOneTabPerPhase() throws Exception {
        AppHost.FEEDS.put("/copa_sudamericana.json", CUP);
        ApplicationActivity activity = open(R.id.copa_sudamericana);

        // The same CUP JSON gives only the two phase tabs here, with no standings tab.
        assertEquals(Arrays.asList("Grupo A", "Final"), titles(AppHost.tabs(activity)));
        AppHost.selectTab(activity, 1);
        assertEquals(Arrays.asList("Copa Sudamericana", "Partido unico", "Alfa | 2 | Sab\n16:00 | 1 | Gama"), AppHost.texts(activity));
    }

    /** A cup with no phase shows no tab, as there is no phase 0 for the standings tab. */
    @Test
    public void cupWithoutPhasesShowsNoTabs() throws Exception {
        // An empty partidos array means there is no phase at all.
        AppHost.FEEDS.put("/copa_america.json", "{\"copa\":{\"partidos\":[]}}");
        AppHost.FEEDS.put("/copa_libertadores.json", "{\"copa\":{\"partidos\":[]}}");
        for (int item : new int[]{R.id.copa_america, R.id.copa_libertadores}) {
            ApplicationActivity activity = AppHost.launch().get();
            AppHost.openDrawerItem(activity, item);
            // Tabs never appear in this case, so the wait is on the dialogs closing, after which
            // the tab count is read once.
            AppHost.until(AppHost::noDialogShows);
            assertEquals(0, AppHost.tabs(activity).getTabCount());
        }
    }

    /**
     * A rotation re-creates the shown screen and its pages, then the main screen opens the team
     * screen; the left screen's late answer, here the league's failure, leaves no dialog open.
     */
    @Test
    public void rotationOnEveryScreenEndsOnTeamScreen() throws Exception {
        // Storing a chosen team with id 7 makes the team screen fetch /equipo/7.json instead of
        // showing no team.
        RuntimeEnvironment.getApplication().getSharedPreferences(Util.LIGABOLIVIANA_PREFS, Context.MODE_PRIVATE).edit()
                .putString(Util.TEAMSELECT, "{\"id\":\"7\",\"nombre\":\"Club Illimani\",\"flag\":\"\"}").commit();
        AppHost.FEEDS.put("/equipo/7.json", TeamTest.TEAM);
        AppHost.FEEDS.put("/eliminatorias.json", QUALIFIERS);
        for (String cup : new String[]{"/copa_america.json", "/copa_libertadores.json", "/copa_sudamericana.json"}) {
            AppHost.FEEDS.put(cup, CUP);
        }
        for (int item : new int[]{R.id.equipo, R.id.ligaboliviana, R.id.mundial, R.id.copa_america,
                R.id.copa_libertadores, R.id.copa_sudamericana}) {
            // This is registered again on every pass, because the step below removes it before
            // each re-creation.
            AppHost.FEEDS.put("/liga.json", LIGA);
            ActivityController<ApplicationActivity> controller = AppHost.launch();
            AppHost.openDrawerItem(controller.get(), item);
            // The last tab is selected so that every page of the screen exists before the
            // rotation.
            AppHost.until(() -> AppHost.tabs(controller.get()).getTabCount() > 0 && AppHost.noDialogShows());
            AppHost.selectTab(controller.get(), AppHost.tabs(controller.get()).getTabCount() - 1);

            // With the league feed gone, any league fetch still in flight after the rotation
            // fails. The wait below then checks that this failure leaves no dialog on the new
            // screen.
            AppHost.FEEDS.remove("/liga.json");
            controller.recreate();
            // Three tabs mark the team screen, whichever screen was shown before the rotation.
            AppHost.until(() -> AppHost.tabs(controller.get()).getTabCount() == 3 && AppHost.noDialogShows());
            assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof EquipoSeleccionadoActivity);
        }
    }

    /** A failed feed asks to try again; yes fetches again and shows the data. */
    @Test
    public void failedFeedIsFetchedAgainOnYes() throws Exception {
        // FEEDS is empty here, so the league fetch fails and the retry dialog appears.
        ApplicationActivity activity = AppHost.launch().get();
        AppHost.openDrawerItem(activity, R.id.ligaboliviana);
        AlertDialog dialog = AppHost.retryDialog();
        assertEquals(activity.getString(R.string.try_again), org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());

        // Empty lists are enough data: the screen still builds its four tabs from them.
        AppHost.FEEDS.put("/liga.json", "{\"liga\":{\"partidos\":[],\"tabla_posiciones\":[],\"tabla_goleadores\":[],\"copas\":[]}}");
        org.robolectric.Shadows.shadowOf(dialog).clickOnItem(0);
        AppHost.until(() -> AppHost.tabs(activity).getTabCount() == 4);
        // The retry's success must also close the progress dialog opened for the first fetch.
        assertFalse(((LigaBolivianaActivity) activity.getSupportFragmentManager().findFragmentById(R.id.container)).progress.isShowing());
    }

    /** Back on the "try again?" dialog keeps it, as the progress dialog waits on its answer. */
    @Test
    public void backKeepsTheRetryChoice() throws Exception {
        for (int item : new int[]{R.id.ligaboliviana, R.id.copa_america, R.id.mundial}) {
            ApplicationActivity activity = AppHost.launch().get();
            AppHost.openDrawerItem(activity, item);
            AlertDialog dialog = AppHost.retryDialog();
            // Back must not dismiss the dialog, because the progress dialog stays open until yes
            // or no is chosen.
            dialog.onBackPressed();
            assertTrue(dialog.isShowing());
            // Choosing no ends the wait below, and then the next screen is tried.
            org.robolectric.Shadows.shadowOf(dialog).clickOnItem(1);
            AppHost.until(AppHost::noDialogShows);
            // The record of the latest dialog is cleared so that the next pass's retryDialog finds
            // its own dialog and not this one.
            ShadowAlertDialog.reset();
        }
    }

    /** "No" closes the progress dialog and nothing is fetched again. */
    @Test
    public void failedFeedClosesProgressOnNo() throws Exception {
        ApplicationActivity activity = AppHost.launch().get();
        AppHost.openDrawerItem(activity, R.id.mundial);
        AlertDialog dialog = AppHost.retryDialog();
        EliminatoriasMundialActivity screen = (EliminatoriasMundialActivity) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // The progress dialog is still open while the retry choice waits.
        assertTrue(screen.progress.isShowing());

        // The feed becomes valid before no is chosen, so any fetch made after the choice would
        // succeed and add tabs.
        AppHost.FEEDS.put("/eliminatorias.json", QUALIFIERS);
        org.robolectric.Shadows.shadowOf(dialog).clickOnItem(1);
        AppHost.settle();
        // The sleep between the two settles gives a fetch that had wrongly started time to answer.
        // Zero tabs afterwards shows that none ran.
        Thread.sleep(200);
        AppHost.settle();
        assertFalse(screen.progress.isShowing());
        assertEquals(0, AppHost.tabs(activity).getTabCount());
    }
}
