/*
 * Fragment that shows the header, opens a progress dialog and fetches the qualifiers feed through
 * Util.loadFeed. The callback stores two arrays of the "eliminatorias" object in fields, and only
 * then sets the pager adapter, whose pages read those fields. The page count is fixed at two
 * whatever the arrays hold.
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
 * World Cup qualifiers screen. It fetches one JSON document, then builds two tabs from its
 * arrays: matches and standings.
 */
public class EliminatoriasMundialActivity extends Fragment {

    /**
     * Both arrays stay null until a response parses; the adapter is created only after both are
     * set.
     */
    private JSONArray jsonPartidos;
    private JSONArray jsonTablaPos;

    ProgressDialog progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_ligaboliviana, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        TextView equipoNombre = (TextView) view.findViewById(R.id.equipoNombre);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        equipoNombre.setText("Eliminatorias Mundial");
        imageView.setImageResource(R.drawable.icon_ball);

        progress = ProgressDialog.show(getActivity(), equipoNombre.getText(), "Cargando Partidos", true);
        // Volley runs this listener on the main thread once the fetch succeeds; on a failure
        // Util.loadFeed offers a retry instead of calling it.
        Util.loadFeed(getActivity(), Util.urlEliminatorias, progress, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A screen left while loading, e.g. replaced after a rotation, only closes its
                // progress dialog.
                if (!isAdded()) {
                    progress.dismiss();
                    return;
                }
                try {
                    JSONObject eliminatorias = new JSONObject(response).getJSONObject("eliminatorias");
                    jsonPartidos = eliminatorias.getJSONArray("partidos");
                    // If either key is missing, the exception skips the adapter and the pager
                    // stays empty, even when "partidos" was already read.
                    jsonTablaPos = eliminatorias.getJSONArray("tabla_posiciones");

                    ViewPager viewPager = (ViewPager) view.findViewById(R.id.container);
                    viewPager.setAdapter(new SectionsPagerAdapter(getChildFragmentManager()));
                    ((TabLayout) view.findViewById(R.id.tabs)).setupWithViewPager(viewPager);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progress.dismiss();
            }
        });
    }

    /**
     * Page 0 lists the matches by jornada, page 1 the standings.
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 gets the table; getCount limits positions to 0 and 1.
            if (position == 0) {
                return new EliminatoriasMundialPartidosActivity(jsonPartidos);
            }
            return new EliminatoriasMundialTablaPosicionesActivity(jsonTablaPos);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same mapping as getItem.
            return position == 0 ? "Partidos" : "Tabla";
        }
    }
}
