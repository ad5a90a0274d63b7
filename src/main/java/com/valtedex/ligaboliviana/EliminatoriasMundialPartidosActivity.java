/*
 * Shows a World Cup qualifier match list, grouped by matchday, as a ListView with header rows
 * between groups. The fragment gets a JSONArray of matchdays, each with a "jornada" title and a
 * "partidos" array. onViewCreated flattens these into one adapter array, where each title becomes
 * a header object followed by that matchday's matches, and the adapter records which positions are
 * headers. getView then asks getItemViewType for each position to pick the header or match layout,
 * and reuses recycled rows through the holder stored in each view's tag.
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

/**
 * Fragment that renders the grouped match list; its data travels in the arguments bundle rather
 * than in fields.
 */
public class EliminatoriasMundialPartidosActivity extends Fragment {

    ListView listView;
    private String TAG = getClass().getName();
    /**
     * Starts as an empty array so the field is never null before onViewCreated replaces it with
     * the argument data.
     */
    JSONArray jsonPartidos = new JSONArray();

    public EliminatoriasMundialPartidosActivity() {
    }

    /**
     * Keeps the list as fragment arguments as well as in the field, because the framework
     * re-creates fragments through the no-argument constructor and only the arguments bundle
     * carries over.
     */
    public EliminatoriasMundialPartidosActivity(JSONArray list) {
        jsonPartidos = list;
        setArguments(Util.jsonArguments(list));
    }
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_eliminatorias_mundial_partido, container, false);
        return rootView;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Reads the matchday array back from the arguments, so the list is rebuilt the same way
        // whichever constructor created the fragment.
        jsonPartidos = (JSONArray) Util.json(getArguments());
        listView = (ListView)view.findViewById(R.id.listView);

        // The adapter starts empty and is filled one row at a time, so header positions can be
        // recorded as they are appended.
        ListAdapter mAdapter = new ListAdapter(new JSONArray());
        try {
            for (int i=0; i<jsonPartidos.length(); i++)
            {
                // Example: two matchdays with 3 and 2 matches give positions 0 (header), 1 to 3
                // (matches), 4 (header) and 5 to 6 (matches), for a count of 7.
                JSONObject jornada = jsonPartidos.getJSONObject(i);
                // A fresh object holding only "titulo" is the header row, keeping header rows
                // separate from match rows, which hold the match fields.
                JSONObject aJornada = new JSONObject();
                aJornada.put("titulo", jornada.getString("jornada"));
                mAdapter.addSectionHeaderItem(aJornada);
                JSONArray partidos = jornada.getJSONArray("partidos");
                for (int j=0; j<partidos.length(); j++)
                {
                    JSONObject aPartido = partidos.getJSONObject(j);
                    mAdapter.addItem(aPartido);
                }
            }
        } catch (JSONException e) {
            // A missing key or wrong type stops the loop, but rows added before the failure stay
            // in the adapter and are still shown.
            e.printStackTrace();
        }

        listView.setAdapter(mAdapter);
    }

    /**
     * Adapter over one flat JSONArray mixing header and match objects, told apart only by the
     * positions stored in sectionHeader.
     */
    private class ListAdapter extends BaseAdapter {

        /**
         * Positions in mData that are header rows; a sorted set gives fast contains lookups in
         * getItemViewType.
         */
        private TreeSet<Integer> sectionHeader = new TreeSet<>();
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
        private LayoutInflater mInflater;
        private DisplayImageOptions options;
        private DisplayImageOptions optionsStart;
        private JSONArray mData;

        /**
         * Values returned by getItemViewType; they must stay within 0 to getViewTypeCount() - 1.
         */
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_SEPARATOR = 1;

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

        public void addItem(final JSONObject item) {
            mData.put(item);
            notifyDataSetChanged();
        }

        public void addSectionHeaderItem(final JSONObject item) {
            mData.put(item);
            // Records the index the header was just appended at, which is the array length minus
            // one after put.
            sectionHeader.add(mData.length()-1);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Any position not recorded as a header is treated as a match row.
            return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types let ListView hand back only a recycled view of the same type, so the
            // tag cast below matches the row's layout.
            return 2;
        }

        @Override
        public int getCount() {
            return mData.length();
        }

        @Override
        public JSONObject getItem(int position) {
            // Returns null when the position holds no JSONObject, because the exception is
            // swallowed.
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
            CellView holder = null;
            CellHeader header = null;
            int rowType = getItemViewType(position);
            // A new row gets its layout inflated by type, and its views are looked up once and
            // cached in a holder set as the view's tag.
            if (convertView == null) {
                switch (rowType) {
                    case TYPE_ITEM:
                        holder = new CellView();
                        convertView = mInflater.inflate(R.layout.cell_eliminatorias_mundial_partidos, parent, false);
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

            }
            else
            {
                // A recycled view already has the holder for its type, because recycling is split
                // by view type.
                switch (rowType) {
                    case TYPE_ITEM:
                        holder = (CellView) convertView.getTag();
                        break;
                    case TYPE_SEPARATOR:
                        header = (CellHeader) convertView.getTag();
                        break;
                }
            }
            // Only one of holder or header is non-null, chosen by the row type, so each row fills
            // only its own layout's views.
            if (holder != null) {
                try {
                    JSONObject aPartido = mData.getJSONObject(position);
                    String fechaHora = aPartido.getString("fecha");
                    // The time goes on a second line only when present; "fecha" of "10/09" and
                    // "hora" of "16:00" show as "10/09\n16:00", while an empty "hora" shows just
                    // "10/09".
                    if (aPartido.getString("hora").length() > 0) {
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
            } else if (header != null ) {
                try {
                    JSONObject aHeaderSection = mData.getJSONObject(position);
                    header.tituloHeader.setText(aHeaderSection.getString("titulo"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if ((position % 2) == 0)
            {
            }

            return convertView;
        }
    }


    /**
     * View holder for a header row, cached in the view's tag.
     */
    private static class CellHeader {
        public TextView tituloHeader;
    }

    /**
     * View holder for a match row, caching the looked-up child views so they are not searched
     * again on each bind.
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
     * Image loading listener that fades an image in for 500 ms only the first time its URI
     * finishes loading.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so the record of shown URIs is shared by all instances and safe
         * to touch from loader threads.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Done only for non-null bitmaps; later loads of the same URI are shown without
                // the fade.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}
