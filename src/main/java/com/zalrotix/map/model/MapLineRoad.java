/*
 * Draws a polyline feature on a Canvas. Points from addLatLon are projected to screen pixels by
 * RotatedMapBox on every draw and joined into one stroked Path. initRender records the stroke
 * color and width and marks the paint dirty, and the next draw applies them, scaling the width by
 * the box's density. getRegion computes and caches the points' geographic bounding box.
 */
package com.zalrotix.map.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.zalrotix.map.data.RotatedMapBox;
import com.zalrotix.map.resources.RenderParameters;

import java.util.ArrayList;
import java.util.List;

public class MapLineRoad extends MapNode
{
private MapRect region = null;
List latLons = null;
private Paint paint;
/**
 * Set by initRender so the next updatePaint copies strokeColor and strokeWidth into the paint
 * once.
 */
private boolean paintDirty = false;
private int strokeColor = 0;
private float strokeWidth;


private void updatePaint(RotatedMapBox mapBox)
{
	// On first use the paint gets a grey 4-unit stroke, so a road drawn before initRender is still
	// visible.
	if (this.paint == null)
	{
		this.paint = new Paint();
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setColor(0xff888888);
		this.paint.setStrokeWidth(4.0F * mapBox.getDensityX());
		this.paint.setAntiAlias(true);
	}
	if (this.paintDirty)
	{
		this.paintDirty = false;
		this.paint.setColor(this.strokeColor);
		this.paint.setStrokeWidth(this.strokeWidth * mapBox.getDensityX());
	}
}

private Path buildPath(RotatedMapBox mapBox)
{
	Path path = new Path();

	if (this.latLons.size() > 0)
	{
		MapPixPoint firstPixPoint = mapBox.getScreenDrawPixPoint((MapLatLon)this.latLons.get(0));
		path.moveTo(firstPixPoint.x, firstPixPoint.y);
	}

	// Starts at 1 because the first point went to moveTo; each later point adds a straight
	// segment.
	for (int i = 1; i < this.latLons.size(); i++)
	{
		MapPixPoint pixPoint = mapBox.getScreenDrawPixPoint((MapLatLon)this.latLons.get(i));
		path.lineTo(pixPoint.x, pixPoint.y);
	}
	return path;
}

public void addLatLon(double lon, double lat)
{
	if (this.latLons == null)
		this.latLons = new ArrayList();
	this.latLons.add(new MapLatLon(lat, lon));
}

public void addLatLon(MapLatLon latLon)
{
	if (this.latLons == null)
		this.latLons = new ArrayList();
	this.latLons.add(latLon);
}

public void draw(Canvas canvas, RotatedMapBox mapBox)
{
	if ((this.latLons == null) || (this.latLons.size() == 0))
		return;

	updatePaint(mapBox);
	canvas.drawPath(buildPath(mapBox), this.paint);
}

public MapRect getRegion()
{
	if (this.region == null)
	{
		// Starts inverted, with min at +180/+90 and max at -180/-90, so the first point sets every
		// bound. Example: points (lon 10, lat 20) and (12, 18) give lon 10..12 and lat 18..20.
		// Computed once, so points added later don't widen it.
		this.region = new MapRect(180.0D, 90.0D, -180.0D, -90.0D);
		int size = this.latLons.size();
		for (int i = 0; i < size; ++i)
		{
			MapLatLon latLon = (MapLatLon)this.latLons.get(i);
			if (latLon.lat < this.region.minLat)
				this.region.minLat = latLon.lat;
			if (latLon.lat > this.region.maxLat)
				this.region.maxLat = latLon.lat;
			if (latLon.lon < this.region.minLon)
				this.region.minLon = latLon.lon;
			if (latLon.lon > this.region.maxLon)
				this.region.maxLon = latLon.lon;
		}
	}
	return this.region;
}

public void initRender(RenderParameters renderParameters, RenderParameters selectedRenderParameters)
{
	this.strokeColor = renderParameters.strokeColor;
	this.strokeWidth = renderParameters.strokeWidth;
	this.paintDirty = true;
}
}
