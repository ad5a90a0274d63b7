/*
 * Shows a Copa America screen: a fixed title and cup image, a blocking progress dialog, and then a
 * tabbed pager built from the result of one GET request. loadData fetches the JSON with its own
 * Volley queue. On success it stores the "partidos" array of the "copa" object in jsonPartidos,
 * and only then builds SectionsPagerAdapter, which reads that shared array for its page count,
 * titles and pages. Each phase in the array gets a match page, and one extra last page shows the
 * standings of the first phase. On failure a dialog that Back cannot close offers to retry the
 * request or to close the progress dialog.
 */
package com.valtedex.ligaboliviana;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valtedex.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Top-level fragment that hosts the pager. The pages are child fragments, so their lifecycle
 * follows this fragment.
 */
public class CopaAmericaActivity extends Fragment {

    private String TAG = getClass().getName();

    /**
     * Array of phases, each read for a "fase" name and a "jornadas" array. It is null until the
     * first successful response, so the adapter must not be created or queried before the field is
     * set.
     */
    private JSONArray jsonPartidos;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;

    /////ImageView
    private ImageLoadingListener animateFirstListener = new CopaAmericaActivity.AnimateFirstDisplayListener();
    // Universal Image Loading
    private DisplayImageOptions options;

    /**
     * Created in onViewCreated and dismissed at the end of each load: after success or a parse
     * failure, when the fragment is no longer added, or when the user chooses no after an error. A
     * retry leaves it showing.
     */
    ProgressDialog progress;

