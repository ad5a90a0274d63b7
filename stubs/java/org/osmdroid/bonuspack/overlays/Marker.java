/*
 * Stand-in for the osmbonuspack map marker (no registry serves osmbonuspack), on osmdroid 4.3's
 * Overlay: it draws its icon at its point, anchored as set, and a tap on the icon opens its
 * InfoWindow there.
 */
package org.osmdroid.bonuspack.overlays;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import org.osmdroid.ResourceProxy;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

public class Marker extends Overlay {

    public static final float ANCHOR_CENTER = 0.5f;
    public static final float ANCHOR_BOTTOM = 1.0f;

    protected GeoPoint mPosition = new GeoPoint(0.0, 0.0);
    protected Drawable mIcon;
    protected float mAnchorU = ANCHOR_CENTER;
    protected float mAnchorV = ANCHOR_CENTER;
    protected String mTitle;
    protected InfoWindow mInfoWindow;

    public Marker(MapView mapView) {
        this(mapView, mapView.getResourceProxy());
    }

    public Marker(MapView mapView, ResourceProxy resourceProxy) {
        super(resourceProxy);
        mIcon = resourceProxy.getDrawable(ResourceProxy.bitmap.marker_default);
    }

    public void setPosition(GeoPoint position) {
        mPosition = position;
    }

    public void setAnchor(float anchorU, float anchorV) {
        mAnchorU = anchorU;
        mAnchorV = anchorV;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setInfoWindow(InfoWindow infoWindow) {
        mInfoWindow = infoWindow;
    }

    @Override
    protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (!shadow) {
            mIcon.setBounds(iconBounds(mapView));
            mIcon.draw(canvas);
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
        Rect bounds = iconBounds(mapView);
        if (!bounds.contains((int) event.getX(), (int) event.getY())) {
            return false;
        }
        if (mInfoWindow != null) {
            // Unlike osmbonuspack, the map is not panned to the marker when its bubble opens.
            mInfoWindow.open(this, mPosition, 0, -bounds.height());
        }
        return true;
    }

    /** Where the icon stands on the screen: its anchor on the marker's point. */
    private Rect iconBounds(MapView mapView) {
        Point point = mapView.getProjection().toPixels(mPosition, null);
        int width = mIcon.getIntrinsicWidth();
        int height = mIcon.getIntrinsicHeight();
        int left = point.x - (int) (width * mAnchorU);
        int top = point.y - (int) (height * mAnchorV);
        return new Rect(left, top, left + width, top + height);
    }
}
