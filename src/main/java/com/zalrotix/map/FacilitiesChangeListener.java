package com.zalrotix.map;

import com.zalrotix.map.data.FacilitiesConfig;

/**
 * Redraws the map when the facility visibility changes.
 */
class FacilitiesChangeListener
        implements FacilitiesConfig.OnFacilitiesCofigChangeListener {
    final QMapView mapView;

    FacilitiesChangeListener(QMapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Any visibility change redraws the whole map; refreshMap merges repeated calls into one
     * queued copy.
     */
    @Override
    public void changed() {
        this.mapView.refreshMap();
    }
}
