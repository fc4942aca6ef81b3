/*
 * Draws a bitmap icon at a geographic point and reports taps on it. The icon comes from
 * MarkerOptions or, failing that, from a default asset. draw places the bitmap so that its
 * bottom-center sits on the point, and it stores the drawn rectangle. onTouchEvent tests taps
 * against that rectangle, so hit-testing follows the last frame drawn.
 */
package com.zalrotix.map.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.zalrotix.map.data.RotatedMapBox;
import com.zalrotix.map.model.MapLatLon;
import com.zalrotix.map.model.MapPixPoint;

public class MapMarker extends OverlayObject {
	/**
	 * True only after a draw that actually placed the icon; a touch is ignored while it is false.
	 */
	private boolean hasPosition = false;
	private MapLatLon position = null;
	private RectF bounds = null;
	private BitmapDescriptor icon = null;
	public MapMarker() {
		
	}
	public MapMarker(Context context, MarkerOptions markerOptions) {
		super();
		if (markerOptions.hasPosition) {
			this.position = new MapLatLon(markerOptions.position.lat,
					markerOptions.position.lon);
		}
		if (markerOptions.hasIcon) {
			this.icon = markerOptions.icon;
		} else {
			// fromAsset can return null, and in that case draw skips the marker.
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
		// The size is in bitmap pixels, with no density scaling. Example: a 40×60 icon at screen
		// (100, 200) fills the box from (80, 140) to (120, 200).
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
		// Uses bounds from the last draw, so taps match what is on screen even after the map
		// moves.
		return bounds.contains(event.x, event.y);
	}
	

	/**
	 * Updates the existing object in place once it exists.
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
