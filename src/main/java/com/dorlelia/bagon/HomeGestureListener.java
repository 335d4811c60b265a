/*
 * Handles gestures on the home screen's lighting tile: a confirmed single tap either opens
 * LightingActivity or plays the tile's slide-out, and the other gestures are claimed without doing
 * anything.
 */
package com.dorlelia.bagon;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dorlelia.bagon.activity.light.LightingActivity;
import com.dorlelia.bagon.util.DeviceHelper;

final class HomeGestureListener extends GestureDetector.SimpleOnGestureListener {

    final HomeActivity activity;

    /**
     * Constructor.
     *
     * @param viewer the HomeActivity
     */
    HomeGestureListener(HomeActivity viewer) {

        this.activity = viewer;
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.SimpleOnGestureListener#onDown(android.view.MotionEvent)
     */
    @Override
    public final boolean onDown(MotionEvent e) {

        // Returning true for the down event lets callers that pass the detector's result back keep
        // receiving the rest of the gesture.
        return true;
    }
    
    /* (non-Javadoc)
     * @see android.view.GestureDetector.SimpleOnGestureListener#onLongPress(android.view.MotionEvent)
     */
    @Override
    public final void onLongPress(MotionEvent e) {
        
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        // activity.device must be set here. If filtering its components leaves no light-like
        // device, the tile slides out instead of opening the lighting screen.
        if (DeviceHelper.filterLightLikeDevices(this.activity.device.getComponents()).size() == 0) {
            this.activity.lightingTile.playSlideOut();
        } else {
            this.activity.startActivity(new Intent(this.activity, LightingActivity.class));
        }
        return true;
    }
    
    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        return true;
    }

}
