/*
 * Draws the resource manager's polygons, roads and facility points for the current map box, and
 * hit-tests taps against the same data. Polygon shapes, roads and points go straight to the target
 * canvas, while polygon logos or names go into an off-screen bitmap composited last, so labels sit
 * above everything else. Taps check visible, named points before named polygons; a polygon hit
 * becomes the single selected polygon until another hit or clearHightPolygon. initLayer must run
 * first, since drawing and tapping both read the resource manager and view it stores.
 */
package com.zalrotix.map.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;

import com.zalrotix.map.QMapView;
import com.zalrotix.map.data.RotatedMapBox;
import com.zalrotix.map.interfaces.OnMainMapLayerSingleTapListener;
import com.zalrotix.map.model.MapLatLon;
import com.zalrotix.map.model.MapLineRoad;
import com.zalrotix.map.model.MapPixPoint;
import com.zalrotix.map.model.MapPixRect;
import com.zalrotix.map.model.MapPoint;
import com.zalrotix.map.model.MapPolygon;
import com.zalrotix.map.resources.ResourceManager;

import java.util.List;

public class BaseMapLayer extends QMapLayer {

    private ResourceManager resourceManager = null;
    /**
     * Screen-pixel bounds used to skip polygons and points that fall outside the view.
     */
    private MapPixRect viewRect = null;

    /**
     * The polygon last hit by a tap, kept so it can be unselected when another is chosen or the
     * selection is cleared.
     */
    private MapPolygon selectedPolygon = null;

    private OnMainMapLayerSingleTapListener singleTapListener = null;

    private QMapView mapView = null;
    /**
     * Off-screen ARGB_4444 buffer, sized to the view, that collects polygon labels each frame.
     */
    private Bitmap bufferBitmap = null;

    /**
     * Unselects the highlighted polygon, if any; calling it again with nothing selected does
     * nothing.
     */
    public void clearHightPolygon() {
        if (this.selectedPolygon != null) {
            this.selectedPolygon.setOnSelected(false);
            this.selectedPolygon = null;
        }
    }

    /**
     * Frees the label buffer; onPrepareBufferImage also calls this before replacing a buffer whose
     * size no longer matches the view, and allocates a fresh one on the next draw.
     */
    @Override
    public void destroyLayer() {
        if (bufferBitmap != null && !bufferBitmap.isRecycled()) {
            bufferBitmap.recycle();
            bufferBitmap = null;
        }
    }

    @Override
    public void initLayer(QMapView mapView) {
        resourceManager = mapView.getResourceManager();
        this.mapView = mapView;
    }

    @Override
    public void onPrepareBufferImage(Canvas canvas, RotatedMapBox mapBox) {

        // The rect is rebuilt when the width or the height changes.
        if (viewRect == null || viewRect.width() != mapBox.getPixWidth() || viewRect.height() != mapBox.getPixHeight())
            viewRect = new MapPixRect(0, mapBox.getPixWidth(), 0, mapBox.getPixHeight());

        // The buffer follows the view's size, so a later view resize gets a new one.
        if (bufferBitmap == null || bufferBitmap.getWidth() != mapView.getWidth() || bufferBitmap.getHeight() != mapView.getHeight()) {
            // The outdated buffer is recycled before a new one sized to the view is allocated.
            destroyLayer();
            bufferBitmap = Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_4444);
        }
        // Clearing to transparent each frame stops the previous frame's labels from showing where
        // nothing is drawn now.
        bufferBitmap.eraseColor(Color.TRANSPARENT);
        Canvas cv = new Canvas(bufferBitmap);

        /*** 绘制资源 ***/
        List<MapPolygon> polygons = resourceManager.getMapPolygons();

        // Shapes go onto the target canvas but labels onto cv, so every label ends up above the
        // roads and points drawn afterwards.
        for (int i = 0; i < polygons.size(); i++) {
            MapPolygon polygon = polygons.get(i);
            //如果当前view内没有的则不绘制。
            if (viewRect.contains(polygon.getScreenPixRegion(mapBox))) {
                polygon.draw(canvas, mapBox);
                polygon.drawLogoOrName(mapView.getContext(), cv, mapBox);
            }
        }

