package com.zalrotix.map.model;

/**
 * 地图坐标系上的矩形呀!
 * 
 * 
 */
public class MapRect {
    /**
     * minLon Min longitude/X boundary of rect (always on the left)
     */
    public double minLon;
    /**
     * No ordering is enforced; a min above its max makes both contains checks false.
     */
    public double minLat;
    public double maxLon;
    public double maxLat;

    public MapRect() {
    }

    /**
     * @param minLon
     *            Min longitude/X boundary of bounded rect
     * @param minLat
     *            Min latitude/Y boundary of bounded rect
     * @param maxLon
     *            Max longitude/X boundary of bounded rect
     * @param maxLat
     *            Max latitude/Y boundary of bounded rect
     */
    public MapRect(double minLon, double minLat, double maxLon, double maxLat) {
        this.minLon = minLon;
        this.minLat = minLat;
        this.maxLon = maxLon;
        this.maxLat = maxLat;
    }

    public boolean contains(MapLatLon pMapLatLon) {
        return pMapLatLon.lat >= minLat && pMapLatLon.lat <= maxLat
                && pMapLatLon.lon >= minLon && pMapLatLon.lon <= maxLon;

    }

    /**
     * Overlap test, not containment: true when the rectangles intersect, touching edges included.
     */
    public boolean contains(MapRect r) {
        return r.maxLon >= minLon && r.minLon <= maxLon
                && r.maxLat >= minLat && r.minLat <= maxLat;

    }

    public void copy(MapRect r) {
        this.minLon = r.minLon;
        this.minLat = r.minLat;
        this.maxLon = r.maxLon;
        this.maxLat = r.maxLat;
    }

}
