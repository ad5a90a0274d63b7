/*
 * Checks push registration for the app's launch: the registration id is posted to the push server
 * once, and an error answer from that server leads to unregistering on the next start. Requests
 * the server receives are collected in AppHost.REGISTERED, and AppHost.registerStatus sets the
 * status it answers with. Both are static, so each test resets them first. The last tests cover
 * the skip on an emulator brand and a pushed message reaching the main screen's dialog.
 */
package com.valtedex.ligaboliviana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** Push registration and pushed messages. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void clearServer() {
        // The list is cleared under its own monitor, the lock the code uses around it, because
        // requests may add to it outside the test thread.
        synchronized (AppHost.REGISTERED) {
            AppHost.REGISTERED.clear();
        }
        // A test that sets 500 would otherwise make every later registration fail.
        AppHost.registerStatus = 200;
    }

    /** The new registration id reaches the push server once; a later start skips it. */
    @Test
    public void registrationReachesPushServerOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppHost.launch();
        AppHost.until(() -> GCMRegistrar.isRegisteredOnServer(app));
        String regId = GCMRegistrar.getRegistrationId(app);
        assertFalse(regId.isEmpty());
        // The server must get exactly one form-encoded body, "regId=" followed by the id the
        // device holds.
        assertEquals(Collections.singletonList("regId=" + regId), AppHost.REGISTERED);

        AppHost.launch();
        // The second start is given time to post before the check. The count must stay at 1
        // because the flag that the id is registered on the server is already set.
        Thread.sleep(200);
        AppHost.settle();
        assertEquals(1, AppHost.REGISTERED.size());
    }

    /** While the push server answers an error, the next start ends unregistered. */
    @Test
    public void failedServerRegistrationUnregisters() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppHost.registerStatus = 500;
        AppHost.launch();
        // The first start posts once and gets 500. It keeps its id but is not marked as registered
        // on the server.
        AppHost.until(() -> AppHost.REGISTERED.size() == 1);
        assertFalse(GCMRegistrar.isRegisteredOnServer(app));
        assertFalse(GCMRegistrar.getRegistrationId(app).isEmpty());

        AppHost.launch();
        // On the second start the id is posted again (two requests in all), and after that failure
        // it ends cleared.
        AppHost.until(() -> GCMRegistrar.getRegistrationId(app).isEmpty());
        assertEquals(2, AppHost.REGISTERED.size());
    }

    /** An emulator (brand "generic") does not register, and closing it tears nothing down. */
    @Test
    public void emulatorSkipsRegistration() throws Exception {
        String brand = Build.BRAND;
        // Build.BRAND is static for the whole JVM, so the finally block must restore it or later
        // tests would run as an emulator.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "generic");
        try {
            // The activity is run all the way to destroy to show that closing it without any
            // registration throws nothing.
            AppHost.launch().pause().stop().destroy();
            Thread.sleep(200);
            AppHost.settle();
            assertEquals("", GCMRegistrar.getRegistrationId(RuntimeEnvironment.getApplication()));
            assertTrue(AppHost.REGISTERED.isEmpty());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        }
    }

    /** A pushed message ends in the main screen's dialog. */
    @Test
    public void pushedMessageIsShownInDialog() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ApplicationActivity activity = AppHost.launch().get();

        // A push is delivered as the C2DM receive broadcast, restricted to this package, with its
        // text in the "message" extra.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setPackage(app.getPackageName()).putExtra("message", "Gol de Bolivia"));
        AppHost.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Gol de Bolivia", shadowOf(dialog).getMessage().toString());
        // The dialog's title is the app name and its message is the pushed text unchanged.
        assertEquals(activity.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
    }
}
