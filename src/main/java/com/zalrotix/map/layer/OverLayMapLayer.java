/*
 * Draws the map view's overlay markers and hit-tests taps against them, fetching the marker list
 * from the view on every call, so initLayer must come first. Markers are drawn in list order, and
 * a tap reports the first marker in that order whose touch test passes.
 */
package com.zalrotix.map.layer;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.zalrotix.map.QMapView;
import com.zalrotix.map.data.RotatedMapBox;
import com.zalrotix.map.interfaces.MarkerClickListener;
import com.zalrotix.map.model.MapPixRect;
import com.zalrotix.map.overlay.OverlayObject;

import java.util.List;

public class OverLayMapLayer extends QMapLayer {
    private QMapView mapView = null;
    private MapPixRect viewRect = null;
    private MarkerClickListener markerClickListener = null;

    /**
     * Nothing to free here, since the marker list is fetched from the map view and not held by
     * this layer.
     */
    @Override
    public void destroyLayer() {

    }

    @Override
    public void initLayer(QMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onPrepareBufferImage(Canvas canvas, RotatedMapBox mapBox) {

        if (viewRect == null || viewRect.width() != mapBox.getPixWidth())
            viewRect = new MapPixRect(0, mapBox.getPixWidth(), 0, mapBox.getPixHeight());

        List<OverlayObject> markers = mapView.getOverLayMarkerData();
        // A failing marker draw is logged and ends drawing for the rest of the list in this frame.
        if (markers != null) {
            try {
                for (int i = 0; i < markers.size(); i++) {
                    markers.get(i).draw(canvas, mapBox);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onSingleTap(PointF point, RotatedMapBox mapBox, LayerClickResult hitResult) {

        List<OverlayObject> markers = mapView.getOverLayMarkerData();
        if (markers != null) {
            for (int i = 0; i < markers.size(); i++) {
                OverlayObject marker = markers.get(i);
                // A hit returns true whether or not a listener exists; the listener's reply is
                // stored only in hitResult.
                if (marker.onTouchEvent(point, mapBox)) {
                    if (markerClickListener != null) {
                        hitResult.handled=markerClickListener.onMarkerClick(marker);
                    }
                    return true;
                }
            }
        }
        // A null list or no hit leaves hitResult untouched.
        return false;
    }

    public void setOnMarkerClickListener(MarkerClickListener markerClickListener) {
        this.markerClickListener = markerClickListener;
    }

}
