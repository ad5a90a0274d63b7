/*
 * Makes ZoomButtonsController's two enable setters do nothing, so calls on a controller that was
 * never really constructed cannot fail.
 */
package com.valtedex.ligaboliviana;

import android.widget.ZoomButtonsController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowZoomButtonsController;

/** Robolectric skips ZoomButtonsController's constructor, so osmdroid's MapView would fail on these. */
@Implements(ZoomButtonsController.class)
public class ShadowZoomButtons extends ShadowZoomButtonsController {
    @Implementation
    protected void setZoomInEnabled(boolean enabled) {
    }

    @Implementation
    protected void setZoomOutEnabled(boolean enabled) {
    }
}
