/*
 * Activity that fetches the team list through Util.loadFeed and sets a list adapter over its
 * "equipos" array. On a tap it writes the tapped row's JSON text to the shared preferences under
 * Util.TEAMSELECT, starts ApplicationActivity and finishes itself. The click listener is set
 * before the fetch, but rows only exist once the response callback sets the adapter.
 */
package com.valtedex.ligaboliviana;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtedex.utils.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Team choice: lists the teams of the feed. A tap saves that team's JSON as the chosen team and
 * opens the main screen again, which finished itself when it opened this one.
 */
public class SeleccionarEquipoActivity extends AppCompatActivity {

    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seleccionar_equipo);

        final ListView listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's JSONObject, so toString stores it as
                // JSON text, which EquipoSeleccionadoActivity parses back; commit writes
                // synchronously, before the next activity reads the preferences.
                getSharedPreferences(Util.LIGABOLIVIANA_PREFS, MODE_PRIVATE).edit()
                        .putString(Util.TEAMSELECT, parent.getItemAtPosition(position).toString()).commit();
                startActivity(new Intent(SeleccionarEquipoActivity.this, ApplicationActivity.class));
                // Finishing keeps this screen out of the back stack once a team is saved.
                finish();
            }
        });

        progress = ProgressDialog.show(this, getString(R.string.app_name), "Cargando Equipos", true);
        Util.loadFeed(this, Util.urlEquipos, progress, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A missing "equipos" key leaves the list without an adapter; the dialog is
                    // still dismissed below.
                    listView.setAdapter(new ListAdapter(new JSONObject(response).getJSONArray("equipos")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progress.dismiss();
            }
        });
    }

    /**
     * One row per team: its flag and name.
     */
    private class ListAdapter extends BaseAdapter {
        private JSONArray mData;
        /**
         * The launcher icon stands in while a flag loads, when its URL is empty and when loading
         * fails; loaded flags are kept in memory for recycled rows.
         */
        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_launcher)
                .showImageForEmptyUri(R.mipmap.ic_launcher)
                .showImageOnFail(R.mipmap.ic_launcher)
                .cacheInMemory(true)
                .build();

        public ListAdapter(JSONArray jsonList) {
            mData = jsonList;
        }

        @Override
        public int getCount() {
            return mData.length();
        }

        @Override
        public JSONObject getItem(int position) {
            // optJSONObject returns null rather than throwing for an entry that is not an object.
            return mData.optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a passed-in convertView is refilled, so the name and the flag are
            // both set anew each time.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.cell_equipo, parent, false);
            }
            JSONObject equipo = getItem(position);
            ((TextView) convertView.findViewById(R.id.equipoNombre)).setText(equipo.optString("nombre"));
            // A missing "flag" gives optString's empty default, which shows the empty-URI
            // placeholder from the options.
            ImageLoader.getInstance().displayImage(equipo.optString("flag"),
                    (ImageView) convertView.findViewById(R.id.equipoImage), options);
            return convertView;
        }
    }
}
