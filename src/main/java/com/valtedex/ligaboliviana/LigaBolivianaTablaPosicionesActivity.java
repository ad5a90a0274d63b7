/*
 * Shows a standings table from a JSON array passed in through the fragment arguments, one row per
 * team entry in array order. onViewCreated reads the array back from the arguments and gives it to
 * ListAdapter. Its getView fills each row with the position number, the statistics stored under
 * "PT", "PJ", "PG", "PE", "PP", "GF", "GC" and "DI", and the team image from the nested "equipo"
 * object. Rows are recycled through a tagged holder and get alternating background shades, and
 * each image URI fades in only the first time it finishes loading.
 */
package com.valtedex.ligaboliviana;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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

public class LigaBolivianaTablaPosicionesActivity extends Fragment {


    /**
     * Runtime class name, used as the log tag for each row that getView builds.
     */
    private String TAG = this.getClass().getName();

    private JSONArray jsonTablaPos;

    ListView listView;

    /**
     * No-argument constructor the framework uses when it recreates the fragment; the table then
     * depends only on the arguments set earlier.
     */
    public LigaBolivianaTablaPosicionesActivity() {
    }

    public LigaBolivianaTablaPosicionesActivity(JSONArray list) {
        // Replaced in onViewCreated by the array read back from the arguments.
        this.jsonTablaPos = list;
        setArguments(Util.jsonArguments(list));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.activity_ligaboliviana_tabla_pos, container, false);


       return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Reading from the arguments keeps the table working for a fragment recreated through the
        // empty constructor.
        jsonTablaPos = (JSONArray) Util.json(getArguments());

        listView = (ListView) view.findViewById(R.id.listView);
        // The adapter reads the array kept in the arguments directly.
        listView.setAdapter(new ListAdapter(jsonTablaPos));

    }

    private class ListAdapter extends BaseAdapter {

        //array fill with data
        private JSONArray mData;

        private LayoutInflater mInflater;

        private DisplayImageOptions options;
        private DisplayImageOptions optionsStart;

        /**
         * The list of already shown URIs behind this listener is static, so all adapters of this
         * fragment class share it.
         */
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();


        public ListAdapter(JSONArray jsonList)
        {
            mInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mData = jsonList;

            // The launcher icon shows while loading, for an empty URI and on failure; bitmaps are
            // kept in the memory cache only.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.ic_launcher) // resource or drawable
                    .showImageForEmptyUri(R.mipmap.ic_launcher) // resource or drawable
                    .showImageOnFail(R.mipmap.ic_launcher) // resource or drawable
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

            // One row per team entry, with no header rows.
            return mData.length();
        }

        @Override
        public JSONObject getItem(int position) {
            // Returns null rather than throwing when the entry is missing or is not a JSON object.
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
        public View getView(int position,
                                 View convertView, ViewGroup parent){

            Log.i(TAG, "positionListReloaded:" + position);

            CellView holder;

            // Inflation and the ten view lookups happen only for a new row; recycled rows reuse
            // the holder stored in their tag.
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.cell_ligaboliviana_tabla_pos,
                        parent, false);

                holder = new CellView();

                holder.equipoPosicion = (TextView) convertView.findViewById(R.id.equipoPosicion);
                holder.equipoImage = (ImageView) convertView.findViewById(R.id.equipoImage);

                holder.equipoPT = (TextView) convertView.findViewById(R.id.equipoPT);
                holder.equipoPJ = (TextView) convertView.findViewById(R.id.equipoPJ);
                holder.equipoPG = (TextView) convertView.findViewById(R.id.equipoPG);
                holder.equipoPE = (TextView) convertView.findViewById(R.id.equipoPE);
                holder.equipoPP = (TextView) convertView.findViewById(R.id.equipoPP);
                holder.equipoGF = (TextView) convertView.findViewById(R.id.equipoGF);
                holder.equipoGC = (TextView) convertView.findViewById(R.id.equipoGC);
                holder.equipoDI = (TextView) convertView.findViewById(R.id.equipoDI);

                convertView.setTag(holder);

            } else {
                holder = (CellView) convertView.getTag();
            }

            try {
                // The nested "equipo" object is read before anything is written, so an entry
                // without it leaves the whole row, position number included, as a recycled view
                // last showed it.
                JSONObject aTabla = mData.getJSONObject(position);
                JSONObject equipo = aTabla.getJSONObject("equipo");

                // The rank comes from the row index, not from the data, so the array must already
                // be in table order; position 0 shows "1", position 9 shows "10".
                holder.equipoPosicion.setText(position + 1 + "");

                // The statistics are written in turn, and a missing key throws, which skips the
                // remaining ones and the image.
                holder.equipoPT.setText(aTabla.getString("PT"));
                holder.equipoPJ.setText(aTabla.getString("PJ"));
                holder.equipoPG.setText(aTabla.getString("PG"));
                holder.equipoPE.setText(aTabla.getString("PE"));
                holder.equipoPP.setText(aTabla.getString("PP"));
                holder.equipoGF.setText(aTabla.getString("GF"));
                holder.equipoGC.setText(aTabla.getString("GC"));
                holder.equipoDI.setText(aTabla.getString("DI"));

                // The image URI is the "flag" key inside "equipo", not at the entry's top level.
                ImageLoader.getInstance().displayImage(equipo.getString("flag"), holder.equipoImage, options, animateFirstListener);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The background is set on every call because recycled views keep their old one; even
            // positions get the darker shade (236) and odd ones the lighter (247).
            if (position % 2 == 0)
                convertView.setBackgroundColor(Color.rgb(236, 236, 236));
            else
                convertView.setBackgroundColor(Color.rgb(247, 247, 247));

            return convertView;
        }
    }

    /**
     * Holder with one view per column, kept in the row's tag so that recycled rows skip the
     * lookups.
     */
    private static class CellView {
        public TextView equipoPosicion;
        public ImageView equipoImage;
        public TextView equipoPT;
        public TextView equipoPJ;
        public TextView equipoPG;
        public TextView equipoPE;
        public TextView equipoPP;
        public TextView equipoGF;
        public TextView equipoGC;
        public TextView equipoDI;
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so each URI fades in only on its first load that returns a bitmap during the
         * process, across all adapters of this class.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // The fade lasts 500 ms; recording the URI afterwards keeps later loads of it
                    // from animating.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }


}
