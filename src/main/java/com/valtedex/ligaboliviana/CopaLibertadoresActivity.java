/*
 * Fragment that shows a cup's header, opens a progress dialog and fetches the cup's feed through
 * Util.loadFeed. The response callback parses the phases into jsonPartidos, then attaches a pager
 * adapter and links the tabs to it. The adapter reads jsonPartidos on every call, so it must only
 * be made after that field is set. The url, nombre and conTabla hooks let a subclass reuse the
 * whole flow for another cup.
 */
package com.valtedex.ligaboliviana;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.valtedex.utils.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fragment fetches the cup's JSON and then shows one tab per phase in "copa.partidos", plus
 * a final standings tab built from the first phase.
 */
public class CopaLibertadoresActivity extends Fragment {

    /**
     * This stays null until a successful response, so the adapter can only exist after it is set.
     */
    private JSONArray jsonPartidos;

    /**
     * Shown from onViewCreated until the response callback dismisses it or the user declines a
     * retry in Util.loadFeed's dialog; the listener reaches it through this field.
     */
    ProgressDialog progress;

    /**
     * Feed fetched in onViewCreated; a subclass overrides it to point at another cup.
     */
    protected String url() {
        return Util.urlCopaLibertadores;
    }

    protected String nombre() {
        return "Copa Libertadores";
    }

    /**
     * Whether the standings tab follows the phases.
     */
    protected boolean conTabla() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_copa_america, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        TextView equipoNombre = (TextView) view.findViewById(R.id.equipoNombre);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        equipoNombre.setText(nombre());
        imageView.setImageResource(R.drawable.icon_copa);

        // Indeterminate and titled with the header text; it stays up through retries until a
        // response arrives or the user answers no.
        progress = ProgressDialog.show(getActivity(), equipoNombre.getText(), "Cargando Partidos", true);
        Util.loadFeed(getActivity(), url(), progress, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A screen left while loading, e.g. replaced after a rotation, only closes its
                // progress dialog.
                if (!isAdded()) {
                    progress.dismiss();
                    return;
                }
                try {
                    // A missing "copa" or "partidos" key throws JSONException, which is only
                    // printed, so no adapter is set and the pager stays empty; the dialog is still
                    // dismissed below.
                    jsonPartidos = new JSONObject(response).getJSONObject("copa").getJSONArray("partidos");

                    ViewPager viewPager = (ViewPager) view.findViewById(R.id.container);
                    // Pages are nested inside this fragment, so they go through the child fragment
                    // manager.
                    viewPager.setAdapter(new SectionsPagerAdapter(getChildFragmentManager()));
                    ((TabLayout) view.findViewById(R.id.tabs)).setupWithViewPager(viewPager);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progress.dismiss();
            }
        });
    }

    private class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null if the phase lacks "jornadas", since the caught exception is only
            // printed.
            Fragment fragment = null;
            try {
                // The page after the last phase shows the standings of phase 0's "jornadas".
                if (position == jsonPartidos.length()) {
                    fragment = new CopaLibertadoresTablaPosicionesActivity(jsonPartidos.getJSONObject(0).getJSONArray("jornadas"));
                } else {
                    fragment = new CopaSudamericanaPartidosActivity(jsonPartidos.getJSONObject(position).getJSONArray("jornadas"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return fragment;
        }

        /**
         * Worked example: three phases give 4 pages with conTabla true (positions 0 to 2 for the
         * phases, 3 for the table) and 3 pages with it false, so getItem and getPageTitle only
         * reach position == length when the table tab exists.
         */
        @Override
        public int getCount() {
            // With no phase there is no phase 0 to take the standings from.
            return jsonPartidos.length() + (conTabla() && jsonPartidos.length() > 0 ? 1 : 0);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            try {
                // Same page mapping as getItem: the last page takes phase 0's name followed by "
                // Tabla".
                if (position == jsonPartidos.length()) {
                    title = jsonPartidos.getJSONObject(0).getString("fase") + " Tabla";
                } else {
                    title = jsonPartidos.getJSONObject(position).getString("fase");
                }
            } catch (JSONException e) {
                // A phase without "fase" leaves the title null.
                e.printStackTrace();
            }
            return title;
        }
    }
}
