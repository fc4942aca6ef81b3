package com.zalrotix.map.model;

/**
 * tile点(图片上的点)
 *
 */
public class MapPixPoint {
    
    /**
     * X is horizontal dist, Y is vertical dist, both measured in map pixs.
     */
    public float x;
    public float y;

    /**
     * Stores screen-space pixel coordinates.
     */
    public MapPixPoint(float px, float py) {
        x = px;
        y = py;
    }

    /**
     * Returns a new point offset by pPoint and leaves this one unchanged.
     */
    public MapPixPoint move(MapPixPoint pPoint) {
        return new MapPixPoint(x + pPoint.x, y + pPoint.y);
    }


}
