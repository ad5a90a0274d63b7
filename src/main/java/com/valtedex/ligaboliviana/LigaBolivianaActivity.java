/*
 * Builds the league screen. It shows a fixed name and logo, opens a progress dialog and fetches
 * the league JSON with a Volley GET. On success it takes four arrays from the "liga" object and
 * builds a four-tab ViewPager in which each tab's fragment receives one of those arrays. On a
 * network error it asks whether to try again, and a retry calls loadData once more with the same
 * view. The arrays must be assigned before SectionsPagerAdapter is created, because its getItem
 * reads those fields when the pager asks for a page.
 */
package com.valtedex.ligaboliviana;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valtedex.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LigaBolivianaActivity extends Fragment {

    private String TAG = getClass().getName();
    /**
     * These four fields are filled only in onResponse and are read later by
     * SectionsPagerAdapter.getItem.
     */
    private JSONArray jsonPartidos;
    private JSONArray jsonTablaPos;
    private JSONArray jsonTablaGol;
    private JSONArray jsonCopas;

    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;

    private ImageView imageView;
    /**
     * The dialog is opened in onViewCreated. It is dismissed after a response is handled, when the
     * fragment is no longer added, or when the user declines to retry.
     */
    ProgressDialog progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_ligaboliviana, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        TextView equipoNombre = (TextView) view.findViewById(R.id.equipoNombre);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        equipoNombre.setText("Liga Boliviana");
        imageView.setImageResource(R.drawable.logo_liga);

        // An indeterminate dialog titled with the header text. It is shown before the request is
        // sent so it covers the whole load.
        progress = ProgressDialog.show(getActivity(), equipoNombre.getText(), "Cargando Partidos", true);

        // The view is passed on so that the callbacks can find the ViewPager and the tabs after
        // the response arrives.
        loadData(view);
    }

    private void loadData(View view) {
        // Instantiate the RequestQueue.
        final RequestQueue queue = Volley.newRequestQueue(getContext());
        // Each call, including each retry, creates its own RequestQueue holding this single GET
        // request.
        StringRequest postRequest = new StringRequest(Request.Method.GET, Util.urlLigaboliviana,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        Log.i("Response", response);
                        // This call's own queue has done its one request.
                        queue.stop();
                        // A screen left while loading, e.g. replaced after a rotation, only closes
                        // its progress dialog.
                        if (!isAdded()) {
                            if (progress != null) {
                                progress.dismiss();
                            }
                            return;
                        }
                        try {
                            // Any missing key or malformed body jumps to the catch. No pager is
                            // set up on that path, but the progress dialog is still dismissed
                            // below.
                            JSONObject JSONresponse = new JSONObject(response);
                            JSONObject liga = JSONresponse.getJSONObject("liga");
                            jsonPartidos = liga.getJSONArray("partidos");
                            jsonTablaPos = liga.getJSONArray("tabla_posiciones");
                            jsonTablaGol = liga.getJSONArray("tabla_goleadores");
                            jsonCopas = liga.getJSONArray("copas");

                            // Create the adapter that will return a fragment for each of the four
                            // sections.
                            mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());

                            // Set up the ViewPager with the sections adapter.
                            mViewPager = (ViewPager) view.findViewById(R.id.container);
                            mViewPager.setAdapter(mSectionsPagerAdapter);

                            TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);
                            // setupWithViewPager builds one tab per adapter page, so the icons are
                            // set only after it runs. Indices 0 to 3 exist because getCount
                            // returns 4.
                            tabLayout.setupWithViewPager(mViewPager);
                            tabLayout.getTabAt(0).setIcon(R.drawable.icon_partidos);
                            tabLayout.getTabAt(1).setIcon(R.drawable.icon_tabla_pos);
                            tabLayout.getTabAt(2).setIcon(R.drawable.icon_ball);
                            tabLayout.getTabAt(3).setIcon(R.drawable.icon_copa);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Runs after the try as well, so the dialog closes whether parsing
                        // succeeded or failed.
                        if (progress != null) {
                            progress.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Log.e("Error.Response", error.toString());
                        queue.stop();
                        // isAdded is checked before getActivity() and getString(), which need the
                        // fragment to be attached.
                        if (!isAdded()) {
                            if (progress != null) {
                                progress.dismiss();
                            }
                            return;
                        }
                        // The progress dialog stays open while this choice is shown. Item 0
                        // reloads and keeps it open; item 1 dismisses it. Back does not close
                        // this choice.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(getString(R.string.try_again));
                        builder.setCancelable(false);
                        builder.setItems(new CharSequence[]
                                        {getString(R.string.yes), getString(R.string.no)},
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The 'which' argument contains the index position
                                        // of the selected item
                                        switch (which) {
                                            case 0:
                                                // A retry sends a new request through a new queue
                                                // and leaves the same progress dialog open for it.
                                                loadData(view);
                                                break;
                                            case 1:
                                                // Declining closes the dialog and leaves the header
                                                // without a pager.
                                                if (progress != null) {
                                                    progress.dismiss();
                                                }
                                                break;
                                        }
                                    }
                                });
                        builder.create().show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                Log.e(TAG, params.toString());
                return params;
            }
        };
        // Adding the request starts it. Volley delivers both callbacks on the main thread, which
        // is why they can touch views directly.
        queue.add(postRequest);
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            Fragment fragment = null;
            // Positions 0 to 3 map to matches, standings, scorers and cups. Any other position
            // would return null, but getCount keeps the pager within 0 to 3.
            switch (position) {
                case 0:
                    fragment = new LigaBolivianaPartidosActivity(jsonPartidos);
                    break;
                case 1:
                    fragment = new LigaBolivianaTablaPosicionesActivity(jsonTablaPos);
                    break;
                case 2:
                    fragment = new LigaBolivianaTablaGoleadoresActivity(jsonTablaGol);
                    break;
                case 3:
                    fragment = new LigaBolivianaCopasActivity(jsonCopas);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Show 4 total pages.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every title is empty, so each tab shows only the icon set in onResponse.
            String title = null;
            switch (position) {
                case 0:
                    title = "";
                    break;
                case 1:
                    title = "";
                    break;
                case 2:
                    title = "";
                    break;
                case 3:
                    title = "";
                    break;
            }

            return title;
        }
    }
}
