package com.zalrotix.map.model;

/**
 * A geographic point in degrees; built as (lat, lon).
 */
public class MapLatLon {
	public double lat;
	public double lon;

	public MapLatLon() {
	}

	/**
	 * Takes lat first, while QMap.setMapCenter takes lon first.
	 */
	public MapLatLon(double lat, double lon) {
		this.lat = lat;
		this.lon = lon;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}
}
