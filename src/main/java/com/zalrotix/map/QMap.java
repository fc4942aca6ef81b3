package com.zalrotix.map;

import android.graphics.PointF;

import com.zalrotix.map.data.FacilitiesConfig;
import com.zalrotix.map.interfaces.OnMainMapLayerSingleTapListener;
import com.zalrotix.map.interfaces.OnQMapClickListener;
import com.zalrotix.map.model.MapLatLon;
import com.zalrotix.map.model.MapPixPoint;
import com.zalrotix.map.overlay.Polyline;
import com.zalrotix.map.overlay.PolylineOptions;
import com.zalrotix.map.resources.ResourceManager;

/**
 * Controls one map view: its centre, zoom, rotation, map file and listeners.
 */
public class QMap {
    private final QMapView mapView;
    // true once setMapCenter was called
    private boolean centerGiven = false;
    // true when the next initMapFromAssets keeps the current view
    private boolean keepView = false;

    public QMap(QMapView mapView) {
        this.mapView = mapView;
    }

    public void setMapCenter(double lon, double lat) {
        // The box takes (lat, lon); this method takes lon first.
        mapView.mCurrentRotatedMapBox.setLatLonCenter(lat, lon);
        // Stops initMapFromAssets from moving the centre to the file's centre.
        centerGiven = true;
        mapView.refreshMap();
    }

    public void setMapRotateAngle(int angle) {
        mapView.mCurrentRotatedMapBox.setMapAngleOffset(angle);
        mapView.refreshMap();
    }

    /**
     * The angle as setMapRotateAngle takes it: the box turns by minus that angle.
     */
    public int getMapRotateAngle() {
        return -(int) mapView.mCurrentRotatedMapBox.getRotate();
    }

    public void setMapMinZoom(float zoom) {
        mapView.mCurrentRotatedMapBox.setMapMinZoom(zoom);
        mapView.refreshMap();
    }

    public void setMapMaxZoom(float zoom) {
        mapView.mCurrentRotatedMapBox.setMapMaxZoom(zoom);
        mapView.refreshMap();
    }

    public void setMapZoom(float zoom) {
        mapView.mCurrentRotatedMapBox.setMapZoom(zoom);
        mapView.refreshMap();
    }

    public float getMapZoom() {
        return mapView.mCurrentRotatedMapBox.getMapZoom();
    }

    /**
     * Loads a map file from the assets. The map is centred on the file's centre unless
     * setMapCenter was called or saveAndrestoreMapConfigParam asked to keep the view.
     */
    public void initMapFromAssets(String path) {
        ResourceManager resourceManager = mapView.getResourceManager();
        boolean loaded = resourceManager.loadMapFromAssets(mapView.context, path);
        // A failed load leaves the centre where it was; the map itself is then empty.
        if (loaded && !centerGiven && !keepView) {
            MapLatLon center = resourceManager.getMapHeaderInfo().getMapCenterLatLon();
            mapView.mCurrentRotatedMapBox.setLatLonCenter(center.lat, center.lon);
        }
        // The keep-view request covers only this one load, whether or not it succeeded.
        keepView = false;
        mapView.refreshMap();
    }

    /**
     * The next initMapFromAssets keeps the current centre, zoom and angle.
     */
    public void saveAndrestoreMapConfigParam() {
        keepView = true;
    }

    public void setMapCompassVisible(boolean visible) {
        mapView.compassMapLayer.setVisible(visible);
        mapView.refreshMap();
    }

    public FacilitiesConfig getFacilitiesConfig() {
        return FacilitiesConfig.getSelf();
    }

    public void setOnMainMapLayerClickListener(OnMainMapLayerSingleTapListener listener) {
        mapView.mainMapLayer.setOnSingleTapListener(listener);
    }

    public void setOnMapClickListener(OnQMapClickListener listener) {
        // Replaces any earlier listener; only one is held.
        mapView.pressEventListener = listener;
    }

    /**
     * The map point under a screen point of the live view.
     */
    public MapLatLon toMapPoint(PointF screenPoint) {
        // Uses the live box, which may be ahead of the copy drawn on screen until the next redraw.
        return mapView.mCurrentRotatedMapBox
                .getMapLatLonFromScreenPixPoint(new MapPixPoint(screenPoint.x, screenPoint.y));
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(mapView.context, options);
        // The polyline stays in the overlay list and is drawn from the next refresh on.
        mapView.getOverLayMarkerData().add(polyline);
        mapView.refreshMap();
        return polyline;
    }
}
