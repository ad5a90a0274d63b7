/*
 * Stand-in for the osmbonuspack map events interface (no registry serves osmbonuspack): what
 * MapEventsOverlay hands a tap or a long press on the map to.
 */
package org.osmdroid.bonuspack.overlays;

import org.osmdroid.util.GeoPoint;

public interface MapEventsReceiver {

    boolean singleTapConfirmedHelper(GeoPoint p);

    boolean longPressHelper(GeoPoint p);
}
