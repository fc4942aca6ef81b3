/*
 * Draws a circle on the map that has a radius in meters, a stroke and a fill. The constructor
 * takes values from CircleOptions and falls back to defaults for any left unset. draw turns the
 * geographic center and metric radius into screen pixels on every call, so the circle keeps its
 * ground size as the map zooms. The setters change the paints right away, and the next draw uses
 * them.
 */
package com.zalrotix.map.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zalrotix.map.data.RotatedMapBox;
import com.zalrotix.map.model.MapLatLon;
import com.zalrotix.map.model.MapPixPoint;

public class Circle extends OverlayObject {
	private Paint strokePaint = null;
	private Paint fillPaint = null;
	private float radiusMeters;
	private float strokeWidthPx;
	private int strokeColorValue;
	private int fillColorValue;
	/**
	 * The circle's own copy of the center; while it is null, draw does nothing.
	 */
	private MapLatLon centerLatLon;

	public Circle(CircleOptions options) {
		centerLatLon = options.center;
		// Unset options fall back to defaults: a radius of 5 m, a stroke of 2 px, blue stroke and
		// a fixed fill color.
		if (options.radius != null) {
			radiusMeters = options.radius;
		} else {
			radiusMeters = 5;
		}

		if (options.strokeWidth != null) {
			strokeWidthPx = options.strokeWidth;
		} else {
			strokeWidthPx = 2;
		}

		if (options.strokeColor != null) {
			strokeColorValue = options.strokeColor;
		} else {
			strokeColorValue = Color.BLUE;
		}
		if (options.fillColor != null) {
			fillColorValue = options.fillColor;
		} else {
			fillColorValue = 0xFFABCDEF;
		}

		if (strokePaint == null) {
			strokePaint = new Paint();
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setColor(strokeColorValue);
			strokePaint.setStrokeWidth(strokeWidthPx);
			strokePaint.setAntiAlias(true);
		}
		if (fillPaint == null) {
			fillPaint = new Paint();
			fillPaint.setStyle(Paint.Style.FILL);
			fillPaint.setColor(fillColorValue);
			fillPaint.setAntiAlias(true);
		}

	}

	/**
	 * Stores a new MapLatLon, so later changes to the argument do not move the circle.
	 */
	public void center(MapLatLon latLng) {
		this.centerLatLon = new MapLatLon(latLng.lat, latLng.lon);
	}

	@Override
	public void draw(Canvas canvas, RotatedMapBox mapBox) {
		if (centerLatLon == null)
			return;

		// The radius is converted for each frame, so the same meters map to more pixels as the map
		// zooms in.
		float radius = mapBox.getScreenPixFromMeters(radiusMeters);
		MapPixPoint center = mapBox.getScreenDrawPixPoint(centerLatLon);

		canvas.drawCircle(center.x, center.y, radius, strokePaint);

		canvas.drawCircle(center.x, center.y, radius, fillPaint);

	}

	public void fillColor(int color) {
		this.fillColorValue = color;
		fillPaint.setColor(color);
	}

	/**
	 * Only the stored value changes; the new radius shows on the next draw.
	 */
	public void radius(float radiusMeters) {
		this.radiusMeters = radiusMeters;
	}

	public void strokeColor(int color) {
		this.strokeColorValue = color;
		strokePaint.setColor(color);
	}

	public void strokeWidth(float width) {
		this.strokeWidthPx = width;
		strokePaint.setStrokeWidth(width);
	}

}
