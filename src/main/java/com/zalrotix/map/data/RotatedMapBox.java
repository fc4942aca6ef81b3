/*
 * Java side of a native map viewport. It keeps the screen size, density, typeface and a bounding
 * box, and hands zoom, rotation, centering and the coordinate conversions to JNI methods in a
 * library loaded when the class initializes. Instances come from RotatedBoxBuilder in mode 1 or
 * from copy() in mode 2, and each native query receives that mode. Conversions run both ways, from
 * lat/lon to map or screen pixels and back, with results unpacked from float or double arrays.
 */
package com.zalrotix.map.data;

import android.graphics.Typeface;

import com.zalrotix.map.model.MapLatLon;
import com.zalrotix.map.model.MapPixPoint;
import com.zalrotix.map.model.MapPixRect;
import com.zalrotix.map.model.MapRect;

public class RotatedMapBox {
    public static boolean useSDCardImg = false;
    protected MapRect mapBbox;
    private Typeface selfTypeface = null;
    private int angleOffset;
    // 1 for boxes made by the builder, 2 for boxes made by copy()
    private int mode;
    private float density;
    private int pixWidth;
    private int pixHeight;

    static {
        // Must load before any native method runs; if the library is missing, the load throws
        // during class initialization.
        System.loadLibrary("rotatedmapbox");
    }

    /**
     * Base state for builder-made boxes: an empty bounding box and mode 1, while size, density and
     * angle offset keep their defaults until set.
     */
    private RotatedMapBox() {
        mapBbox = new MapRect(0, 0, 0, 0);
        mode = 1;

    }

    /**
     * Copies only Java-side fields, and mode stays 0 until copy() sets it. mapBbox has no
     * initializer, so it is always null here, and a fresh MapRect is created before the source
     * bounds are copied in.
     */
    public RotatedMapBox(RotatedMapBox rotatedMapBox) {
        this.pixWidth = rotatedMapBox.pixWidth;
        this.pixHeight = rotatedMapBox.pixHeight;
        this.density = rotatedMapBox.density;
        this.angleOffset = rotatedMapBox.angleOffset;
        this.selfTypeface = rotatedMapBox.selfTypeface;
        if (mapBbox == null) {
            mapBbox = new MapRect();

        }
        this.mapBbox.copy(rotatedMapBox.mapBbox);

    }

    /**
     * Stores the negated offset, then rotates by its difference from the current rotation;
     * example: angle 30 with current rotation 10 passes -30 - 10 = -40.
     */
    public void setMapAngleOffset(int angle) {
        angleOffset = -angle;
        nativeSetMapRotateChanged(angleOffset - getRotate());
    }

    /**
     * Delegates to the shared FacilitiesConfig, so every box sees the same visibility mask.
     */
    public boolean isFacilitiesNeedDraw(int type) {
        return FacilitiesConfig.getSelf().isProtypeNeedDraw(type);
    }

    /**
     * Change the zoom.
     */
    public void setMapZoom(float zoom) {
        nativeSetMapZoom(zoom);
    }

    /**
     * Keeps the size in Java for getCurrentMapDrawRect and the getters, and also pushes it to
     * native.
     */
    public void setPixelWidthHeigth(int width, int height) {
        this.pixWidth = width;
        this.pixHeight = height;

        nativeSetPixelWidthHeight(width, height);
    }

    public int getPixWidth() {
        return pixWidth;
    }

    public int getPixHeight() {
        return pixHeight;
    }


    /**
     * Projects the four screen corners to lat/lon and takes their bounding box, which covers the
     * whole visible area even when the map is rotated.
     */
    public MapRect getCurrentMapDrawRect() {
        MapLatLon ll0 = getMapLatLonFromScreenPixPoint(new MapPixPoint(0, 0));
        MapLatLon ll1 = getMapLatLonFromScreenPixPoint(new MapPixPoint(pixWidth, 0));
        MapLatLon ll2 = getMapLatLonFromScreenPixPoint(new MapPixPoint(0, pixHeight));
        MapLatLon ll3 = getMapLatLonFromScreenPixPoint(new MapPixPoint(pixWidth, pixHeight));

        // Starts with each min above its max so the first corner sets all four bounds; example:
        // corners at lon 116.1 and 116.3 give minLon 116.1 and maxLon 116.3.
        MapRect rect = new MapRect();
        rect.minLon = 180;
        rect.maxLon = -180;
        rect.minLat = 90;
        rect.maxLat = -90;

        expandRect(rect, ll0);
        expandRect(rect, ll1);
        expandRect(rect, ll2);
        expandRect(rect, ll3);

        return rect;
    }


