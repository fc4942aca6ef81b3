/*
 * Runnable that drops any queued message 1001 from the map view's handler and then redraws the map
 * at once.
 */
package com.zalrotix.map;

class DelayedRedrawTask
        implements Runnable {
    final QMapView mapView;

    DelayedRedrawTask(QMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void run() {
        this.mapView.mapHandler.removeMessages(1001);
        this.mapView.redrawMap();
    }
}
