/*
 * Shows a list of rounds and their matches from a JSON array passed in through the fragment
 * arguments. Once the view exists, onViewCreated reads the array back from the arguments and
 * flattens it into one list for ListAdapter: a header row holding each round's "jornada" text,
 * followed by one row per object in that round's "partidos" array. The adapter records which
 * indices are headers, so getView can inflate and fill the two row layouts separately and reuse
 * recycled views through their tagged holders. Team images load through the shared ImageLoader and
 * fade in only the first time each image URI finishes loading.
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
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LigaBolivianaPartidosActivity extends Fragment {


    /**
     * Runtime class name, used as the log tag for each row that getView builds.
     */
    private String TAG = this.getClass().getName();

    /**
     * Starts empty and is replaced in onViewCreated by the array read back from the arguments.
     */
    private JSONArray jsonPartidos = new JSONArray();

    ListView listView;

    /**
     * No-argument constructor the framework uses when it recreates the fragment; the list then
     * depends only on the arguments set earlier.
     */
    public LigaBolivianaPartidosActivity() {
    }

    /**
     * A copy of the array is kept in the arguments and read only once the view has been created.
     */
    public LigaBolivianaPartidosActivity(JSONArray list) {
        // This field is overwritten in onViewCreated, so what the list shows comes from the
        // arguments, not from this reference.
        this.jsonPartidos = list;
        setArguments(Util.jsonArguments(list));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.activity_ligaboliviana_partidos, container, false);


       return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Reading from the arguments rather than the field lets a fragment recreated through the
        // empty constructor still show its data.
        jsonPartidos = (JSONArray) Util.json(getArguments());

        listView = (ListView) view.findViewById(R.id.listView);
        // The adapter starts empty and is filled row by row below, before it is attached to the
        // ListView.
        ListAdapter mAdapter = new ListAdapter(new JSONArray());

        try {

            // Flattening example: rounds with 2 and 3 matches give row 0 (header), rows 1–2
            // (matches), row 3 (header) and rows 4–6 (matches), so the adapter's header indices
            // are {0, 3}.
            for (int i = 0; i < jsonPartidos.length(); i++) {
                //get data
                JSONObject jornada = jsonPartidos.getJSONObject(i);
                //create info to add
                JSONObject aJornada = new JSONObject();
                // Each header row gets its own object with a single "titulo" key, which is all the
                // header branch of getView reads; getString throws if a round has no "jornada".
                aJornada.put("titulo", jornada.getString("jornada"));
                //add item to list
                mAdapter.addSectionHeaderItem(aJornada);
                //get arrays partidos info
                JSONArray partidos = jornada.getJSONArray("partidos");

                for (int j = 0; j < partidos.length(); j++) {
                    //get partido info
                    JSONObject aPartido = partidos.getJSONObject(j);
                    //add item to list
                    mAdapter.addItem(aPartido);
                }

            }

        } catch (JSONException e) {
            // A malformed round or match ends the whole loop; rows added before it stay in the
            // adapter and are still shown.
            e.printStackTrace();
        }


        listView.setAdapter(mAdapter);

    }

    /**
     * Backs the ListView with one flat JSONArray that mixes header objects and match objects and
     * tells them apart only by the indices stored in sectionHeader.
     */
    private class ListAdapter extends BaseAdapter {
        /**
         * Indices in mData that hold header rows; every other index is a match row.
         */
        private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();
        //array fill with data
        private JSONArray mData;

        private LayoutInflater mInflater;
        private DisplayImageOptions options, optionsStart;
        /**
         * There is one listener per adapter, but the list of already shown URIs it checks is
         * static and shared by all adapters of this fragment class.
         */
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

        /**
         * These values double as ListView view type ids, so they must stay between 0 and
         * getViewTypeCount() - 1.
         */
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_SEPARATOR = 1;

        public ListAdapter(JSONArray jsonList) {
            mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mData = jsonList;

            // Used for both team images: the launcher icon shows while loading, when the URI is
            // empty and when loading fails; bitmaps are cached in memory only.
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

        public void addSectionHeaderItem(final JSONObject item) {
            mData.put(item);
            // This must run after put so that length() - 1 is the index just added; for example,
            // the first header lands at index 0.
            sectionHeader.add(mData.length() - 1);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // A position counts as a header only if it was added through addSectionHeaderItem.
            return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
        }

        @Override
        public int getViewTypeCount() {
            // Two types give the ListView separate recycle pools, so a recycled header view is
            // never handed back for a match row.
            return 2;
        }

        @Override
        public int getCount() {
            return mData.length();
        }

        @Override
        public JSONObject getItem(int position) {
            // Returns null instead of throwing when the entry at position is missing or is not a
            // JSON object.
            JSONObject object = null;
            try {
                object = mData.getJSONObject(position);
            } catch (JSONException e) {
            }
            return object;
        }


        @Override
        public long getItemId(int position) {
            // Rows have no ids of their own, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Log.i(TAG, "positionListReloaded:" + position);

            CellView holder = null;
            CellHeader holderHeader = null;
            int rowType = getItemViewType(position);


            // A new row is inflated from the layout for its type, and its child views are looked
            // up once and stored in a holder set as the view's tag.
            if (convertView == null) {
                switch (rowType) {
                    case TYPE_ITEM:
                        holder = new CellView();
                        convertView = mInflater.inflate(R.layout.cell_miequipo_partidos, parent, false);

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
                        holderHeader = new CellHeader();
                        convertView = mInflater.inflate(R.layout.cell_eliminatorias_mundial_partidos_header, parent, false);
                        holderHeader.tituloHeader = (TextView) convertView.findViewById(R.id.textSeparator);

                        convertView.setTag(holderHeader);
                        break;

                    default:
                        break;
                }

            } else {

                // Because of the two view types, a recycled view always carries the holder for its
                // own type, so this cast matches.
                if (rowType == TYPE_ITEM) {
                    holder = (CellView) convertView.getTag();
                } else if (rowType == TYPE_SEPARATOR) {
                    holderHeader = (CellHeader) convertView.getTag();
                }

            }

            // Only one of the two holders is set, and it selects how the row is filled.
            if (holder != null) {

                try {
                    JSONObject aPartido = mData.getJSONObject(position);
                    JSONObject equipo1 = aPartido.getJSONObject("local");
                    JSONObject equipo2 = aPartido.getJSONObject("visitante");

                    // optString returns an empty string for a missing key, so a match without
                    // "hora" shows only its "fecha", while one that has it shows the time on a
                    // second line.
                    String fechaPartido = aPartido.optString("fecha");
                    if (aPartido.optString("hora").length() > 0) {
                        fechaPartido = fechaPartido + "\n" + aPartido.optString("hora");
                    }

                    holder.partidoFecha.setText(fechaPartido);
                    holder.teamName1.setText(equipo1.optString("nombre"));
                    holder.resultado1.setText(equipo1.optString("goles"));
                    holder.teamName2.setText(equipo2.optString("nombre"));
                    holder.resultado2.setText(equipo2.optString("goles"));

                    // A missing "flag" gives an empty URI, which shows the launcher icon set
                    // through showImageForEmptyUri.
                    ImageLoader.getInstance().displayImage(equipo1.optString("flag"), holder.teamImage1, options, animateFirstListener);
                    ImageLoader.getInstance().displayImage(equipo2.optString("flag"), holder.teamImage2, options, animateFirstListener);

                } catch (JSONException e) {
                    // A missing field is left empty; only a match without "local" or "visitante"
                    // stops filling the row, whose fields then keep their earlier text.
                    e.printStackTrace();
                }

            } else if (holderHeader != null) {
                try {
                    JSONObject aHeaderSection = mData.getJSONObject(position);
                    // The "titulo" key always exists here, because onViewCreated builds every
                    // header object with it.
                    holderHeader.tituloHeader.setText(aHeaderSection.getString("titulo"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return convertView;
        }
    }

    /**
     * Holder kept in a match row's tag so that recycled rows skip the findViewById lookups.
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

    /**
     * Holder for the single text view of a header row.
     */
    private static class CellHeader {
        public TextView tituloHeader;
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so a URI that has faded in once is not animated again for the rest of the
         * process, even in a new adapter.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Only loads that return a bitmap are recorded, so a URI whose load yields no bitmap
            // can still fade in later.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // The fade lasts 500 ms, and the URI is recorded afterwards so that only its
                    // first display is animated.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }


}
