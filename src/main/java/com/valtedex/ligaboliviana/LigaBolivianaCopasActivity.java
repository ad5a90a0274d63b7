/*
 * Shows a list of cup seasons held in a JSON array. Each row has the season text and the flags of
 * the champion and the runner-up, on alternating backgrounds. The array is stored in the
 * fragment's arguments by the one-argument constructor, read back in onViewCreated and handed to
 * ListAdapter. getView fills recycled rows through a CellView holder and loads both flags through
 * the shared ImageLoader, fading each URI in only on its first display.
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

public class LigaBolivianaCopasActivity extends Fragment {

    private String TAG = getClass().getName();
    ListView listView;
    private JSONArray jsonCopas;

    /**
     * The framework re-creates the fragment through this constructor, so the seasons then come
     * only from the restored arguments.
     */
    public LigaBolivianaCopasActivity() {
    }

    /**
     * Keeps a copy of the array in the arguments, read by the adapter created in onViewCreated.
     */
    public LigaBolivianaCopasActivity(JSONArray list) {
        jsonCopas = list;
        setArguments(Util.jsonArguments(list));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.activity_ligaboliviana_copas,
                container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Taking the array from the arguments keeps a re-created fragment showing the same
        // seasons. The cast expects a JSONArray.
        jsonCopas = (JSONArray) Util.json(getArguments());
        listView = (ListView) view.findViewById(R.id.listView);
        // The adapter is created once the view exists, since its constructor needs getActivity()
        // to be non-null.
        listView.setAdapter(new ListAdapter(jsonCopas));
    }

    /**
     * Fades a flag in only when its URI has not been recorded yet. The static list lasts for the
     * process, so reopening the list shows known flags at once. Failed loads arrive with a null
     * bitmap, are not recorded and can still fade in later.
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
     * The holder for the season text and the two flag views, kept in the row's tag.
     */
    private static class CellView {
        public TextView temporada;
        public ImageView campeonImage;
        public ImageView subcampeonImage;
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
            // Shows the launcher icon while a flag loads, for an empty URI and on failure. Bitmaps
            // are cached in memory and not on disk.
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
            // An empty array produces an empty list.
            return mData.length();
        }

        @Override
        public JSONObject getItem(int position) {
            // Yields null for an entry that is not a JSON object, because the exception is caught
            // and ignored.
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
            // A fresh row is inflated only when there is nothing to recycle. A recycled row brings
            // its holder through getTag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.cell_ligaboliviana_tabla_copa, parent, false);

                holder = new CellView();
                holder.temporada = (TextView) convertView.findViewById(R.id.temporada);
                holder.campeonImage = (ImageView) convertView.findViewById(R.id.campeonImage);
                holder.subcampeonImage = (ImageView) convertView.findViewById(R.id.subcampeonImage);

                convertView.setTag(holder);
            } else {
                holder = (CellView) convertView.getTag();
            }

            // A missing "campeon", "subcampeon" or "flag" key ends the block early. Any view not
            // yet updated keeps what the recycled row showed before.
            try {
                JSONObject aTabla = mData.getJSONObject(position);

                holder.temporada.setText(aTabla.getString("temporada"));
                JSONObject campeon = aTabla.getJSONObject("campeon");
                JSONObject subcampeon = aTabla.getJSONObject("subcampeon");

                // Loading is asynchronous. Both image views show the launcher icon until their
                // flags arrive, and a first-time URI then fades in through animateFirstListener.
                ImageLoader.getInstance().displayImage(campeon.getString("flag"), holder.campeonImage, options, animateFirstListener);
                ImageLoader.getInstance().displayImage(subcampeon.getString("flag"), holder.subcampeonImage, options, animateFirstListener);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The background is reset on every bind, even rows getting rgb(236,236,236) and odd
            // rows rgb(247,247,247), so a row recycled from the other parity does not keep its old
            // shade.
            if (position % 2 == 0)
                convertView.setBackgroundColor(Color.rgb(236, 236, 236));
            else
                convertView.setBackgroundColor(Color.rgb(247, 247, 247));

            return convertView;
        }
    }
}
