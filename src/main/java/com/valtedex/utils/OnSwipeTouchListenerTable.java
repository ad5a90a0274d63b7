/*
 * Forwards each touch event to a GestureDetector and records the direction of the last fling,
 * classed by the angle from its start point to its end point. The inner listener writes the shared
 * field that swipeDetected and getAction read, and the value stays until the next fling replaces
 * it.
 */
package com.valtedex.utils;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListenerTable implements View.OnTouchListener {

    private final GestureDetector gestureDetector;
    /**
     * Starts as None and changes only in onFling.
     */
    private Action mSwipeDetected = Action.None;

    public boolean swipeDetected() {
        return mSwipeDetected != Action.None;
    }

    public enum Action {
        LR, // Left to Right
        RL, // Right to Left
        TB, // Top to bottom
        BT, // Bottom to Top
        None // when no action was detected
    }

    public Action getAction() {
        return mSwipeDetected;
    }

    public OnSwipeTouchListenerTable(Context ctx) {
        gestureDetector = new GestureDetector(ctx, new GestureListener());
    }

    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result is this listener's return value, so the view consumes the event
        // whenever the detector reports it handled.
        return gestureDetector.onTouchEvent(event);
    }

    class GestureListener extends
            GestureDetector.SimpleOnGestureListener {

        private String LOGTAG = this.getClass().getName() ;

        /**
         * Taking the down event makes a view that is not clickable, such as a table, also get the
         * move and up events that make the fling.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            // Direction code: 1 up, 2 left, 3 down, 4 right, 0 when no quadrant matched.
            int slope =  getSlope(e1.getX(), e1.getY(), e2.getX(), e2.getY()) ;
            boolean result = true;
            switch (slope) {
                case 1: // top
                    Log.d(LOGTAG, "top");
                    mSwipeDetected = Action.BT;
                    break;
                case 2: // left
                    Log.d(LOGTAG, "left");
                    mSwipeDetected = Action.RL;
                    break;
                case 3: // down
                    Log.d(LOGTAG, "down");
                    mSwipeDetected = Action.TB;
                    break;
                case 4: // right
                    Log.d(LOGTAG, "right");
                    mSwipeDetected = Action.LR;
                    break;
                // An unclassified fling clears any earlier direction and reports the fling as not
                // handled.
                case 0:
                    result = false ;
                    mSwipeDetected = Action.None;
                    break;
            }
            return result;

        }

        @SuppressWarnings("boxing")
        private int getSlope(float x1, float y1, float x2, float y2) {
            // y1 - y2 flips screen y, which grows downward, so upward motion gives a positive
            // angle; e.g. start (0,100), end (0,0) gives atan2(100,0) = 90 degrees, so up.
            Double angle = Math.toDegrees(Math.atan2(y1 - y2, x2 - x1));
            if (angle > 45 && angle <= 135)
                // top
                return 1;
            if ((angle >= 135 && angle <= 180) || (angle < -135 && angle >= -180))
                // left
                return 2;
            if (angle < -45 && angle >= -135)
                // down
                return 3;
            // An angle of exactly -45 fails this test and the one above it, so it falls through to
            // 0.
            if (angle > -45 && angle <= 45)
                // right
                return 4;
            return 0;
        }
    }
}
