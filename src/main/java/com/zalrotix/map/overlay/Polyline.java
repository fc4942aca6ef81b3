/*
 * Draws a connected line through a list of geographic points. The constructor takes the points and
 * style from PolylineOptions, with black and 3 px as defaults. draw turns every point to screen
 * pixels again each time it runs, so the line follows panning, zooming and rotation. setColor and
 * setWidth update the shared paint for the next draw.
 */
package com.zalrotix.map.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.zalrotix.map.data.RotatedMapBox;
import com.zalrotix.map.model.MapLatLon;
import com.zalrotix.map.model.MapPixPoint;

import java.util.List;

public class Polyline extends OverlayObject {
	private List points = null;
	private Paint paint = null;
	private float width;
	private int color;

	public Polyline(Context context, PolylineOptions polylineOptions) {
		// Keeps a reference to the options' own list, so points added to those options later also
		// show up. An empty list leaves points null, and draw then returns at once.
		if (polylineOptions.points.size() > 0)
			this.points = polylineOptions.points;
		if (polylineOptions.hasWidth) {
			this.width = polylineOptions.width;
		} else {
			this.width = 3f;

		}
		if (polylineOptions.hasColor) {
			this.color = polylineOptions.color;
		} else {
			this.color = Color.BLACK;
		}
		if (paint == null) {
			paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(color);
			paint.setStrokeWidth(width);
			paint.setAntiAlias(true);
		}

	}

	/**
	 * The first point starts the path and each later point adds a straight segment; one point
	 * gives a path with no visible segments.
	 */
	private Path buildPath(RotatedMapBox mapBox) {
		Path path = new Path();

		if (points.size() > 0) {
			MapPixPoint start = mapBox.getScreenDrawPixPoint(
					(MapLatLon) points.get(0));
			path.moveTo(start.x, start.y);
		}
		MapPixPoint end;
		for (int i = 1; i < points.size(); i++) {
			end = mapBox.getScreenDrawPixPoint((MapLatLon) points.get(i));
			path.lineTo(end.x, end.y);
		}

		return path;
	}

	@Override
	public void draw(Canvas canvas, RotatedMapBox mapBox) {
		if (points == null || points.size() == 0) {

			return;
		}

		Path path = buildPath(mapBox);

		if (paint == null) {
			paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(color);
			paint.setStrokeWidth(width);
			paint.setAntiAlias(true);
		}

		canvas.drawPath(path, paint);

	}

	/**
	 * Takes effect on the next draw.
	 */
	public void setColor(int color) {
		this.color = color;
		paint.setColor(color);
	}

	public void setWidth(float width) {

		this.width = width;
		paint.setStrokeWidth(width);
	}

}
