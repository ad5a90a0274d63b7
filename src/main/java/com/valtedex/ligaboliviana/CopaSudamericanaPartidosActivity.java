/*
 * Shows matches in a ListView, grouped under headers taken from each group's "jornada" title. The
 * fragment receives a JSON array of groups, each holding a "partidos" array, and keeps it in its
 * arguments bundle. onViewCreated flattens the groups into the adapter's single JSONArray as a
 * header object followed by that group's match objects. ListAdapter marks header positions in a
 * TreeSet and renders each position with one of two layouts, caching subviews in a holder kept as
 * the view tag. Match rows show the date with an optional time, both team names and both scores.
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

public class CopaSudamericanaPartidosActivity extends Fragment {
    ListView listView;
    /**
     * Runtime class name, used as the log tag for the line written each time getView binds a row.
     */
    private String TAG = this.getClass().getName();

    /**
     * Starts as an empty array and is overwritten in onViewCreated by the copy read back from the
     * arguments.
     */
    JSONArray jsonPartidos = new JSONArray();
    /**
     * Needed by the framework to recreate the fragment; data then comes only from arguments saved
     * by the other constructor.
     */
    public CopaSudamericanaPartidosActivity() {
    }

    /**
     * Keeps the groups in the field and, via Util.jsonArguments, in the arguments that
     * onViewCreated later reads.
     */
    public CopaSudamericanaPartidosActivity(JSONArray list) {
        this.jsonPartidos   =   list;
        setArguments(Util.jsonArguments(list));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_copa_america_partido, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Reading from the arguments instead of the field lets a fragment recreated with the empty
        // constructor still show its data.
        jsonPartidos = (JSONArray) Util.json(getArguments());
        listView = (ListView)view.findViewById(R.id.listView);
        // Filled in place: groups A with matches m1, m2 and B with m3 become position 0 A-header,
        // 1 m1, 2 m2, 3 B-header, 4 m3, with headers at {0, 3}.
        ListAdapter mAdapter = new ListAdapter(new JSONArray());

        // A missing "jornada" or "partidos" key, or a non-object entry, stops the whole loop;
        // entries appended before the failure remain in the adapter.
        try {
            int i = 0, j = 0;
            for (i = 0; i < this.jsonPartidos.length(); i++) {
                JSONObject jornada = this.jsonPartidos.getJSONObject(i);
                JSONObject aJornada = new JSONObject();
                // Headers are fresh objects carrying only "titulo", the key read for separator
                // rows in getView.
                aJornada.put("titulo", jornada.getString("jornada"));
                mAdapter.addSectionHeaderItem(aJornada);

                JSONArray partidos = jornada.getJSONArray("partidos");


                for (j = 0; j < partidos.length(); j++) {
                    JSONObject aPartido = partidos.getJSONObject(j);
                    mAdapter.addItem(aPartido);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        listView.setAdapter(mAdapter);
    }

    /**
     * Adapter over a flat JSONArray of header and match objects; sectionHeader decides which of
     * the two layouts each position uses.
     */
    private class ListAdapter extends BaseAdapter {
        private JSONArray mData;

        /**
         * Indices of header entries, taken as length minus one when each header is appended, so
         * they remain valid only while entries are appended, never inserted or removed.
         */
        private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();

        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
        private LayoutInflater mInflater;

        private DisplayImageOptions	options;
        private DisplayImageOptions	optionsStart;

        private static final int TYPE_ITEM = 0;
        private static final int TYPE_SEPARATOR = 1;

        public ListAdapter(JSONArray jsonList) {
            mInflater = (LayoutInflater)CopaSudamericanaPartidosActivity.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.mData = jsonList;
            // Placeholder icon shown while loading, for an empty URI and on failure, with
            // memory-only caching; optionsStart repeats the caching setup without placeholders.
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

        public void addItem(final JSONObject item) {
            mData.put(item);
            notifyDataSetChanged();
        }

        /**
         * Saves the index the header just occupied so later lookups classify it as a separator.
         */
        public void addSectionHeaderItem(final JSONObject item) {
            mData.put(item);
            sectionHeader.add(mData.length() - 1);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
        }

        @Override
        public int getViewTypeCount() {
            // Matches the two type constants; ListView then recycles views per type, so the tag
            // cast in getView meets the holder class it expects.
            return 2;
        }

        @Override
        public int getCount() {
            return this.mData.length();
        }

        @Override
        public JSONObject getItem(int position) {
            // Returns null for an out-of-range position or a non-object entry, since the exception
            // is ignored.
            JSONObject object = null;
            try {
                object = this.mData.getJSONObject(position);
            } catch (JSONException e) {}
            return object;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CellView holder = null;
            CellHeader header = null;
            Log.i(TAG, "positionListReloaded:"+position);

            int rowType = getItemViewType(position);

            // Fresh view: inflate the match or header layout and attach a holder with its subviews
            // as the tag for later reuse.
            if (convertView == null) {
                switch (rowType) {
                    case TYPE_ITEM:
                        convertView = mInflater.inflate(R.layout.cell_copa_america_partidos, parent, false);
                        holder = new CellView();
                        holder.teamName1 = (TextView)convertView.findViewById(R.id.teamName1);
                        holder.teamName2 = (TextView)convertView.findViewById(R.id.teamName2);
                        holder.resultado1 = (TextView)convertView.findViewById(R.id.resultado1);
                        holder.resultado2 = (TextView)convertView.findViewById(R.id.resultado2);
                        holder.partidoFecha = (TextView)convertView.findViewById(R.id.partidoFecha);
                        holder.teamImage1 = (ImageView)convertView.findViewById(R.id.teamImage1);
                        holder.teamImage2 = (ImageView)convertView.findViewById(R.id.teamImage2);
                        convertView.setTag(holder);
                        break;
                    case TYPE_SEPARATOR:
                        header = new CellHeader();
                        convertView = mInflater.inflate(R.layout.cell_eliminatorias_mundial_partidos_header, parent, false);
                        header.tituloHeader = (TextView)convertView.findViewById(R.id.textSeparator);
                        convertView.setTag(header);
                        break;
                }

            } else {
                // Reused view: the tag already holds the holder built for this row type.
                if (rowType == TYPE_ITEM) {
                    holder =(CellView) convertView.getTag();
                } else if (rowType == TYPE_SEPARATOR) {
                    header = (CellHeader)convertView.getTag();
                }
            }

            // Only one of holder and header is set, depending on rowType.
            if (holder != null) {

                try {
                    JSONObject aPartido = this.mData.getJSONObject(position);
                    // Date and time share one view: fecha "F" with hora "H" gives "F\nH", an empty
                    // hora leaves just "F"; "hora" must still be present, since getString throws
                    // on a missing key.
                    String fechaHora    =   aPartido.getString("fecha");
                    if (aPartido.getString("hora").length() > 0) {
                        fechaHora += "\n" + aPartido.getString("hora");
                    }

                    holder.partidoFecha.setText(fechaHora);
                    // Left-hand name and score come from the local keys, right-hand ones from the
                    // visiting keys.
                    holder.teamName1.setText(aPartido.getString("equipo_local"));
                    holder.resultado1.setText(aPartido.getString("resultado_local"));
                    holder.teamName2.setText(aPartido.getString("equipo_visitante"));
                    holder.resultado2.setText(aPartido.getString("resultado_visitante"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (header != null) {
                try {
                    JSONObject aHeaderSection = this.mData.getJSONObject(position);
                    header.tituloHeader.setText(aHeaderSection.getString("titulo"));
                } catch (JSONException e){
                    e.printStackTrace();
                }
            }

            if ( (position%2) == 0) {
            }

            return convertView;
        }
    }

    /**
     * Holder for a header row's title view.
     */
    private static class CellHeader {
        public TextView tituloHeader;

    }

    /**
     * Holder for one match row: date text plus an image, name and score view for each team.
     */
    private static class CellView {
        public TextView partidoFecha;
        public ImageView teamImage1;
        public TextView teamName1;
        public TextView resultado1;
        public ImageView teamImage2;
        public TextView teamName2;
        public TextView resultado2;
    }

    /**
     * Animates an image in over 500 ms only the first time its URI completes loading with a
     * non-null bitmap.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        /**
         * Static list shared by every listener of this class, recording each URI already faded in;
         * the synchronized wrapper serializes individual calls on it.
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
}
