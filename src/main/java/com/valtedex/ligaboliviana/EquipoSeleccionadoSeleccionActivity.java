/*
 * Shows a list of players held in a JSON array, one row per player with name, nationality and age,
 * on alternating row backgrounds. The array is stored in the fragment's arguments by the
 * one-argument constructor and read back in onCreateView. onCreateView then hands it to
 * ListAdapter, whose getView fills recycled rows through a CellView holder.
 */
package com.valtedex.ligaboliviana;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtedex.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EquipoSeleccionadoSeleccionActivity extends Fragment {

    private String TAG = getClass().getName();

    ListView listView;
    JSONArray jsonJugadores = new JSONArray();

    /**
     * Used by the framework when it re-creates the fragment, and then the players come only from
     * the restored arguments.
     */
    public EquipoSeleccionadoSeleccionActivity() {
    }

    /**
     * Keeps a copy of the array in the arguments, read by the adapter created in onCreateView.
     */
    public EquipoSeleccionadoSeleccionActivity(JSONArray list) {
        jsonJugadores = list;
        setArguments(Util.jsonArguments(list));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reading from the arguments keeps a re-created fragment showing the same players. This
        // happens before the layout is inflated, and the cast assumes a JSONArray comes back.
        jsonJugadores = (JSONArray) Util.json(getArguments());
        View rootView = inflater.inflate(R.layout.activity_equipo_seleccionado_jugadores,
                container, false);


        listView = (ListView) rootView.findViewById(R.id.listView);
        // The adapter's constructor calls getActivity(), which is available here because
        // onCreateView runs while the fragment is attached.
        listView.setAdapter(new ListAdapter(jsonJugadores));

        return rootView;
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * This static list belongs only to this nested class. It is shared by its instances in
         * this fragment class and is separate from the lists in the other fragments' listener
         * classes.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * The holder for the three text views of a player row, kept in the row's tag.
     */
    private static class CellView {
        public TextView jugadorNombre;
        public TextView jugadorNacionalidad;
        public TextView jugadorEdad;
    }

    private class ListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private JSONArray mData;
        private DisplayImageOptions options;
        private DisplayImageOptions optionsStart;
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

        public ListAdapter(JSONArray jsonList) {
            mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            mData = jsonList;

            int defaultImage = R.mipmap.ic_launcher;
            // The launcher icon stands in while an image loads, for an empty URI and on failure.
            // Images are cached in memory only.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(defaultImage)
                    .showImageForEmptyUri(defaultImage)
                    .showImageOnFail(defaultImage)
                    .cacheInMemory(true)
                    .cacheOnDisk(false)
                    .considerExifParams(true)
                    .displayer(new SimpleBitmapDisplayer())
                    .build();

            optionsStart = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(false)
                    .considerExifParams(true)
                    .displayer(new SimpleBitmapDisplayer())
                    .build();

        }

        @Override
        public int getCount() {
            // The row count follows the array length, so an empty array shows no rows.
            return mData.length();
        }

        @Override
        public JSONObject getItem(int position) {
            // Returns null when the entry at that index is not a JSON object, because the
            // JSONException is swallowed.
            JSONObject object = null;
            try {
                object = mData.getJSONObject(position);
            } catch (JSONException e) {
            }
            return object;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CellView holder = null;
            Log.i(TAG, "positionListReloaded:" + position);
            // The layout is inflated and its views looked up only for a fresh row. A recycled row
            // supplies its saved holder instead.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.cell_miequipo_jugadores, parent, false);

                holder = new CellView();
                holder.jugadorNombre = (TextView) convertView.findViewById(R.id.jugadorNombre);
                holder.jugadorNacionalidad = (TextView) convertView.findViewById(R.id.jugadorNacionalidad);
                holder.jugadorEdad = (TextView) convertView.findViewById(R.id.jugadorEdad);

                convertView.setTag(holder);
            } else {
                holder = (CellView) convertView.getTag();
            }

            // If a key is missing, the remaining setText calls are skipped and those views keep
            // the recycled row's earlier text.
            try {
                JSONObject aJugador = mData.getJSONObject(position);

                holder.jugadorNombre.setText(aJugador.getString("nombre"));
                holder.jugadorNacionalidad.setText(aJugador.getString("nacionalidad"));
                // getString turns a numeric age into text, so 27 displays as "27".
                holder.jugadorEdad.setText(aJugador.getString("edad"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The background is set on every bind because a recycled row may come from the other
            // parity. For example, row 3 reusing row 0's view would otherwise keep
            // rgb(236,236,236) instead of rgb(247,247,247).
            if (position % 2 == 0)
                convertView.setBackgroundColor(Color.rgb(236, 236, 236));
            else
                convertView.setBackgroundColor(Color.rgb(247, 247, 247));

            return convertView;
        }
    }
}
