package com.zalrotix.map;

import android.graphics.PointF;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Posts a confirmed single tap to the map handler as message 1004.
 */
class MapTapDetector extends GestureDetector.SimpleOnGestureListener {
    final QMapView mapView;

    MapTapDetector(QMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Taking the down lets the detector see the rest of the gesture.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // SingleTapTask runs on the map handler's main-looper thread with the tap position in view
        // pixels.
        Message message = Message.obtain(this.mapView.mapHandler,
                new SingleTapTask(this, new PointF(e.getX(), e.getY())));
        // Sets 1004 as the tap's message code, apart from 1001 (redraw) on the same handler.
        message.what = 1004;
        this.mapView.mapHandler.sendMessage(message);
        return true;
    }
}
