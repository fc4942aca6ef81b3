package com.zalrotix.wantrail;

import java.io.Serializable;

/**
 * How a mall map opens, handed to MapShowActivity as an Intent extra. centerX is the longitude,
 * centerY the latitude; 0 means not given.
 */
class MapConfig implements Serializable {
	final float centerX;
	final float centerY;
	final int rotateAngle;
	final float zoom;
	final float minZoom;
	final float maxZoom;

	/**
	 * Unlike MallInfo, the angle and start zoom come before the zoom range.
	 */
	MapConfig(float centerX, float centerY, int rotateAngle, float zoom, float minZoom, float maxZoom) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.rotateAngle = rotateAngle;
		this.zoom = zoom;
		this.minZoom = minZoom;
		this.maxZoom = maxZoom;
	}
}
