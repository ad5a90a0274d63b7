/*
 * Launches the main activity and checks its toolbar and drawer, the share, info and rate items of
 * its options menu, and its two ads. The share and info checks read the intents the activity
 * records as started. The rate check turns on Robolectric's activity resolution, so a store intent
 * that nothing handles must not crash the screen. The ad test reaches the private interstitial
 * field by reflection and drives pause, resume and destroy by hand to see when a new ad loads.
 */
package com.valtedex.ligaboliviana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The main screen, its options menu and its ads. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** The launcher opens the toolbar, the drawer's items and the team screen. */
    @Test
    public void mainScreenOpensWithDrawerAndTeamScreen() throws Exception {
        ApplicationActivity activity = AppHost.launch().get();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Liga Boliviana", toolbar.getTitle().toString());
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // The drawer must hold seven items, with the team entry labelled "Mi equipo".
        assertEquals(7, menu.size());
        assertEquals("Mi equipo", menu.findItem(R.id.equipo).getTitle().toString());
        // No team is stored in this test, yet the container still starts on the team screen.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof EquipoSeleccionadoActivity);
    }

    /** Share sends the message with the store link of this package; info opens its screen. */
    @Test
    public void shareAndInfoStartTheirIntents() throws Exception {
        ApplicationActivity activity = AppHost.launch().get();

        shadowOf(activity).clickMenuItem(R.id.share_app);
        // Share starts a chooser that wraps the send intent, so the message is read from the inner
        // intent's EXTRA_TEXT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The expected text is the share message, a newline, and the store details page for the
        // package com.valtedex.ligaboliviana.
        assertEquals(activity.getString(R.string.share_app_message)
                + "\nhttps://play.google.com/store/apps/details?id=com.valtedex.ligaboliviana", text);

        shadowOf(activity).clickMenuItem(R.id.info_app);
        assertEquals(InfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Rating asks for the store page; with no store app the main screen stays. */
    @Test
    public void rateWithoutStoreAppKeepsMainScreen() throws Exception {
        ApplicationActivity activity = AppHost.launch().get();
        // With activity checks on, Robolectric throws ActivityNotFoundException for an intent that
        // no installed activity resolves. The rate item must survive that throw.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        shadowOf(activity).clickMenuItem(R.id.rate_app);
        assertFalse(activity.isFinishing());
        // Nothing counts as started, because the store intent could not be resolved.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * The banner loads; a loaded interstitial is shown on resume and a new one then loads,
     * also when it ends loading after the screen is gone.
     */
    @Test
    public void adsLoadAndInterstitialShowsOnResume() throws Exception {
        ApplicationActivity activity = AppHost.launch().get();
        // The interstitial is reached through its private field name, so renaming that field
        // breaks this test.
        InterstitialAd interstitial = ReflectionHelpers.getField(activity, "mInterstitialAd");
        assertTrue(interstitial.isLoaded());
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView)).getText().toString());

        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        // Resuming shows the interstitial that was loaded, which uses it up and starts the next
        // load. That is why loaded is false and loading is true right after.
        instrumentation.callActivityOnResume(activity);
        assertFalse(interstitial.isLoaded());
        assertTrue(interstitial.isLoading());
        AppHost.settle();
        assertTrue(interstitial.isLoaded());

        // The second cycle shows the new ad and starts another load, then the activity is
        // destroyed before that load ends. The settle proves the load still completes.
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnDestroy(activity);
        AppHost.settle();
        assertTrue(interstitial.isLoaded());
    }
}