    /**
     * The four comparisons are independent, so a single point can both raise a max and lower a min
     * on the same axis, as the first corner does.
     */
    private void expandRect(MapRect rect, MapLatLon latlon) {
        if (latlon.lon > rect.maxLon) {
            rect.maxLon = latlon.lon;
        }
        if (latlon.lon < rect.minLon) {
            rect.minLon = latlon.lon;
        }
        if (latlon.lat > rect.maxLat) {
            rect.maxLat = latlon.lat;
        }
        if (latlon.lat < rect.minLat) {
            rect.minLat = latlon.lat;
        }
    }

    public Typeface getSelfTypeface() {
        return selfTypeface;
    }

    public float getDensityX() {
        return density;
    }

    /**
     * Native gets the full value, but getDensityX returns half of it; example: 3.0 goes to native
     * and 1.5 is stored.
     */
    public void setDensity(float density) {
        nativeSetDensity(density);
        this.density = density / 2;

    }

    public void setSelfTypeface(Typeface typeface) {
        this.selfTypeface = typeface;
    }

    /**
     * Both arguments are ignored; it only runs the private constructor, which gives an empty box
     * in mode 1.
     */
    RotatedMapBox(RotatedMapBox rotatedMapBox, RotatedMapBox rotatedMapBox2) {
        this();

    }

    /**
     * Called once, by RotatedBoxBuilder.build, with the builder's center and zoom.
     */
    final native void nativeInitParam(double lat, double lon, float zoom);

    public void setMapMinZoom(float zoom) {
        nativeSetMapMinZoom(zoom);
    }

    public MapPixPoint getMapPixPoint(MapLatLon latlon) {
        float[] point = nativeGetMapPixPoint(latlon.lat, latlon.lon, mode);
        return new MapPixPoint(point[0], point[1]);
    }

    public MapPixPoint getMapPixPointNoRoate(MapLatLon latlon, float path) {
        float[] point = nativeGetMapPixPointNoRotate(latlon.lat, latlon.lon, mode);
        return new MapPixPoint(point[0], point[1]);
    }

    public MapPixRect getMapPixRect(MapRect latlonRect) {
        float[] pixValues = nativeGetMapPixRect(latlonRect.minLat, latlonRect.maxLat,
                latlonRect.minLon, latlonRect.maxLon, mode);
        // The native array comes back as [minX, minY, maxX, maxY]; taking it in the order
        // 0, 2, 1, 3 gives the constructor (left, right, top, bottom).
        return new MapPixRect(pixValues[0], pixValues[2], pixValues[1], pixValues[3]);
    }

    public MapPixPoint getScreenDrawPixPoint(MapLatLon latlon) {
        float[] point = nativeGetScreenDrawPoint(latlon.lat, latlon.lon, mode);
        return new MapPixPoint(point[0], point[1]);
    }


    public MapPixRect getScreenDrawPixRect(MapRect latlonRect) {
        float[] pixValues = nativeGetScreenDrawRect(latlonRect.minLat, latlonRect.maxLat,
                latlonRect.minLon, latlonRect.maxLon, mode);
        // Uses the same index reordering as getMapPixRect.
        return new MapPixRect(pixValues[0], pixValues[2], pixValues[1], pixValues[3]);
    }


    public MapLatLon getMapLatLon(MapPixPoint pix) {
        double[] latlon = nativeGetMapLatLon(pix.x, pix.y, mode);
        return new MapLatLon(latlon[1], latlon[0]);
    }


    public MapLatLon getMapLatLonFromScreenPixPoint(MapPixPoint pix) {
        double[] latlon = nativeGetMapLatLonFromScreenPoint(pix.x, pix.y, mode);
        return new MapLatLon(latlon[1], latlon[0]);
    }

    public float getScreenPixFromMeters(float meters) {
        return nativeGetScreenPixFromMeters(meters, mode);
    }

    public void setMapMaxZoom(float zoom) {
        nativeSetMapMaxZoom(zoom);
    }

    public float getMapZoom() {
        return nativeGetMapZoom(mode);
    }

    public float getRotate() {
        return nativeGetMapRotate();
    }

    public void setRotateChanged(float rotate) {
        nativeSetMapRotateChanged(rotate);
    }

    public void moveCenterPix(float dragX, float dragY) {
        nativeMoveCenterPix(dragX, dragY);
    }

    /**
     * Zoom is applied before rotation, as two separate native calls.
     */
    public void setMapZoomOrRotate(float zoom, float rotate) {
        setMapZoom(zoom);
        setRotateChanged(rotate);
    }