    /**
     * Android recreates fragments through this empty public constructor.
     */
    public CopaAmericaActivity() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_copa_america, container, false);
        return  rootView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {

        TextView equipoNombre = (TextView) view.findViewById(R.id.equipoNombre);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);

        // Universal Image Loging
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_launcher)
                .showImageForEmptyUri(R.mipmap.ic_launcher)
                .showImageOnFail(R.mipmap.ic_launcher)
                .cacheInMemory(true) //- cache it in memory for a long period of time
                .cacheOnDisk(false) ///- will not cache it to disk
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        equipoNombre.setText("Copa America");
        imageView.setImageResource(R.drawable.copa_americana);

        // Indeterminate, titled with the screen name just set above. It stays up until one of the
        // loadData callbacks dismisses it.
        progress = ProgressDialog.show(CopaAmericaActivity.this.getActivity(), equipoNombre.getText(), "Cargando Partidos", true);

        // The root view is passed along so the callbacks can still find the pager and tabs when
        // the request returns later.
        loadData(view);
    }

    /**
     * Maps pager positions to child fragments. Positions 0 to n-1 are the phases of jsonPartidos,
     * and position n is the standings page. For example, with 2 phases getCount is 3: pages 0 and
     * 1 show matches and page 2 shows standings.
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            try {
                // The extra last position reuses the jornadas of phase 0. The standings page
                // therefore shows the first phase, whatever the number of phases.
                if (position == CopaAmericaActivity.this.jsonPartidos.length()) {
                    //Tabla de posiciones
                    JSONObject aFase = CopaAmericaActivity.this.jsonPartidos.getJSONObject(0);
                    fragment = new CopaAmericaTablaPosicionesActivity(aFase.getJSONArray("jornadas"));
                } else {
                    //Partidos
                    JSONObject aFase = CopaAmericaActivity.this.jsonPartidos.getJSONObject(position);
                    fragment = new CopaAmericaPartidosActivity(aFase.getJSONArray("jornadas"));
                }
            } catch (JSONException e) {
                // A missing "jornadas" key makes this page null.
                e.printStackTrace();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // There is one page per phase plus the trailing standings page. With an empty
            // "partidos" array there is no phase 0 to take the standings from, so no page.
            if (CopaAmericaActivity.this.jsonPartidos.length() == 0) {
                return 0;
            }
            return CopaAmericaActivity.this.jsonPartidos.length() + 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            try {
                // Uses the same position rule as getItem. The standings title is the name of phase
                // 0 with " Tabla" appended, so a phase named "Grupos" gives "Grupos Tabla".
                if (position == CopaAmericaActivity.this.jsonPartidos.length()) {
                    JSONObject jornada = CopaAmericaActivity.this.jsonPartidos.getJSONObject(0);
                    title = jornada.getString("fase") + " Tabla";
                } else {
                    title = CopaAmericaActivity.this.jsonPartidos.getJSONObject(position).getString("fase");
                }
            } catch (JSONException e) {
                // A missing "fase" key leaves this tab title null.
                e.printStackTrace();
            }

            return title;
        }
    }

    /**
     * Fades an image in over 500 ms the first time each URI finishes loading; later loads of the
     * same URI show it at once. The URI list is static, so every instance of this listener class
     * shares it for as long as the process lives.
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
     * Creates a fresh request queue on every call, including each retry, and sends one GET to
     * Util.urlCopaAmerica. Volley delivers both callbacks on the main thread, so they may touch
     * views and dialogs directly.
     */
    private void loadData(final View view) {

        final RequestQueue queue = Volley.newRequestQueue(getContext());
        StringRequest postRequest = new StringRequest(Request.Method.GET, Util.urlCopaAmerica,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        Log.i("Response", response);
                        // This call's own queue has done its one request.
                        queue.stop();
                        // A screen left while loading, e.g. replaced after a rotation, only closes
                        // its progress dialog.
                        if (!isAdded()) {
                            // The fragment is detached, so only the dialog is closed. Touching
                            // views or the child fragment manager here would fail.
                            if (CopaAmericaActivity.this.progress!=null) {
                                CopaAmericaActivity.this.progress.dismiss();
                            }
                            return;
                        }
                        try {
                            // Expects a top-level "copa" object that holds the "partidos" array.
                            // If either key is missing, control jumps to the catch: no pager is
                            // built, but the progress dialog below is still closed.
                            JSONObject jsonCopa = new JSONObject(response).getJSONObject("copa");
                            CopaAmericaActivity.this.jsonPartidos = jsonCopa.getJSONArray("partidos");

                            // Uses the child fragment manager because the pages are nested inside
                            // this fragment rather than in the activity.
                            CopaAmericaActivity.this.mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());

                            // Set up the ViewPager with the sections adapter.
                            CopaAmericaActivity.this.mViewPager = (ViewPager) view.findViewById(R.id.container);
                            CopaAmericaActivity.this.mViewPager.setAdapter(CopaAmericaActivity.this.mSectionsPagerAdapter);

                            TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);
                            // The tabs take their labels from getPageTitle.
                            tabLayout.setupWithViewPager(CopaAmericaActivity.this.mViewPager);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Reached after both a good parse and a parse failure, so the dialog never
                        // stays up after a response.
                        if (CopaAmericaActivity.this.progress!=null) {
                            CopaAmericaActivity.this.progress.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Log.e("Error.Response", error.toString());
                        // Stops the queue of this attempt only; a retry builds its own queue.
                        queue.stop();
                        if (!isAdded()) {
                            if (CopaAmericaActivity.this.progress!=null) {
                                CopaAmericaActivity.this.progress.dismiss();
                            }
                            return;
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(CopaAmericaActivity.this.getActivity());
                        builder.setTitle(CopaAmericaActivity.this.getString(R.string.try_again));
                        // Back does not close this choice; yes or no settles the progress dialog.
                        builder.setCancelable(false);
                        // The item index decides the action: 0 is yes, which retries, and 1 is no,
                        // which gives up.
                        builder.setItems(new CharSequence[]
                                        {CopaAmericaActivity.this.getString(R.string.yes),
                                                CopaAmericaActivity.this.getString(R.string.no)},
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which){
                                            case 0: //Volver a llamar
                                                // A retry keeps the progress dialog showing and
                                                // sends a new request with the same root view. Its
                                                // outcome ends in the same callbacks, so the retry
                                                // dialog can appear again.
                                                loadData(view);
                                                break;
                                            case 1: //Salir
                                                if (CopaAmericaActivity.this.progress!=null) {
                                                    CopaAmericaActivity.this.progress.dismiss();
                                                }
                                                break;
                                        }
                                    }
                                });
                        builder.create().show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                Log.e(CopaAmericaActivity.this.TAG, params.toString());
                return params;
            }
        };

        // Nothing here blocks. onViewCreated returns with the progress dialog showing, and the
        // result arrives later through the listeners.
        queue.add(postRequest);
    }
}
