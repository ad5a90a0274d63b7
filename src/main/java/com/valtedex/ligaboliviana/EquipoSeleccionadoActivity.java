/*
 * Fragment that reads the chosen team's JSON from the shared preferences, shows its name and flag,
 * and fetches that team's own feed built from its id. The response callback keeps the "equipo"
 * object and its "partidos" and "jugadores" arrays in fields, and only then sets a three-page
 * adapter that hands those fields to the pages. The preferences must hold a team saved by the team
 * choice screen, whose text carries "nombre", "flag" and "id".
 */
package com.valtedex.ligaboliviana;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtedex.utils.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chosen team's screen: its name and flag, then three tabs built from its feed: matches,
 * players and stadium.
 */
public class EquipoSeleccionadoActivity extends Fragment {

    private JSONObject jsonEquipo;
    private JSONArray jsonPartidos;
    private JSONArray jsonJugadores;

    ProgressDialog progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_ligaboliviana, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        TextView equipoNombre = (TextView) view.findViewById(R.id.equipoNombre);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);

        // Same preferences file and key that SeleccionarEquipoActivity writes when a team is
        // tapped.
        SharedPreferences settings = getActivity().getSharedPreferences(Util.LIGABOLIVIANA_PREFS, Context.MODE_PRIVATE);
        try {
            // As for the drawer title: with no team saved the exception is caught and nothing is
            // fetched.
            JSONObject teamSelected = new JSONObject(settings.getString(Util.TEAMSELECT, ""));
            equipoNombre.setText(teamSelected.getString("nombre"));
            // The flag is loaded by its URL from the saved JSON through the shared image loader.
            ImageLoader.getInstance().displayImage(teamSelected.getString("flag"), imageView);

            progress = ProgressDialog.show(getActivity(), equipoNombre.getText(), "Cargando Partidos", true);
            // Worked example: a saved id of 12 fetches urlEquipo followed by "12.json".
            Util.loadFeed(getActivity(), Util.urlEquipo + teamSelected.getString("id") + ".json", progress,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // A screen left while loading, e.g. replaced after a rotation, only
                            // closes its progress dialog.
                            if (!isAdded()) {
                                progress.dismiss();
                                return;
                            }
                            try {
                                // Any missing key leaves the adapter unset; the three fields are
                                // only used once it exists.
                                jsonEquipo = new JSONObject(response).getJSONObject("equipo");
                                jsonPartidos = jsonEquipo.getJSONArray("partidos");
                                jsonJugadores = jsonEquipo.getJSONArray("jugadores");

                                ViewPager viewPager = (ViewPager) view.findViewById(R.id.container);
                                viewPager.setAdapter(new SectionsPagerAdapter(getChildFragmentManager()));
                                ((TabLayout) view.findViewById(R.id.tabs)).setupWithViewPager(viewPager);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            progress.dismiss();
                        }
                    });
        } catch (JSONException e) {
            // Reached when the saved text is empty, not JSON, or lacks "nombre" or "flag"; then no
            // feed is requested and no pager is set.
            e.printStackTrace();
        }
    }

    /**
     * Pages 0 matches, 1 players, 2 stadium (it reads "estadio" from the whole team object).
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position past 1 gets the stadium page, which takes the whole team object rather
            // than an array.
            switch (position) {
                case 0:
                    return new EquipoSeleccionadoPartidosActivity(jsonPartidos);
                case 1:
                    return new EquipoSeleccionadoSeleccionActivity(jsonJugadores);
                default:
                    return new EquipoSeleccionadoEstadiumActivity(jsonEquipo);
            }
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position indexes a fixed title array in the same order as getItem; getCount keeps it
            // within 0 to 2.
            return new String[]{"Partidos", "Jugadores", "Estadio"}[position];
        }
    }
}
