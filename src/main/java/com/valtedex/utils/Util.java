/*
 * Static values and helpers that every screen uses: preference names, feed addresses derived from
 * one server setting, a pair of helpers that carry a page's JSON through its argument Bundle as
 * text, an asset reader, and loadFeed, which fetches a feed and offers a retry dialog on failure.
 * The feed addresses are computed once, when the class loads, so the ligaboliviana.server property
 * must be set before first use, as the test host does in its static block.
 */
package com.valtedex.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valtedex.ligaboliviana.R;

import org.json.JSONException;
import org.json.JSONTokener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Values and helpers shared by every screen: the preferences that hold the chosen team and the
 * addresses of the JSON feeds.
 */
public class Util {

    /**
     * Name of the private preferences file that holds the chosen team.
     */
    public static final String LIGABOLIVIANA_PREFS = "LigaBolivianaPrefs";
    /** Key of the chosen team's JSON string, {"id","nombre","flag"}. */
    public static final String TEAMSELECT = "teamSelect";

    /** The feeds' server: the system property ligaboliviana.server, else the app's own. */
    private static final String SERVER = System.getProperty("ligaboliviana.server", "http://feed-server.example");

    /**
     * These addresses are joined once at class load; changing the property later does not change
     * them.
     */
    public static String urlLigaboliviana = SERVER + "/liga.json";
    public static String urlEliminatorias = SERVER + "/eliminatorias.json";
    public static String urlCopaAmerica = SERVER + "/copa_america.json";
    public static String urlCopaLibertadores = SERVER + "/copa_libertadores.json";
    public static String urlCopaSudamericana = SERVER + "/copa_sudamericana.json";
    public static String urlEquipos = SERVER + "/equipos.json";
    /** One team's feed is this address followed by the team's id and ".json". */
    public static String urlEquipo = SERVER + "/equipo/";

    /** The argument that holds a page's JSON as text. */
    private static final String JSON = "json";

    /**
     * A page's arguments holding its JSON, so that a page the system re-creates after a rotation or
     * a process restore gets it back.
     */
    public static Bundle jsonArguments(Object json) {
        Bundle arguments = new Bundle();
        // json must be a JSONObject or JSONArray whose toString gives valid JSON text; a null
        // argument throws here.
        arguments.putString(JSON, json.toString());
        return arguments;
    }

    /** The JSONArray or JSONObject that jsonArguments put in a page's arguments. */
    public static Object json(Bundle arguments) {
        try {
            // nextValue yields a JSONObject for text starting with '{' and a JSONArray for '[', so
            // a caller casts to the type it stored.
            return new JSONTokener(arguments.getString(JSON)).nextValue();
        } catch (JSONException e) {
            // jsonArguments wrote the text from JSON, so it always parses.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the text of an asset, or what was read before an IOException.
     */
    public static String assetFileToString(Context context, String fileName) {
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line;
            // readLine drops line ends and each line gets '\n' back, so a file with lines "a" and
            // "b" yields "a\nb\n".
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text.toString();
    }

    /**
     * Fetches a feed and hands its body to the listener, which dismisses the progress dialog. On
     * a failure the user is asked to try again: yes fetches again with the dialog still showing,
     * no dismisses it. Each call's queue is stopped once answered.
     */
    public static void loadFeed(final Context context, final String url, final ProgressDialog progress,
                                final Response.Listener<String> listener) {
        // Each call, retries included, makes its own queue and stops it in whichever callback
        // answers its single request.
        final RequestQueue queue = Volley.newRequestQueue(context);
        queue.add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The queue has served its only request, so it is stopped before the
                        // listener takes over, dismissing the dialog included.
                        queue.stop();
                        listener.onResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        queue.stop();
                        Log.e("Error.Response", error.toString());
                        // The dialog is built on the caller's context, which has to be an activity
                        // for it to show; the fragments pass getActivity().
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(context.getString(R.string.try_again));
                        // Back does not close this choice; yes or no settles the progress dialog.
                        builder.setCancelable(false);
                        builder.setItems(new CharSequence[]
                                        {context.getString(R.string.yes), context.getString(R.string.no)},
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Item 0 is yes: calling again with the same arguments
                                        // makes a new queue and request while the progress dialog
                                        // stays up; item 1 is no.
                                        if (which == 0) {
                                            loadFeed(context, url, progress, listener);
                                        } else if (progress != null) {
                                            progress.dismiss();
                                        }
                                    }
                                });
                        builder.create().show();
                    }
                }));
    }
}
