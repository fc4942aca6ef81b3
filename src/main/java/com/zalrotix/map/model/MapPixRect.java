/*
 * Axis-aligned rectangle in screen pixels, with a point hit test, a rectangle overlap test,
 * translation and conversion to RectF.
 */
package com.zalrotix.map.model;

import android.graphics.RectF;

public class MapPixRect
{
public float left;
public float right;
public float top;
public float bottom;

/**
 * Arguments come in left, right, top, bottom order, unlike RectF; getRectF reorders them.
 */
public MapPixRect(float left, float right, float top, float bottom)
{
	this.left = left;
	this.right = right;
	this.top = top;
	this.bottom = bottom;
}

public boolean contains(MapPixPoint point)
{
	return (point.x >= this.left) && (point.x <= this.right) && (point.y >= this.top) && (point.y <= this.bottom);
}

/**
 * Returns true whenever the two rectangles overlap or touch, not only when rect lies inside this
 * one.
 */
public boolean contains(MapPixRect rect)
{
	return (rect.right >= this.left) && (rect.left <= this.right) && (rect.top <= this.bottom) && (rect.bottom >= this.top);
}

public RectF getRectF()
{
	return new RectF(this.left, this.top, this.right, this.bottom);
}

public float height()
{
	return this.bottom - this.top;
}

public MapPixRect move(MapPixPoint point)
{
	return new MapPixRect(this.left + point.x, this.right + point.x, this.top + point.y, this.bottom + point.y);
}

public float width()
{
	return Math.abs(this.right - this.left);
}
}
