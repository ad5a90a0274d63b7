/*
 * Shows a list of matches held in a JSON array, one row per match with its date and optional time,
 * both team names, each team's goals and each team's flag. The array travels through the
 * fragment's arguments: the one-argument constructor stores it, and onViewCreated reads it back
 * and hands it to ListAdapter. getView fills recycled rows through a CellView holder kept in each
 * row's tag. Flags load asynchronously through the shared ImageLoader, and
 * AnimateFirstDisplayListener fades a flag in only the first time its URI is shown.
 */
package com.valtedex.ligaboliviana;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.nostra13.universalimageloader.core.ImageLoader;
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

public class EquipoSeleccionadoPartidosActivity extends Fragment {

    private String TAG = getClass().getName();

    ListView listView;
    JSONArray jsonPartidos = new JSONArray();

    /**
     * The framework re-creates a fragment through this empty constructor, so an instance built
     * this way gets its matches only from the arguments restored with it.
     */
    public EquipoSeleccionadoPartidosActivity() {
    }

    /**
     * Keeps a copy of the array in the arguments, read by the adapter built in onViewCreated.
     */
    public EquipoSeleccionadoPartidosActivity(JSONArray list) {
        jsonPartidos = list;
        setArguments(Util.jsonArguments(list));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_equipo_seleccionado_partido,
                container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Reading from the arguments rather than from the field set in the constructor means a
        // re-created fragment still shows the same matches. The cast assumes the stored value
        // comes back as a JSONArray.
        jsonPartidos = (JSONArray) Util.json(getArguments());
        listView = (ListView) view.findViewById(R.id.listView);
        // The adapter is built only once the view exists, because its constructor calls
        // getActivity() and needs the fragment to be attached.
        listView.setAdapter(new ListAdapter(jsonPartidos));
    }

    /**
     * Calls FadeInBitmapDisplayer.animate only the first time a URI finishes loading.
     * displayedImages is static, so it is shared by every listener of this class for the life of
     * the process, and a flag seen once appears without the fade after scrolling back or after the
     * list is rebuilt. A null bitmap is not animated and its URI is not recorded, so a later
     * successful load of that URI still fades in.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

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
     * The row's view holder, stored with setTag, so that a recycled row is filled without calling
     * findViewById again.
     */
    private static class CellView {
        public TextView teamName1;
        public TextView teamName2;
        public TextView resultado1;
        public TextView resultado2;
        public TextView partidoFecha;
        public ImageView teamImage1;
        public ImageView teamImage2;
    }

    private class ListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private JSONArray mData;
        private DisplayImageOptions options;
        private DisplayImageOptions optionsStart;
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

        public ListAdapter(JSONArray jsonList) {
            // getActivity() must not be null here, which holds because the adapter is only created
            // from onViewCreated.
            mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            mData = jsonList;

            int defaultImage = R.mipmap.ic_launcher;
            // The launcher icon is shown while a flag loads, when the URI is empty and when the
            // load fails. Bitmaps are kept in the memory cache but not written to disk.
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
            // An empty array gives an empty list.
            return mData.length();
        }

        @Override
        public JSONObject getItem(int position) {
            // An index whose entry is not a JSON object makes getJSONObject throw, and the
            // exception is swallowed, so the method returns null for it.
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
            // A new row is inflated only when the ListView has no old row to recycle. Otherwise
            // the holder saved in that row's tag is reused.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.cell_miequipo_partidos, parent, false);

                holder = new CellView();
                holder.teamName1 = (TextView) convertView.findViewById(R.id.teamName1);
                holder.teamName2 = (TextView) convertView.findViewById(R.id.teamName2);
                holder.resultado1 = (TextView) convertView.findViewById(R.id.resultado1);
                holder.resultado2 = (TextView) convertView.findViewById(R.id.resultado2);
                holder.partidoFecha = (TextView) convertView.findViewById(R.id.partidoFecha);

                holder.teamImage1 = (ImageView) convertView.findViewById(R.id.teamImage1);
                holder.teamImage2 = (ImageView) convertView.findViewById(R.id.teamImage2);

                convertView.setTag(holder);
            } else {
                holder = (CellView) convertView.getTag();
            }

            // A missing key makes a getter throw and skip the rest of the block. Views filled
            // before that point show the new match, and views not yet reached keep whatever the
            // recycled row last showed.
            try {
                JSONObject aPartido = mData.getJSONObject(position);
                JSONObject equipo1 = aPartido.getJSONObject("local");
                JSONObject equipo2 = aPartido.getJSONObject("visitante");
                String fechaHora = aPartido.getString("fecha");
                // The time goes on a second line only when "hora" is non-empty. For example, a
                // "fecha" of F with a "hora" of "19:30" displays "F\n19:30", while an empty "hora"
                // displays just F.
                if (aPartido.getString("hora").length() > 0) {
                    fechaHora = fechaHora + "\n" + aPartido.getString("hora");
                }

                holder.partidoFecha.setText(fechaHora);

                holder.teamName1.setText(equipo1.getString("nombre"));
                // getString turns a numeric "goles" value into text, so a score of 2 displays as
                // "2".
                holder.resultado1.setText(equipo1.getString("goles"));
                holder.teamName2.setText(equipo2.getString("nombre"));
                holder.resultado2.setText(equipo2.getString("goles"));

                // displayImage returns at once. The ImageView shows the launcher icon until the
                // flag arrives, and then the listener may fade it in.
                ImageLoader.getInstance().displayImage(equipo1.getString("flag"), holder.teamImage1, options, animateFirstListener);
                ImageLoader.getInstance().displayImage(equipo2.getString("flag"), holder.teamImage2, options, animateFirstListener);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (position % 2 == 0) {
            }

            return convertView;
        }
    }
}
