/*
 * Stand-in for the osmbonuspack map events overlay (no registry serves osmbonuspack), on osmdroid
 * 4.3's Overlay: it draws nothing and hands each single tap and long press that reaches it, with
 * its point on the map, to its receiver.
 */
package org.osmdroid.bonuspack.overlays;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

public class MapEventsOverlay extends Overlay {

    private final MapEventsReceiver mReceiver;

    public MapEventsOverlay(Context context, MapEventsReceiver receiver) {
        super(context);
        mReceiver = receiver;
    }

    @Override
    protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
        return mReceiver.singleTapConfirmedHelper(pointOf(event, mapView));
    }

    @Override
    public boolean onLongPress(MotionEvent event, MapView mapView) {
        return mReceiver.longPressHelper(pointOf(event, mapView));
    }

    private static GeoPoint pointOf(MotionEvent event, MapView mapView) {
        return (GeoPoint) mapView.getProjection().fromPixels((int) event.getX(), (int) event.getY());
    }
}
