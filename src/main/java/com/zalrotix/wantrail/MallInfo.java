package com.zalrotix.wantrail;

/**
 * One mall row: its title and description strings, its map folder and floors, and how its map
 * opens (zoom range, start zoom, centre, angle; a centre of 0 means the map file's own).
 */
class MallInfo {
	final int titleId;
	final int descriptionId;
	final String mapDataDir;
	final String floorName;
	final float minZoom;
	final float maxZoom;
	final float zoom;
	/**
	 * The constructor takes the longitude before the latitude.
	 */
	final float centerLon;
	final float centerLat;
	final int rotateAngle;

	/**
	 * Argument order: the zoom range, then the start zoom, then the centre (longitude first), then
	 * the angle.
	 */
	MallInfo(int titleId, int descriptionId, String mapDataDir, String floorName, float minZoom,
			float maxZoom, float zoom, float centerLon, float centerLat, int rotateAngle) {
		this.titleId = titleId;
		this.descriptionId = descriptionId;
		this.mapDataDir = mapDataDir;
		this.floorName = floorName;
		this.minZoom = minZoom;
		this.maxZoom = maxZoom;
		this.zoom = zoom;
		this.centerLon = centerLon;
		this.centerLat = centerLat;
		this.rotateAngle = rotateAngle;
	}
}
