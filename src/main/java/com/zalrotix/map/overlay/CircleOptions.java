/*
 * Collects optional settings for a Circle through chained calls. A null field means the value was
 * never set, and Circle then uses its own default.
 */
package com.zalrotix.map.overlay;

import com.zalrotix.map.model.MapLatLon;

public class CircleOptions {
	/**
	 * Boxed types so that null can mean unset, separate from a real value of 0.
	 */
	MapLatLon center = null;
	Float radius = null;
	Float strokeWidth = null;
	Integer strokeColor = null;
	Integer fillColor = null;

	public CircleOptions() {

	}

	/**
	 * Copies the coordinates into a new object; a null argument throws.
	 */
	public CircleOptions center(MapLatLon center) {
		this.center = new MapLatLon(center.lat, center.lon);
		return this;

	}

	/**
	 * 设置圆的填充颜色
	 * 
	 * @param color
	 * @return
	 */
	public CircleOptions fillColor(int color) {
		this.fillColor = color;
		return this;
	}

	/**
	 * 设置圆的半径，单位：m
	 * 
	 * @param radius
	 * @return
	 */
	public CircleOptions radius(float radius) {
		this.radius = Float.valueOf(radius);
		return this;
	}

	/**
	 * 设置圆的边框颜色
	 * 
	 * @param color
	 * @return
	 */
	public CircleOptions strokeColor(int color) {
		this.strokeColor = color;
		return this;
	}

	/**
	 * 设置圆的边框宽度
	 * 
	 * @param width
	 * @return
	 */
	public CircleOptions strokeWidth(float width) {
		strokeWidth = Float.valueOf(width);
		return this;
	}

}