        List<MapLineRoad> lineRoadPolygons = resourceManager.getMapLineRoads();

        for (int i = 0; i < lineRoadPolygons.size(); i++) {
            // Roads are drawn without the view check that polygons and points use.
            lineRoadPolygons.get(i).draw(canvas, mapBox);
        }

        List<MapPoint> points = resourceManager.getMapPoints();
        for (int i = 0; i < points.size(); i++) {
            MapPoint mapPoint = points.get(i);
            //只绘制服务设施点
            if (mapBox.isFacilitiesNeedDraw(mapPoint.getProtype())) {
                //如果当前view内没有的则不绘制。
                if (viewRect.contains(mapBox.getScreenDrawPixPoint(mapPoint.getLatLon()))) {
                    mapPoint.draw(mapView.getContext(), canvas, mapBox);
                }
            }
        }

        // Compositing the label buffer last places every polygon name or logo above shapes, roads
        // and points.
        canvas.drawBitmap(bufferBitmap, 0, 0, null);
    }

    @Override
    public boolean onSingleTap(PointF point, RotatedMapBox mapBox, LayerClickResult hitResult) {

        // Without a listener no hit-testing runs, so a tap neither selects a polygon nor sets
        // handled.
        if (singleTapListener == null) {
            return false;
        }

        // Points are tested before polygons, so a tap on a facility point inside a polygon is
        // reported for the point and leaves the polygon selection unchanged.
        List<MapPoint> points = resourceManager.getMapPoints();
        for (int i = 0; i < points.size(); i++) {
            MapPoint mapPoint = points.get(i);
            // Only facility types the map box currently draws can be hit, matching what
            // onPrepareBufferImage shows.
            if (mapBox.isFacilitiesNeedDraw(mapPoint.getProtype())) {
                //排除名称为null的点
                if (mapPoint.getName() == null) {
                    continue;
                }
                //判断是否是点内事件。
                boolean isInside = mapPoint.onTouchEvent(point, mapBox);
                if (isInside) {
                    if (singleTapListener != null) {
                        //将屏幕点击的坐标点转换为经纬点
                        MapLatLon latlon = mapBox.getMapLatLonFromScreenPixPoint(new MapPixPoint(point.x, point.y));
                        // The listener's answer goes into hitResult, while the method's own true
                        // return only says a point was hit.
                        hitResult.handled= singleTapListener.onClick(latlon, mapPoint);

                    }
                    return true;
                }

            }
        }


        // Polygons are tested in list order and the first named one containing the tap wins; later
        // overlapping polygons are not checked.
        List<MapPolygon> polygons = resourceManager.getMapPolygons();
        for (int i = 0; i < polygons.size(); i++) {
            MapPolygon polygon = polygons.get(i);
            //排除名称为null的点
            if (polygon.getName() == null) {
                continue;
            }
            //判断是否是点内事件。
            boolean isInside = polygon.onTouchEvent(point, mapBox);
            if (isInside) {
                // Only one polygon stays selected: the previous one is unselected before the new
                // hit is marked and stored.
                if (selectedPolygon != null) {
                    this.selectedPolygon.setOnSelected(false);
                }
                polygon.setOnSelected(true);
                selectedPolygon = polygon;
                if (singleTapListener != null) {
                    //将屏幕点击的坐标点转换为经纬点
                    MapLatLon latlon = mapBox.getMapLatLonFromScreenPixPoint(new MapPixPoint(point.x, point.y));
                    hitResult.handled= singleTapListener.onClick(latlon, polygon);
                }
                return true;
            }
        }

        // Reached when nothing named was hit; hitResult is left untouched.
        return false;
    }

    /**
     * Passing null turns off all tap handling in this layer, as onSingleTap returns at once.
     */
    public void setOnSingleTapListener(OnMainMapLayerSingleTapListener onSingleTapListener) {
        singleTapListener = onSingleTapListener;
    }

}
