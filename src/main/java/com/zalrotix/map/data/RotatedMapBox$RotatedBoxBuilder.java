package com.zalrotix.map.data;

import com.zalrotix.map.model.MapLatLon;
import com.zalrotix.map.model.MapRect;

/**
 * Builder for {@link RotatedMapBox}.
 */
public class RotatedMapBox$RotatedBoxBuilder {
    private RotatedMapBox box;
    private boolean hasLocation = false;
    private boolean hasZoom = false;
    private boolean hasBoundingBox = false;
    double lon;
    double lat;
    float zoom;

    /**
     * Instantiates a new rotated box builder.
     */
    public RotatedMapBox$RotatedBoxBuilder() {
        // The box exists as soon as the builder is created, so setMapBoundingBox can write into it
        // right away.
        box = new RotatedMapBox(null, null);
    }

    private void initBox(RotatedMapBox box) {
        box.nativeInitParam(lat, lon, zoom);

    }

    /**
     * Builds the box; the builder cannot be used again afterwards.
     *
     * @return the rotated map box
     * @throws IllegalArgumentException
     *             if zoom, location or bounding box was not set
     */
    public RotatedMapBox build() {
        // Zoom, location and bounding box are all required, and they are checked in that order.
        if (!hasZoom)
            throw new IllegalArgumentException("Please specify zoom");
        if (!hasLocation)
            throw new IllegalArgumentException("Please specify location");
        if (!hasBoundingBox)
            throw new IllegalArgumentException("Please specify bounding box");
        RotatedMapBox mb = box;
        // Native initialisation happens only here, using the last values given to setLocation and
        // setZoom.
        initBox(mb);
        // Any setter or build() call after this point throws a NullPointerException, because box
        // is now null.
        box = null;
        return mb;
    }

    /**
     * Sets the location.
     *
     * @param lon
     *            the lon
     * @param lat
     *            the lat
     * @return the rotated box builder
     */
    public RotatedMapBox$RotatedBoxBuilder setLocation(double lon, double lat) {
        // Takes longitude first, unlike nativeInitParam, which takes lat first.
        this.lon = lon;
        this.lat = lat;
        hasLocation = true;
        return this;
    }

    /**
     * Sets the location.
     *
     * @param latLon
     *            the lat lon
     * @return the rotated box builder
     */
    public RotatedMapBox$RotatedBoxBuilder setLocation(MapLatLon latLon) {
        this.lon = latLon.lon;
        this.lat = latLon.lat;
        hasLocation = true;
        return this;
    }

    /**
     * Sets the map bounding box.
     *
     * @param rect
     *            the bounding box
     * @return the rotated box builder
     */
    public RotatedMapBox$RotatedBoxBuilder setMapBoundingBox(MapRect rect) {
        if (box.mapBbox == null)
            box.mapBbox = new MapRect();
        // Copies the contents of the rect, leaving the caller's object out of the box.
        box.mapBbox.copy(rect);
        hasBoundingBox = true;
        return this;
    }

    /**
     * Sets the zoom.
     *
     * @param zoom
     *            the zoom
     * @return the rotated box builder
     */
    public RotatedMapBox$RotatedBoxBuilder setZoom(float zoom) {
        this.zoom = zoom;
        hasZoom = true;
        return this;
    }
}
