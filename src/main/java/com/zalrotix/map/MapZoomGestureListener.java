/*
 * Turns multi-touch gestures into changes on the view's current rotated map box. A drag pans the
 * center by pixels, and a pinch scales the zoom and sets the rotation. Each change is followed by
 * a map refresh.
 */
package com.zalrotix.map;

class MapZoomGestureListener
        implements MultiTouchSupport.MultiTouchZoomListener {
    private float startZoom;
    final QMapView mapView;

    MapZoomGestureListener(QMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onDraging(float dx, float dy) {
        this.mapView.mCurrentRotatedMapBox.moveCenterPix(dx, dy);
        this.mapView.refreshMap();
    }

    @Override
    public void onZoomEnded(double scale, float angle) {
    }

    @Override
    public void onZoomStarted() {
        this.startZoom = this.mapView.mCurrentRotatedMapBox.getMapZoom();
    }

    @Override
    public void onZoomingOrRotating(double scale, float angle) {
        // Scale is relative to the zoom saved at gesture start, so a start zoom of 16 with scale
        // 1.25 gives 20 rather than compounding per event.
        this.mapView.mCurrentRotatedMapBox.setMapZoomOrRotate((float) (scale * this.startZoom), angle);
        this.mapView.refreshMap();
    }
}
