/*
 * Draws a bitmap icon with its bottom-center on a geographic point and hit-tests taps against the
 * last drawn box. Its code works the same way as MapMarker's: the icon comes from MarkerOptions or
 * a default asset, draw records the box, and onTouchEvent tests against it.
 */
package com.zalrotix.map.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.zalrotix.map.data.RotatedMapBox;
import com.zalrotix.map.model.MapLatLon;
import com.zalrotix.map.model.MapPixPoint;

public class MapPointText extends OverlayObject {
	/**
	 * Set by draw: true only when a position and an icon were present and the icon was drawn.
	 */
	private boolean hasPosition = false;
	private MapLatLon position = null;
	private RectF bounds = null;
	private BitmapDescriptor icon = null;
	public MapPointText() {
		
	}
	public MapPointText(Context context, MarkerOptions markerOptions) {
		super();
		if (markerOptions.hasPosition) {
			this.position = new MapLatLon(markerOptions.position.lat,
					markerOptions.position.lon);
		}
		if (markerOptions.hasIcon) {
			this.icon = markerOptions.icon;
		} else {
			// If this returns null, nothing is drawn and touches are ignored.
			this.icon = BitmapDescriptorFactory.fromAsset(context,
					"marker_default.png");
		}
		setTitle(markerOptions.getTitle());

	}

	@Override
	public void draw(Canvas canvas, RotatedMapBox mapBox) {

		if (position == null || icon == null) {
			hasPosition = false;
			return;
		}
		
		int width = icon.getWidth();
		int height = icon.getHeight();
		
		MapPixPoint pixPoint = mapBox.getScreenDrawPixPoint(position);
		// Example: a 32×32 icon at screen (50, 80) is drawn in the box from (34, 48) to (66, 80),
		// with its bottom edge on the point.
		float left = pixPoint.x - width/2.0f;
		float top = pixPoint.y - height;
		float right = pixPoint.x + width/2.0f;
		float bottom = pixPoint.y;
		bounds = new RectF(left,top,right,bottom);
		canvas.drawBitmap(icon.getBitmap(), null, bounds, null);//这里的实际绘图位置是(left,top)
		hasPosition = true;
	}
	@Override
	public boolean onTouchEvent(PointF event, RotatedMapBox mapBox) {

		if (!hasPosition) return false;
		// Tests against the box from the most recent draw, not the current map state.
		return bounds.contains(event.x, event.y);
	}
	

	/**
	 * Creates the position on first use, then overwrites its coordinates.
	 */
	public void position(double lat, double lon) {
		if (position == null) {
			position = new MapLatLon(lat, lon);

		} else {
			position.lat = lat;
			position.lon = lon;
		}

	}

	public void position(MapLatLon latLng) {
		position(latLng.lat, latLng.lon);
	}

	
}
