/*
 * Runnable that clears pending message 1003, installs a copy of the current rotated map box as the
 * view's rotated map, and schedules a delayed redraw with argument 30.
 */
package com.zalrotix.map;

class MapBoxCopyTask
        implements Runnable {
    final QMapView mapView;

    MapBoxCopyTask(QMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void run() {
        this.mapView.copyHandler.removeMessages(1003);
        try {
            this.mapView.setRotatedMap(this.mapView.mCurrentRotatedMapBox.copy());
            this.mapView.sendDelayedRedrawTask(30);
            // Set only after the copy and the scheduling succeed; an exception leaves the flag as
            // it was and is only printed.
            this.mapView.mapBoxCopied = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
