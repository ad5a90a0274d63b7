/*
 * Shows the matches of one cup phase as a single list, with a header row for each matchday.
 * onViewCreated reads the phase's matchday array back from the fragment arguments and flattens it
 * into the adapter in order: first a header object holding the "jornada" name under "titulo", then
 * each object from that matchday's "partidos". ListAdapter keeps that flat array together with the
 * set of header positions. getView uses the set to choose a header or a match layout and fills the
 * row from the JSON at that position.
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

public class CopaAmericaPartidosActivity extends Fragment {

    private String TAG = getClass().getName();
    ListView listView;

    /**
     * Starts as an empty array so the field is never null; onViewCreated replaces it with the
     * array from the arguments.
     */
    JSONArray jsonPartidos = new JSONArray();

    public CopaAmericaPartidosActivity() {
    }

    /**
     * Keeps the list in the field and also stores it in the arguments. Android keeps the arguments
     * when it recreates the fragment through the empty constructor.
     */
    public CopaAmericaPartidosActivity(JSONArray list) {
        jsonPartidos = list;
        setArguments(Util.jsonArguments(list));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_copa_america_partido, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        // Reads the data from the arguments rather than from the field, so a recreated fragment,
        // whose field holds only the empty default, still shows its matches.
        jsonPartidos = (JSONArray) Util.json(getArguments());
        listView = (ListView) view.findViewById(R.id.listView);
        // The adapter starts empty and the loop appends every row, so list positions follow the
        // JSON order.
        ListAdapter mAdapter = new ListAdapter(new JSONArray());
        // For example, matchday A with 2 matches and matchday B with 1 match give rows 0 header A,
        // 1 and 2 matches, 3 header B, 4 match. Headers sit at positions 0 and 3.
        try {
            for (int i=0; i<jsonPartidos.length(); i++) {
                JSONObject jornada = jsonPartidos.getJSONObject(i);
                JSONObject aJornada = new JSONObject();
                aJornada.put("titulo", jornada.getString("jornada"));
                mAdapter.addSectionHeaderItem(aJornada);

                JSONArray partidos = jornada.getJSONArray("partidos");
                for (int j=0; j<partidos.length(); j++) {
                    JSONObject aPartido = partidos.getJSONObject(j);
                    mAdapter.addItem(aPartido);
                }
            }
        } catch (JSONException e) {
            // A missing key stops the loop; the rows added before it are still shown.
            e.printStackTrace();
        }

        listView.setAdapter(mAdapter);
    }

    private class ListAdapter extends BaseAdapter {

        /**
         * Positions in mData that are header rows. Any position not in this set is drawn as a
         * match.
         */
        private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();
        private LayoutInflater mInflater;

        private JSONArray mData;

        private final static int TYPE_ITEM = 0;
        private final static int TYPE_SEPARATOR = 1;

        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
        // Universal Image Loading
        private DisplayImageOptions options;
        private DisplayImageOptions optionsStart;

        public ListAdapter(JSONArray jsonList) {
            mData = jsonList;
            mInflater = (LayoutInflater) CopaAmericaPartidosActivity.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
         * Records the new last index as a header. Headers must therefore go through this method,
         * in list order, and never be inserted out of sequence.
         */
        public void addSectionHeaderItem(final JSONObject item) {
            mData.put(item);
            sectionHeader.add(mData.length() - 1);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // With getViewTypeCount returning 2, this lets ListView keep separate recycle pools
            // for headers and matches.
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
            CellView holder = null;
            CellHeader header = null;
            int rowType = getItemViewType(position);

            if (convertView == null) {
                switch (rowType) {
                    case TYPE_ITEM:
                        convertView = mInflater.inflate(R.layout.cell_copa_america_partidos, parent, false);

                        holder = new CellView();
                        holder.teamName1 = (TextView) convertView.findViewById(R.id.teamName1);
                        holder.teamName2 = (TextView) convertView.findViewById(R.id.teamName2);
                        holder.resultado1 = (TextView) convertView.findViewById(R.id.resultado1);
                        holder.resultado2 = (TextView) convertView.findViewById(R.id.resultado2);
                        holder.partidoFecha = (TextView) convertView.findViewById(R.id.partidoFecha);
                        holder.teamImage1 = (ImageView) convertView.findViewById(R.id.teamImage1);
                        holder.teamImage2 = (ImageView) convertView.findViewById(R.id.teamImage2);

                        convertView.setTag(holder);
                        break;
                    case TYPE_SEPARATOR:
                        header = new CellHeader();
                        convertView = mInflater.inflate(R.layout.cell_eliminatorias_mundial_partidos_header, parent, false);
                        header.tituloHeader = (TextView) convertView.findViewById(R.id.textSeparator);

                        convertView.setTag(header);
                        break;
                }
            } else {
                // A recycled view always comes from the pool of the same row type, so its tag can
                // be cast to the holder for that type.
                if (rowType == TYPE_ITEM) {
                    holder = (CellView) convertView.getTag();
                } else if (rowType == TYPE_SEPARATOR) {
                    header = (CellHeader) convertView.getTag();
                }
            }

            if (holder != null) {
                try {
                    JSONObject aPartido = mData.getJSONObject(position);
                    String fechaHora  = aPartido.getString("fecha");
                    // A non-empty "hora" goes on a second line under "fecha", and an empty one
                    // leaves the date alone. A missing key stops filling this row at that point.
                    if (aPartido.getString("hora").length()>0) {
                        fechaHora += "\n" + aPartido.getString("hora");
                    }
                    holder.partidoFecha.setText(fechaHora);
                    holder.teamName1.setText(aPartido.getString("equipo_local"));
                    holder.resultado1.setText(aPartido.getString("resultado_local"));

                    holder.teamName2.setText(aPartido.getString("equipo_visitante"));
                    holder.resultado2.setText(aPartido.getString("resultado_visitante"));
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

            if (position % 2 == 0) {
            }

            return convertView;
        }
    }

    /**
     * View holder for a match row, stored as the row's tag so recycled rows skip the findViewById
     * lookups.
     */
    private static class CellView {
        TextView teamName1;
        TextView teamName2;
        TextView resultado1;
        TextView resultado2;
        TextView partidoFecha;
        ImageView teamImage1;
        ImageView teamImage2;
    }

    /**
     * Holder for a matchday header row, stored as that row's tag.
     */
    private static class CellHeader {
        TextView tituloHeader;
    }

    /**
     * Same fade-in-once behaviour as the listener on the main screen. Its static URI list is a
     * separate copy, shared only by instances of this class.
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