    public void setLatLonCenter(double lat, double lon) {
        nativeSetMapCenterLatLon(lat, lon);
    }

    public MapLatLon getLatLonCenter() {
        double[] centerLatLon = nativeGetMapCenterLatLon();
        return new MapLatLon(centerLatLon[0], centerLatLon[1]);
    }

    public int getMapCompassAngle() {
        // The cast truncates toward zero; example: 45.9 becomes 45 and -45.9 becomes -45.
        return (int) nativeGetMapRotate();
    }

    /**
     * The copy gets mode 2 and runs the native draw preparation. MapBoxCopyTask installs such
     * copies as the view's rotated map while gestures keep changing mCurrentRotatedMapBox.
     */
    public RotatedMapBox copy() {
        RotatedMapBox copy = new RotatedMapBox(this);
        copy.mode = 2;
        copy.nativePrepareForDrawMap();
        return copy;
    }

    /**
     * Returns true for null, "min" and any unrecognized string; "med" asks native for level 1 and
     * "max" for level 2.
     */
    public boolean checkLogoOrNameShowLevel(String namelevel) {
        boolean result = true;
        if (namelevel == null) {
            return result;
        }

        if ("min".equals(namelevel)) {
            result = true;
        } else if ("med".equals(namelevel)) {
            result = nativeCheckLogoOrNameShowLevel(1, mode);
        } else if ("max".equals(namelevel)) {
            result = nativeCheckLogoOrNameShowLevel(2, mode);
        }

        return result;
    }


    private native float[] nativeGetScreenDrawPoint(double lat, double lon, int mode);

    private native void nativePrepareForDrawMap();

    private native void nativeSetDensity(float density);

    private native float nativeGetMapZoom(int mode);

    private native float nativeGetMapRotate();

    private native void nativeSetMapZoom(float zoom);

    private native boolean nativeCheckLogoOrNameShowLevel(int level, int mode);

    private native void nativeSetPixelWidthHeight(int pixWidth, int pixHeight);

    private native float nativeGetScreenPixFromMeters(float meters, int mode);

    private native float[] nativeGetMapPixPoint(double lat, double lon, int mode);

    private native float[] nativeGetMapPixPointNoRotate(double lat, double lon, int mode);

    private native float[] nativeGetMapPixRect(double latmin, double latmax, double lonmin,
                                               double lonmax, int mode);

    private native float[] nativeGetScreenDrawRect(double latmin, double latmax, double lonmin,
                                                   double lonmax, int mode);

    private native double[] nativeGetMapLatLon(float x, float y, int mode);

    private native double[] nativeGetMapLatLonFromScreenPoint(float x, float y, int mode);

    private native void nativeSetMapMinZoom(float minAndroidzoom);

    private native void nativeSetMapMaxZoom(float maxAndroidzoom);

    private native void nativeSetMapRotateChanged(float angle);

    private native void nativeMoveCenterPix(float dragX, float dragY);

    private native void nativeSetMapCenterLatLon(double lat, double lon);

    private native double[] nativeGetMapCenterLatLon();

    /**
     * Builder for {@link RotatedMapBox}.
     */
    public static class RotatedBoxBuilder {
        /**
         * build sets this to null, so any later builder call that touches it throws
         * NullPointerException.
         */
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
        public RotatedBoxBuilder() {
            // Creates the box up front so setMapBoundingBox can write into it before build.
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
            // Checks run in the order zoom, location, bounding box, and only the first missing
            // value is reported.
            if (!hasZoom)
                throw new IllegalArgumentException("Please specify zoom");
            if (!hasLocation)
                throw new IllegalArgumentException("Please specify location");
            if (!hasBoundingBox)
                throw new IllegalArgumentException("Please specify bounding box");
            RotatedMapBox mb = box;
            // Native initialization happens only here, once all three values are known.
            initBox(mb);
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
        public RotatedBoxBuilder setLocation(double lon, double lat) {
            // Takes lon before lat, unlike the native calls, which take lat first.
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
        public RotatedBoxBuilder setLocation(MapLatLon latLon) {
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
        public RotatedBoxBuilder setMapBoundingBox(MapRect rect) {
            // The private constructor already set mapBbox, so this writes into the existing
            // rectangle, and a second call replaces the previous bounds.
            if (box.mapBbox == null)
                box.mapBbox = new MapRect();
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
        public RotatedBoxBuilder setZoom(float zoom) {
            this.zoom = zoom;
            hasZoom = true;
            return this;
        }
    }
}
