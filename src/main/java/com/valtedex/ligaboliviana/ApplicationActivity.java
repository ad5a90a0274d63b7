/*
 * Hosts the main screen: a navigation drawer that swaps content fragments, a banner ad, an
 * interstitial ad shown after a delay, and push-message registration. onCreate builds the UI,
 * loads the first fragment, starts the first interstitial load and, on devices whose brand is not
 * "generic", registers with GCM and the app server and starts listening for local message
 * broadcasts. The isBackground flag, set by onPause and cleared by onResume, gates interstitial
 * shows and reloads, and scheduleTimer is shared between the ad listener and onDestroy, which
 * cancels it. Broadcast messages are shown to the user as a dialog.
 */
package com.valtedex.ligaboliviana;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.valtedex.utils.AdMobUtil;
import com.valtedex.utils.Util;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    private String TAG = this.getClass().getName();
    /**
     * Background task that retries registration with the app server; kept so onDestroy can cancel
     * it, and cleared when it finishes.
     */
    AsyncTask<Void, Void, Void> mRegisterTask;

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    /**
     * Single timer thread on which each loaded interstitial is scheduled for display; onDestroy
     * cancels it and sets the field to null.
     */
    Timer scheduleTimer = new Timer("ScheduleAdMob");

    /**
     * True between onPause and onResume; the ad callbacks read it so no interstitial is shown, or
     * reloaded after closing, while the activity is not in front.
     */
    private boolean isBackground=false;

    @Override
    protected void onPause() {
        super.onPause();
        isBackground=true;
        Log.d(TAG, "onPause--:");
    }

    @Override
    protected void onResume() {
        super.onResume();
        isBackground=false;
        Log.d(TAG, "onResume--:");
        // onCreate always runs before onResume, so the interstitial exists here. A ready ad is
        // shown at once, an idle one starts loading, and one already loading is left alone.
        if (mInterstitialAd.isLoaded()) {
            Log.d(TAG, "onResume--:loaded->show");
            mInterstitialAd.show();
        }else{
            if(!mInterstitialAd.isLoading()){
                Log.d(TAG, "onResume--:no loading->loading now");
                requestNewInterstitial();
            }else{
                Log.d(TAG, "onResume--:q raro->now?");
            }
        }
    }

    /**
     * Throws with the error_config string formatted with the setting's name, which stops onCreate
     * when a push setting is null.
     */
    private void checkNotNull(Object reference, String name) {
        if (reference == null) {
            throw new NullPointerException(
                    getString(R.string.error_config, name));
        }
    }
    @Override
    public void onDestroy() {
        // Cancels a registration retry still running so it does not keep working after the
        // activity is gone.
        if (mRegisterTask != null) {
            mRegisterTask.cancel(true);
        }
        // Same brand check as in onCreate, so the receiver is unregistered and GCM released only
        // when they were set up.
        if(!Build.BRAND.equalsIgnoreCase("generic")){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mHandleMessageReceiver);
            GCMRegistrar.onDestroy(getApplicationContext());
        }
        if(scheduleTimer!=null) {
            // Cancelling drops every pending show task, and nulling the field makes onAdLoaded
            // skip scheduling new ones.
            scheduleTimer.cancel();
            scheduleTimer.purge();
            scheduleTimer=null;
        }
        super.onDestroy();
    }

    /**
     * Starts a fresh interstitial load; when it finishes, the listener's onAdLoaded schedules its
     * display.
     */
    private void requestNewInterstitial() {
        AdMobUtil.deviceID(this);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application);

        // The image loader is a process-wide singleton, so it is configured only once even when
        // this activity is created again.
        if(!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).build();
            ImageLoader.getInstance().init(config);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        SharedPreferences settings = getSharedPreferences(Util.LIGABOLIVIANA_PREFS, MODE_PRIVATE);
        try {
            // The saved team is stored as JSON text and the drawer's team item takes its "nombre"
            // value as title. With nothing saved the default "" is not valid JSON, so the
            // exception is caught and the item keeps its menu title.
            JSONObject teamSelected=new JSONObject(settings.getString(Util.TEAMSELECT,""));
            MenuItem menu_equipo = navigationView.getMenu().findItem(R.id.equipo);
            menu_equipo.setTitle(teamSelected.getString("nombre"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        navigationView.setNavigationItemSelectedListener(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Each creation shows the selected team's fragment first; drawer choices later replace it
        // in the same container.
        fragmentManager.beginTransaction().replace(R.id.container, new EquipoSeleccionadoActivity()).commit();

        mAdView = (AdView) findViewById(R.id.adView);
        String deviceId=AdMobUtil.deviceID(this);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Logs the device id together with whether this ad request counts as coming from a test
        // device.
        boolean isTestDevice=adRequest.isTestDevice(this);
        Log.e(TAG, "Admob DeviceID:"+deviceId+", isTest:"+isTestDevice);
        mAdView.loadAd(adRequest);


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_unit_id_full));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // After the user closes an ad the next one is loaded at once, unless the activity
                // is in the background, in which case onResume starts the load when it returns.
                if(!isBackground){
                    requestNewInterstitial();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // After onDestroy there is no timer, and no screen to show the ad on.
                if (scheduleTimer == null) {
                    return;
                }
                Random random=new Random();
                // show the interstitial after a random delay of 60 to 120 seconds
                int time = 60+random.nextInt(61);
                Log.e(TAG, "time:"+time);
                // The delay is in milliseconds, so a draw of 90 seconds schedules the show 90000
                // ms later. The Timer runs the task on its own thread, so the show is posted to
                // the UI thread and isBackground is checked at that moment, not when scheduled.
                scheduleTimer.schedule( new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG+"onAdFullLoaded", "onAdLoaded");
                                if(!isBackground){
                                    mInterstitialAd.show();
                                }
                            }
                        });
                    }
                }, time * 1000);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
        requestNewInterstitial();

        if(!Build.BRAND.equalsIgnoreCase("generic")){
            checkNotNull(CommonUtilities.SERVER_URL, "SERVER_URL");
            checkNotNull(CommonUtilities.SENDER_ID, "SENDER_ID");
            // Make sure the device has the proper dependencies.
            GCMRegistrar.checkDevice(this);
            // Make sure the manifest was properly set - comment out this line
            // while developing the app, then uncomment it when it's ready.
            GCMRegistrar.checkManifest(this);
            LocalBroadcastManager.getInstance(this).registerReceiver(mHandleMessageReceiver, new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));
            final String regId = GCMRegistrar.getRegistrationId(this);
            // An empty registration id means the device is not yet registered with GCM, so
            // registration starts; otherwise only registration with the app server is checked.
            if (regId.equals("")) {
                // Automatically registers application on startup.
                Log.i(TAG, "registrando");
                GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
            } else {
                // Device is already registered on GCM, check server.
                if (GCMRegistrar.isRegisteredOnServer(this)) {
                    // Skips registration.
                    Log.i(TAG, getString(R.string.already_registered) + "\n");
                } else {
                    // Try to register again, but not on the UI thread.
                    // It's also necessary to cancel the task in onDestroy().
                    final ApplicationActivity activity = this;
                    mRegisterTask = new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            boolean registered =
                                    ServerUtilities.register(activity, regId);
                            // Registering with the app server failed, so
                            // unregister the device from GCM.
                            if (!registered) {
                                GCMRegistrar.unregister(activity);
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            // Clearing the field once the task completes leaves onDestroy nothing
                            // to cancel.
                            mRegisterTask = null;
                        }

                    };
                    mRegisterTask.execute(null, null, null);
                }
            }
        }
    }

    private final BroadcastReceiver mHandleMessageReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Reads the text the sender put under EXTRA_MESSAGE and shows it in a dialog
                    // titled with the app name.
                    String newMessage = intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE);
                    AlertDialog alertDialog = new AlertDialog.Builder(ApplicationActivity.this).create();
                    alertDialog.setTitle(getString(R.string.app_name));
                    alertDialog.setMessage(newMessage);
                    // An empty listener is enough here because an AlertDialog button dismisses the
                    // dialog after its listener runs.
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }

                    });
                    alertDialog.setIcon(R.mipmap.ic_launcher);
                    alertDialog.show();

                }

            };

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only with the drawer closed does it go on to the
        // default behaviour and leave the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.liga_boliviana, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isDrawerItemSelected = true;
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.share_app) {

            // Any ***[link]*** placeholder in the share link text is replaced with this app's
            // package name, and the message is offered through a chooser.
            String message=getString(R.string.share_app_message)+"\n"+getString(R.string.share_app_link).replace("***[link]***", getPackageName());
            Intent ishare = new Intent(android.content.Intent.ACTION_SEND);
            ishare.setType("text/plain");
            ishare.putExtra(android.content.Intent.EXTRA_TEXT, message);
            ishare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));

            startActivity(Intent.createChooser(ishare, getString(R.string.share_title)));
        }
        else if (item.getItemId() == R.id.rate_app) {
            // Opens the store page for this package; when no app handles market: URIs
            // startActivity throws, and the failure is only logged.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "Couldn't launch the market:" + e.getMessage());
            }
        }
        else if (item.getItemId() == R.id.info_app) {
            Intent infoIntent = new Intent();
            infoIntent.setClass(this, InfoActivity.class);
            startActivity(infoIntent);
        }else{
            // Items not handled above go to the superclass, whose result is returned as is.
            isDrawerItemSelected=super.onOptionsItemSelected(item);
        }

        return isDrawerItemSelected;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        Fragment fragment=null;
        if (id == R.id.equipo) {
            fragment=new EquipoSeleccionadoActivity();
        } else if (id == R.id.ligaboliviana) {
            fragment=new LigaBolivianaActivity();
        } else if (id == R.id.mundial) {
            fragment=new EliminatoriasMundialActivity();
        } else if (id == R.id.copa_america) {
            fragment=new CopaAmericaActivity();
        }else if (id == R.id.copa_libertadores) {
            fragment=new CopaLibertadoresActivity();
        }else if (id == R.id.copa_sudamericana) {
            fragment=new CopaSudamericanaActivity();
        }else if(id==R.id.configuracion) {
            Intent intent = new Intent(this, SeleccionarEquipoActivity.class);
            startActivity(intent);
            this.finish();
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        if(fragment!=null){
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
        }

        // Returning true marks the tapped item as selected in the drawer for every choice,
        // including configuration.
        return true;
    }


}
