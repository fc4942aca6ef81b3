/*
 * Single-tap listener for the main map layer that acts on the type of the tapped node. A polygon
 * gets an info window at the tap position, titled with its name. A point gets a short toast that
 * shows its name. Any other node is ignored.
 */
package com.zalrotix.map;

import android.widget.Toast;

import com.zalrotix.map.interfaces.OnMainMapLayerSingleTapListener;
import com.zalrotix.map.model.MapLatLon;
import com.zalrotix.map.model.MapNode;
import com.zalrotix.map.model.MapPoint;
import com.zalrotix.map.model.MapPolygon;
import com.zalrotix.map.overlay.InfoWindowOptions;
import com.zalrotix.map.overlay.MapInfoWindow;

class MapTapHandler
        implements OnMainMapLayerSingleTapListener {
    final QMapView mapView;

    MapTapHandler(QMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public boolean onClick(MapLatLon mapLatLon, MapNode mapNode) {
        if (mapNode instanceof MapPolygon) {
            MapPolygon mapPolygon = (MapPolygon) mapNode;
            InfoWindowOptions options = new InfoWindowOptions();
            options.position(mapLatLon);
            options.title(mapPolygon.getName());
            MapInfoWindow infoWindow = new MapInfoWindow(options);
            // Removing the previous window first keeps at most one info window from this handler
            // in the overlay data.
            if (this.mapView.currentInfoWindow != null) {
                this.mapView.getOverLayMarkerData().remove(this.mapView.currentInfoWindow);
                this.mapView.currentInfoWindow = null;
            }
            this.mapView.getOverLayMarkerData().add(infoWindow);
            this.mapView.currentInfoWindow = infoWindow;
        } else if (mapNode instanceof MapPoint) {
            Toast.makeText(this.mapView.context, "您点击了 " + mapNode.getName(), Toast.LENGTH_SHORT).show();
        }
        // Always returns false, whatever the node type.
        return false;
    }
}
