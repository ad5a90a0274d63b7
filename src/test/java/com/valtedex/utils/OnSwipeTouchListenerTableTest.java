/*
 * Checks the direction OnSwipeTouchListenerTable gives for a fling. fling builds a 400 by 400
 * layout around a table that carries the listener, sends down, move and up through the layout, and
 * returns the listener so that getAction and swipeDetected can be read.
 */
package com.valtedex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The direction of a fling on a view. */
@RunWith(RobolectricTestRunner.class)
public class OnSwipeTouchListenerTableTest {

    /**
     * A quick fling from (200, 200) by (dx, dy) on a table, which is not clickable, as its layout
     * hands the touch events on to it.
     */
    private static OnSwipeTouchListenerTable fling(float dx, float dy) {
        // Measuring and laying out give the table its 400 by 400 bounds; without them it has no
        // size and the layout would hand it no touch events.
        FrameLayout layout = new FrameLayout(RuntimeEnvironment.getApplication());
        TableLayout table = new TableLayout(RuntimeEnvironment.getApplication());
        layout.addView(table, new FrameLayout.LayoutParams(400, 400));
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 400);
        OnSwipeTouchListenerTable listener = new OnSwipeTouchListenerTable(RuntimeEnvironment.getApplication());
        table.setOnTouchListener(listener);
        // Down, a move halfway, then up, at 0, 10 and 20 ms: 150 px in 20 ms makes a fast fling,
        // and the middle move gives the velocity a sample in between.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200 + dx / 2, 200 + dy / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0));
        return listener;
    }

    @Test
    public void flingGivesItsDirection() {
        // Each fling is 150 px on one axis and 20 px on the other; the 20 px off the main axis
        // does not change the direction.
        assertEquals(OnSwipeTouchListenerTable.Action.LR, fling(150, 20).getAction());
        assertEquals(OnSwipeTouchListenerTable.Action.RL, fling(-150, -20).getAction());
        assertEquals(OnSwipeTouchListenerTable.Action.TB, fling(20, 150).getAction());
        assertEquals(OnSwipeTouchListenerTable.Action.BT, fling(-20, -150).getAction());
        // A fling along the x axis alone also counts as a swipe.
        assertTrue(fling(150, 0).swipeDetected());
    }

    /** Exactly down and to the right, at -45 degrees, is no direction. */
    @Test
    public void diagonalFlingGivesNone() {
        OnSwipeTouchListenerTable listener = fling(150, 150);
        assertEquals(OnSwipeTouchListenerTable.Action.None, listener.getAction());
        assertFalse(listener.swipeDetected());
    }
}
