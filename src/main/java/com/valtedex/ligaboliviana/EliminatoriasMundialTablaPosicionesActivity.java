/*
 * Shows a World Cup qualifier standings table as a ListView, one row per team. The fragment gets a
 * JSONArray of team objects and hands it to the adapter as it stands. getView fills each row's
 * cells from the object's string fields. The position column comes from the row index instead of
 * the data, so the array must already be in standings order. Rows alternate between two gray
 * backgrounds.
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

/**
 * Fragment for the standings table, which keeps its data in the arguments bundle so it survives
 * re-creation.
 */
public class EliminatoriasMundialTablaPosicionesActivity extends Fragment {

    ListView listView;
    private String TAG = getClass().getName();
    private JSONArray jsonTablaPos;
    public EliminatoriasMundialTablaPosicionesActivity() {
    }

    /**
     * Puts the list in the arguments, because a fragment re-created by the framework goes through
     * the no-argument constructor.
     */
    public EliminatoriasMundialTablaPosicionesActivity(JSONArray list) {
        jsonTablaPos = list;
        setArguments(Util.jsonArguments(list));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_eliminatorias_mundial_tabla_pos, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Always reads the table from the arguments, not from the field, so both constructor paths
        // end up the same.
        jsonTablaPos = (JSONArray) Util.json(getArguments());
        listView = (ListView)view.findViewById(R.id.listView);
        listView.setAdapter(new ListAdapter(jsonTablaPos));
    }

    private static class CellView {
        public TextView equipoNombre;
        public TextView equipoPosicion;
        public TextView equipoDI;
        public TextView equipoGC;
        public TextView equipoGF;
        public TextView equipoPE;
        public TextView equipoPG;
        public TextView equipoPJ;
        public TextView equipoPP;
        public TextView equipoPT;
    }

    /**
     * Fades a loaded image in for 500 ms only on the first display of each URI, tracked in a
     * static list shared by all instances.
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
     * Adapter with a single row type over the team array, so every recycled view carries a
     * CellView tag.
     */
    private class ListAdapter extends BaseAdapter {

        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
        private LayoutInflater mInflater;
        private DisplayImageOptions options;
        private DisplayImageOptions optionsStart;

        private JSONArray mData;
        public ListAdapter(JSONArray jsonList) {
            mInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mData = jsonList;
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
            return mData.length();
        }

        @Override
        public JSONObject getItem(int position) {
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
            Log.i(TAG, "positionListReloaded:"+position);
            CellView holder;
            // Child views are looked up only when a row is first inflated, and later reuse reads
            // them from the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.cell_eliminatorias_mundial_tabla_pos, parent, false);
                holder = new CellView();
                holder.equipoPosicion = (TextView)convertView.findViewById(R.id.equipoPosicion);
                holder.equipoNombre = (TextView)convertView.findViewById(R.id.equipoNombre);
                holder.equipoPT = (TextView)convertView.findViewById(R.id.equipoPT);
                holder.equipoPJ = (TextView)convertView.findViewById(R.id.equipoPJ);
                holder.equipoPG = (TextView)convertView.findViewById(R.id.equipoPG);
                holder.equipoPE = (TextView)convertView.findViewById(R.id.equipoPE);
                holder.equipoPP = (TextView)convertView.findViewById(R.id.equipoPP);
                holder.equipoGF = (TextView)convertView.findViewById(R.id.equipoGF);
                holder.equipoGC = (TextView)convertView.findViewById(R.id.equipoGC);
                holder.equipoDI = (TextView)convertView.findViewById(R.id.equipoDI);
                convertView.setTag(holder);
            }
            else
            {
                holder = (CellView) convertView.getTag();
            }
            try {
                JSONObject aTabla = mData.getJSONObject(position);
                // The rank is the index plus one, so position 0 shows "1"; it relies on the array
                // already being sorted by standing.
                holder.equipoPosicion.setText("" + (position+1));
                // Each getString throws if its key is missing, and the catch then leaves the
                // remaining cells as they were on the recycled row.
                holder.equipoPT.setText(aTabla.getString("PT"));
                holder.equipoPJ.setText(aTabla.getString("PJ"));
                holder.equipoPG.setText(aTabla.getString("PG"));
                holder.equipoPE.setText(aTabla.getString("PE"));
                holder.equipoPP.setText(aTabla.getString("PP"));
                holder.equipoGF.setText(aTabla.getString("GF"));
                holder.equipoGC.setText(aTabla.getString("GC"));
                holder.equipoDI.setText(aTabla.getString("DI"));
                holder.equipoNombre.setText(aTabla.getString("equipo"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Both branches set a color, because a recycled row would otherwise keep the color of
            // its earlier position; even positions (rank 1, 3, ...) get the darker gray
            // rgb(236,236,236).
            if ((position % 2) == 0)
            {
               convertView.setBackgroundColor(Color.rgb(236, 236, 236));
            }
            else
            {
                convertView.setBackgroundColor(Color.rgb(247, 247, 247));
            }

            return convertView;
        }
    }



}
