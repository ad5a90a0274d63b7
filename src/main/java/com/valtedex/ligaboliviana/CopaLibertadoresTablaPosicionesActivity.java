/*
 * Shows standings tables in a ListView, grouped under section headers. The fragment gets a JSON
 * array of groups, each with a "jornada" title and a "tabla_posiciones" array of team rows, and
 * keeps it in its arguments. onViewCreated flattens the groups into one JSONArray owned by
 * ListAdapter, with a header object followed by that group's rows. ListAdapter records header
 * positions in a TreeSet and uses it to pick one of two row layouts. Each layout's subviews are
 * cached in a holder (CellHeader or CellView) stored as the row view's tag.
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

public class CopaLibertadoresTablaPosicionesActivity extends Fragment {
    ListView listView;
    /**
     * Holds the runtime class name and is used as the log tag for the line written on every
     * getView call.
     */
    private String TAG = this.getClass().getName();

    /**
     * Source groups, replaced in onViewCreated by the copy read back from the arguments, so the
     * constructor's assignment only matters until then.
     */
    private JSONArray jsonPartidos;

    /**
     * The framework recreates fragments through a public no-argument constructor; such an instance
     * gets its data only from arguments already saved.
     */
    public CopaLibertadoresTablaPosicionesActivity() {
    }

    /**
     * Stores the groups both in the field and, through Util.jsonArguments, in the arguments bundle
     * that onViewCreated reads back.
     */
    public CopaLibertadoresTablaPosicionesActivity(JSONArray list) {
        this.jsonPartidos = list;
        setArguments(Util.jsonArguments(list));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_copa_america_tabla_pos, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Reads the groups from the arguments rather than the field, so a fragment recreated
        // through the empty constructor still finds them.
        jsonPartidos = (JSONArray) Util.json(getArguments());
        listView = (ListView)view.findViewById(R.id.listView);
        // The adapter starts with its own empty array and the loop appends to it: groups A with
        // rows t1, t2 and B with row t3 give position 0 A-header, 1 t1, 2 t2, 3 B-header, 4 t3,
        // and header set {0, 3}.
        ListAdapter mAdapter = new ListAdapter(new JSONArray());

        // One try covers both loops, so a missing "jornada" or "tabla_posiciones" key or a
        // non-object entry ends the whole flattening, keeping only the entries appended before it.
        try {
        int i = 0, j = 0;
        for (i = 0; i < this.jsonPartidos.length(); i++) {
            JSONObject jornada = this.jsonPartidos.getJSONObject(i);
            JSONObject aJornada = new JSONObject();
            // Header entries are new objects with a single "titulo" key, which is the key getView
            // reads for separator rows.
            aJornada.put("titulo", jornada.getString("jornada"));
            mAdapter.addSectionHeaderItem(aJornada);

            JSONArray partidos = jornada.getJSONArray("tabla_posiciones");
            for (j = 0; j < partidos.length(); j++) {
                JSONObject aPartido = partidos.getJSONObject(j);
                mAdapter.addItem(aPartido);
            }
        }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Attached after filling, so the list's first layout already sees every header and row.
        listView.setAdapter(mAdapter);
    }

    /**
     * Adapter over one flat JSONArray mixing header objects and team rows; a position is a header
     * exactly when sectionHeader contains it, otherwise it is a team row.
     */
    private class ListAdapter extends BaseAdapter {
        private JSONArray mData;

        /**
         * Header positions in mData, recorded at append time as length minus one; they stay
         * correct only because entries are appended and never inserted or removed.
         */
        private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();

        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
        private LayoutInflater mInflater;

        private DisplayImageOptions	options;
        private DisplayImageOptions	optionsStart;

        private static final int TYPE_ITEM = 0;
        private static final int TYPE_SEPARATOR = 1;

        public ListAdapter(JSONArray jsonList) {
            mInflater = (LayoutInflater)CopaLibertadoresTablaPosicionesActivity.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.mData = jsonList;
            // Launcher icon as placeholder while loading, for an empty URI and on failure, cached
            // in memory only; optionsStart is the same setup without placeholders.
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
         * Records the index the header has just taken, so getItemViewType later reports that
         * position as a separator.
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
            // Two types let ListView hand getView only recycled views of the same type, which
            // keeps the holder cast from the tag valid.
            return 2;
        }

        @Override
        public int getCount() {
            return this.mData.length();
        }

        @Override
        public JSONObject getItem(int position) {
            // Yields null when the position is out of range or the entry is not an object, because
            // the exception is swallowed.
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

            // New view: inflate the layout for the row type and store a holder with its subviews
            // as the tag, so reuse skips the findViewById lookups.
            if (convertView == null) {
                switch (rowType) {
                    case TYPE_ITEM:
                        convertView = mInflater.inflate(R.layout.cell_copa_america_tabla_pos, parent, false);
                        holder = new CellView();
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
                        header = new CellHeader();
                        convertView = mInflater.inflate(R.layout.cell_copa_america_tabla_pos_header, parent, false);
                        header.tituloHeader = (TextView)convertView.findViewById(R.id.textSeparator);
                        convertView.setTag(header);
                        break;
                }

            } else {
                // Recycled view: its tag holds the holder created earlier for this same row type.
                if (rowType == TYPE_ITEM) {
                    holder =(CellView) convertView.getTag();
                } else if (rowType == TYPE_SEPARATOR) {
                    header = (CellHeader)convertView.getTag();
                }
            }

            // Exactly one of holder and header is non-null here, chosen by rowType.
            if (holder != null) {

                try {
                    JSONObject aTabla = this.mData.getJSONObject(position);
                    holder.equipoPT.setText(aTabla.getString("PT"));
                    holder.equipoPJ.setText(aTabla.getString("PJ"));
                    holder.equipoPG.setText(aTabla.getString("PG"));
                    holder.equipoPE.setText(aTabla.getString("PE"));
                    holder.equipoPP.setText(aTabla.getString("PP"));
                    holder.equipoGF.setText(aTabla.getString("GF"));
                    holder.equipoGC.setText(aTabla.getString("GC"));
                    holder.equipoDI.setText(aTabla.getString("DI"));
                    holder.equipoNombre.setText(aTabla.getString("equipo"));

                    // Parity is of the whole-list position, headers included: in the example t1
                    // (1) gets the 247 gray, t2 (2) and t3 (4) the 236 gray. The color is set on
                    // every bind because recycled views keep their old background.
                    if ( (position%2) == 0) {
                        convertView.setBackgroundColor(Color.rgb(236, 236, 236)); // even
                    } else {
                        convertView.setBackgroundColor(Color.rgb(247, 247, 247)); // odd
                    }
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
     * Holder for a team row's nine text views, one for each JSON key read in getView.
     */
    private static class CellView {
        public TextView equipoNombre;
        public TextView equipoPT;
        public TextView equipoPJ;
        public TextView equipoPG;
        public TextView equipoPE;
        public TextView equipoPP;
        public TextView equipoGF;
        public TextView equipoGC;
        public TextView equipoDI;
    }

    /**
     * Fades an image in over 500 ms the first time its URI finishes loading with a bitmap; later
     * loads of that URI are shown without animation.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        /**
         * Static, so one record of shown URIs is shared by all listeners of this class, growing by
         * one entry per distinct URI; the synchronized wrapper serializes each list call.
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
