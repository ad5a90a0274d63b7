/*
 * Shows one team's stadium as an OpenStreetMap map with a marker, plus an HTML description in a
 * WebView. The team JSON comes through the fragment arguments, and its "estadio" object supplies
 * the coordinates, name and details. The marker carries that JSON, so its custom info bubble can
 * show the name and start a Google Maps route to the stadium. Taps on the empty map close any open
 * bubble through the MapEventsReceiver callbacks.
 */
package com.valtedex.ligaboliviana;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.valtedex.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.ResourceProxy;
import org.osmdroid.api.IMapController;
import org.osmdroid.bonuspack.overlays.InfoWindow;
import org.osmdroid.bonuspack.overlays.MapEventsOverlay;
import org.osmdroid.bonuspack.overlays.MapEventsReceiver;
import org.osmdroid.bonuspack.overlays.Marker;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

/**
 * Fragment that also receives map tap events from the MapEventsOverlay it registers.
 */
public class EquipoSeleccionadoEstadiumActivity extends Fragment implements MapEventsReceiver {


    IMapController mapController;
    MapView mapView;
    WebView webView;
    private String TAG = getClass().getName();
    JSONObject myEquipo = new JSONObject();

    public EquipoSeleccionadoEstadiumActivity() {
    }

    /**
     * Stores the team JSON as arguments so the framework can rebuild the fragment with the
     * no-argument constructor.
     */
    public EquipoSeleccionadoEstadiumActivity(JSONObject json) {
        myEquipo = json;
        setArguments(Util.jsonArguments(json));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_equipo_seleccionado_estadium, container, false);
        return rootView;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Reads the team back from the arguments, so the field set in the constructor is replaced.
        myEquipo = (JSONObject) Util.json(getArguments());
        mapView = (MapView)view.findViewById(R.id.map);
        webView = (WebView)view.findViewById(R.id.webView);
        // Uses the Mapnik tiles with pinch zoom, no zoom buttons, and zoom level 20, close enough
        // to show the stadium grounds.
        mapView.setTileSource(TileSourceFactory.MAPNIK);
        mapView.setBuiltInZoomControls(false);
        mapView.setMultiTouchControls(true);
        mapController = mapView.getController();
        mapController.setZoom(20);
        MapEventsOverlay mapEventsOverlay = new MapEventsOverlay(getContext(), this);
        // Index 0 puts the events overlay beneath the marker added later, so taps on the marker
        // reach the marker first.
        mapView.getOverlays().add(0, mapEventsOverlay);
        try {
            Log.e(TAG, "Estadio:" + myEquipo.toString());
            // Without an "estadio" object the whole block is skipped, leaving the map at its zoom
            // with no center, marker or page.
            JSONObject estadio = myEquipo.getJSONObject("estadio");
            GeoPoint startPoint = new GeoPoint(estadio.getDouble("latitude"), estadio.getDouble("longitude"));
            mapController.setCenter(startPoint);
            GeoPoint point = new GeoPoint(estadio.getDouble("latitude"), estadio.getDouble("longitude"));
            CustomMarker marker = new CustomMarker(mapView);
            marker.setPosition(point);
            marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
            marker.setTitle(estadio.getString("nombre"));
            // The stadium JSON and activity ride on the marker, so the bubble's onOpen can read
            // them from the item it is given.
            marker.jsonMarker = estadio;
            marker.ctx = getActivity();
            marker.setInfoWindow(new MapCustomInfoBubble(mapView));
            mapView.getOverlays().add(marker);
            // The page comes from the estadio.html asset, whose "**[title]**" and "**[article]**"
            // markers are replaced below.
            String htmlString = Util.assetFileToString(getActivity(), "estadio.html");
            String auxReplace = "";
            // An empty name leaves the title marker in the page as it is.
            if (estadio.getString("nombre").length() > 0)
            {
                htmlString = htmlString.replace("**[title]**", estadio.getString("nombre"));
            }
            // Each detail is added only when non-empty; capacidad "42000", dimensiones "105x68"
            // and an empty fecha_inauguracion give "<b>Capacidad:</b>
            // 42000</br><b>Dimensiones:</b> 105x68</br>".
            if (estadio.getString("capacidad").length() > 0)
            {
                auxReplace += "<b>Capacidad:</b> " +estadio.getString("capacidad") + "</br>";
            }
            if (estadio.getString("dimensiones").length() > 0)
            {
                auxReplace += "<b>Dimensiones:</b> " +estadio.getString("dimensiones") + "</br>";
            }
            if (estadio.getString("fecha_inauguracion").length() > 0)
            {
                auxReplace += "<b>Inauguracion:</b> " +estadio.getString("fecha_inauguracion");
            }
            htmlString = htmlString.replace("**[article]**", auxReplace);
            // With a WebViewClient set, links open inside this WebView rather than in an external
            // browser.
            webView.setWebViewClient(new WebViewClient());
            webView.loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A tap on empty map closes every open bubble, and returning true marks the tap as handled.
     */
    public boolean singleTapConfirmedHelper(GeoPoint p) {
        InfoWindow.closeAllInfoWindowsOn(mapView);
        return true;
    }

    /**
     * Long presses are left unhandled.
     */
    public boolean longPressHelper(GeoPoint p){
        return false;
    }

    /**
     * Info bubble built from the marker_bubble layout; as an inner class it can call the
     * fragment's startActivity.
     */
    public class MapCustomInfoBubble extends InfoWindow {

        public MapCustomInfoBubble(MapView mapView) {
            super(R.layout.marker_bubble, mapView);
        }

        @Override
        public void onClose() {
        }

        @Override
        public void onOpen(Object item) {
            // The item is the CustomMarker this bubble was attached to, so jsonMarker holds the
            // stadium set in onViewCreated.
            final CustomMarker marker = (CustomMarker) item;
            try {
                final JSONObject aLocation = marker.jsonMarker;
                TextView labeltitle = (TextView) mView.findViewById(R.id.labelTitle);
                TextView view = (TextView) mView.findViewById(R.id.labelSubtitle);
                Button getRoute = (Button)mView.findViewById(R.id.getRoute);
                labeltitle.setText(aLocation.getString("nombre"));
                getRoute.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Opens driving directions to the stadium's coordinates in the Google
                            // Maps app, named by package and class.
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://maps.google.com/maps?daddr=" + aLocation.getDouble("latitude") + "," + aLocation.getDouble("longitude")));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marker that can carry the stadium JSON and a context for the info bubble to read.
     */
    public class CustomMarker extends Marker {
        public Context ctx;
        public JSONObject jsonMarker;

        public CustomMarker(MapView mapView, ResourceProxy resourceProxy) {
            super(mapView, resourceProxy);
        }

        public CustomMarker(MapView mapView) {
            super(mapView);
        }
    }

}
