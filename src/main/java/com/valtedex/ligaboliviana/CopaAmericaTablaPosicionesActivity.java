/*
 * Shows a standings table for each matchday of a phase as one list, with a header row per matchday
 * followed by one row per team. Data flows as on the matches screen: onViewCreated reads the array
 * back from the fragment arguments and flattens each entry's "jornada" title and its
 * "tabla_posiciones" rows into ListAdapter. The adapter uses its set of header positions to choose
 * between the header and team layouts. Team rows show the name and eight count columns read as
 * strings from fixed keys, on alternating grey backgrounds.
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
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CopaAmericaTablaPosicionesActivity extends Fragment {

    private String TAG = getClass().getName();
    ListView listView;

    /**
     * Null until the one-argument constructor or onViewCreated sets it.
     */
    private JSONArray jsonPartidos;

    public CopaAmericaTablaPosicionesActivity() {
    }

    /**
     * Keeps the list in the field and also in the arguments, which Android keeps when it recreates
     * the fragment through the empty constructor.
     */
    public CopaAmericaTablaPosicionesActivity(JSONArray list) {
        jsonPartidos = list;
        setArguments(Util.jsonArguments(list));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_copa_america_tabla_pos, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        // Reads the data from the arguments, so a recreated fragment, whose field is null, still
        // gets its table.
        jsonPartidos = (JSONArray) Util.json(getArguments());
        listView = (ListView) view.findViewById(R.id.listView);
        ListAdapter mAdapter = new CopaAmericaTablaPosicionesActivity.ListAdapter(new JSONArray());

        try {
            for (int i=0; i<jsonPartidos.length(); i++) {
                JSONObject jornada = jsonPartidos.getJSONObject(i);
                JSONObject aJornada = new JSONObject();
                aJornada.put("titulo", jornada.getString("jornada"));
                mAdapter.addSectionHeaderItem(aJornada);

                // Each entry must hold "jornada" and "tabla_posiciones". For example, two groups
                // of four teams give headers at positions 0 and 5 and team rows at 1 to 4 and 6 to
                // 9.
                JSONArray partidos = jornada.getJSONArray("tabla_posiciones");
                for (int j=0; j<partidos.length(); j++) {
                    JSONObject aPartido = partidos.getJSONObject(j);
                    mAdapter.addItem(aPartido);
                }
            }
        } catch (JSONException e) {
            // A missing key stops the loop; rows added before it are still shown.
            e.printStackTrace();
        }

        listView.setAdapter(mAdapter);
    }

    private class ListAdapter extends BaseAdapter {

        /**
         * Positions in mData that are header rows; every other position is a team row.
         */
        private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();
        private LayoutInflater mInflater;

        private JSONArray mData;

        private final static int TYPE_ITEM = 0;
        private final static int TYPE_SEPARATOR = 1;

        private ImageLoadingListener animateFirstListener = new CopaAmericaTablaPosicionesActivity.AnimateFirstDisplayListener();
        // Universal Image Loading
        private DisplayImageOptions options;
        private DisplayImageOptions optionsStart;

        public ListAdapter(JSONArray jsonList) {
            mData = jsonList;
            mInflater = (LayoutInflater) CopaAmericaTablaPosicionesActivity.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.ic_launcher)
                    .showImageForEmptyUri(R.mipmap.ic_launcher)
                    .showImageOnFail(R.mipmap.ic_launcher)
                    .cacheInMemory(true) //- cache it in memory for a long period of time
                    .cacheOnDisk(false)  //- will not cache it to disk
                    .considerExifParams(true)
                    .displayer(new SimpleBitmapDisplayer())
                    .build();

            optionsStart = new DisplayImageOptions.Builder()
                    .cacheInMemory(true) //- cache it in memory for a long period of time
                    .cacheOnDisk(false)  //- will not cache it to disk
                    .considerExifParams(true)
                    .displayer(new SimpleBitmapDisplayer())
                    .build();
        }

        public void addItem(final JSONObject item) {
            mData.put(item);
            notifyDataSetChanged();
        }

        /**
         * Marks the new last index as a header. This is correct only because rows are appended
         * strictly in order.
         */
        public void addSectionHeaderItem(final JSONObject item) {
            mData.put(item);
            sectionHeader.add(mData.length() - 1);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Gives header and team rows separate recycle pools, matching the 2 returned by
            // getViewTypeCount.
            return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() {
            return mData.length();
        }

        @Override
        public JSONObject getItem(int position) {
            JSONObject object = null;
            try {
                // Returns null instead of throwing when the position is out of range or does not
                // hold an object.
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
            Log.i(TAG, "positionListReloaded:" + position);
            CopaAmericaTablaPosicionesActivity.CellView holder = null;
            CopaAmericaTablaPosicionesActivity.CellHeader header = null;
            int rowType = getItemViewType(position);

            if (convertView == null) {
                switch (rowType) {
                    case TYPE_ITEM:
                        convertView = mInflater.inflate(R.layout.cell_copa_america_tabla_pos, parent, false);

                        holder = new CopaAmericaTablaPosicionesActivity.CellView();
                        holder.equipoNombre = (TextView) convertView.findViewById(R.id.equipoNombre);
                        holder.equipoPT = (TextView) convertView.findViewById(R.id.equipoPT);
                        holder.equipoPJ = (TextView) convertView.findViewById(R.id.equipoPJ);
                        holder.equipoPG = (TextView) convertView.findViewById(R.id.equipoPG);
                        holder.equipoPE = (TextView) convertView.findViewById(R.id.equipoPE);
                        holder.equipoPP = (TextView) convertView.findViewById(R.id.equipoPP);
                        holder.equipoGF = (TextView) convertView.findViewById(R.id.equipoGF);
                        holder.equipoGC = (TextView) convertView.findViewById(R.id.equipoGC);
                        holder.equipoDI = (TextView) convertView.findViewById(R.id.equipoDI);

                        convertView.setTag(holder);
                        break;
                    case TYPE_SEPARATOR:
                        header = new CopaAmericaTablaPosicionesActivity.CellHeader();
                        convertView = mInflater.inflate(R.layout.cell_copa_america_tabla_pos_header, parent, false);
                        header.tituloHeader = (TextView) convertView.findViewById(R.id.textSeparator);

                        convertView.setTag(header);
                        break;
                }
            } else {
                // A recycled view always comes from the pool of its own row type, so casting its
                // tag is consistent with how the tag was set above.
                if (rowType == TYPE_ITEM) {
                    holder = (CopaAmericaTablaPosicionesActivity.CellView) convertView.getTag();
                } else if (rowType == TYPE_SEPARATOR) {
                    header = (CopaAmericaTablaPosicionesActivity.CellHeader) convertView.getTag();
                }
            }

            if (holder != null) {
                try {
                    // Each column is read with getString, so numeric JSON values appear as their
                    // text. A missing key stops filling this row at that key and also skips the
                    // background color below.
                    JSONObject aTabla = mData.getJSONObject(position);
                    holder.equipoPT.setText(aTabla.getString("PT"));
                    holder.equipoPJ.setText(aTabla.getString("PJ"));
                    holder.equipoPG.setText(aTabla.getString("PG"));
                    holder.equipoPE.setText(aTabla.getString("PE"));
                    holder.equipoPP.setText(aTabla.getString("PP"));
                    holder.equipoGF.setText(aTabla.getString("GF"));
                    holder.equipoGC.setText(aTabla.getString("GC"));
                    holder.equipoDI.setText(aTabla.getString("DI"));

                    holder.equipoNombre.setText(aTabla.getString("equipo"));

                    // Shading follows the list position, headers included. After a header at 0,
                    // teams at 1, 2 and 3 get 247, 236 and 247. After a header at 5, the team at 6
                    // gets 236, so the pattern shifts with each header.
                    if (position % 2 == 0) {
                        convertView.setBackgroundColor(Color.rgb(236, 236, 236));
                    } else {
                        convertView.setBackgroundColor(Color.rgb(247, 247, 247));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (header != null) {
                try {
                    JSONObject aHeaderSection = mData.getJSONObject(position);
                    header.tituloHeader.setText(aHeaderSection.getString("titulo"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return convertView;
        }
    }

    /**
     * View holder for a team row, stored as the row's tag so recycled rows skip the findViewById
     * lookups.
     */
    private static class CellView {
        TextView equipoNombre;
        TextView equipoPT;
        TextView equipoPJ;
        TextView equipoPG;
        TextView equipoPE;
        TextView equipoPP;
        TextView equipoGF;
        TextView equipoGC;
        TextView equipoDI;
    }

    private static class CellHeader {
        TextView tituloHeader;
    }

    /**
     * Fades each URI in over 500 ms on its first load only. Its static list is a separate copy,
     * shared only by instances of this class.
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
}
