package com.zalrotix.map;

/**
 * Maps multi-touch gestures onto the current box.
 */
class MapZoomGestureListener
        implements MultiTouchSupport.MultiTouchZoomListener {
    private float startZoom;
    final QMapView mapView;

    MapZoomGestureListener(QMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onDraging(float paramFloat1, float paramFloat2) {
        this.mapView.mCurrentRotatedMapBox.moveCenterPix(paramFloat1, paramFloat2);
        this.mapView.refreshMap();
    }

    @Override
    public void onZoomEnded(double paramDouble, float paramFloat) {
    }

    @Override
    public void onZoomStarted() {
        // The zoom at gesture start is the base for every scale factor that follows.
        this.startZoom = this.mapView.mCurrentRotatedMapBox.getMapZoom();
    }

    @Override
    public void onZoomingOrRotating(double paramDouble, float paramFloat) {
        // The scale factor is relative to the start of the gesture, not to the previous step: a
        // factor of 1.5 from zoom 10 gives 15.
        float f = (float) (paramDouble * this.startZoom);
        this.mapView.mCurrentRotatedMapBox.setMapZoomOrRotate(f, paramFloat);
        this.mapView.refreshMap();
    }
}
