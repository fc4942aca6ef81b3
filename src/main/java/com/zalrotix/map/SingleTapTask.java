/*
 * Runnable that offers one tap point to the view's layers, then falls back to the press listener
 * when no layer marked the shared result as handled.
 */
package com.zalrotix.map;

import android.graphics.PointF;

import com.zalrotix.map.layer.LayerClickResult;
import com.zalrotix.map.layer.QMapLayer;

class SingleTapTask
        implements Runnable {
    final MapTapDetector detector;
    private final PointF point;

    SingleTapTask(MapTapDetector mapTapDetector, PointF point) {
        this.detector = mapTapDetector;
        this.point = point;
    }

    @Override
    public void run() {
        this.detector.mapView.mapHandler.removeMessages(1004);
        LayerClickResult clickResult = new LayerClickResult();
        // Topmost layer first; stop at the first layer that handles the tap
        for (int i = this.detector.mapView.layers.size() - 1; i >= 0; i--) {
            if (((QMapLayer) this.detector.mapView.layers.get(i)).onSingleTap(this.point, this.detector.mapView.mCurrentRotatedMapBox, clickResult)) {
                this.detector.mapView.refreshMap();
                break;
            }
        }
        // The loop stops on onSingleTap's return value, but this test reads clickResult.handled,
        // which layers set separately. The highlighted polygon is cleared only when the listener
        // returns true and a main layer exists.
        if ((!clickResult.handled)
                && (this.detector.mapView.pressEventListener != null)
                && (this.detector.mapView.pressEventListener.onPressEvent(this.point))
                && (this.detector.mapView.mainMapLayer != null)) {
            this.detector.mapView.mainMapLayer.clearHightPolygon();
            this.detector.mapView.refreshMap();
        }
    }
}
