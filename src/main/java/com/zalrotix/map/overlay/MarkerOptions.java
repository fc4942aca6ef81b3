/*
 * Collects chained settings for MapMarker and MapPointText: an optional icon, a position and a
 * title. The hasIcon and hasPosition flags tell the marker constructors which values were set.
 * Otherwise they fall back to the default asset or to no position.
 */
package com.zalrotix.map.overlay;

import com.zalrotix.map.model.MapLatLon;

/**
 * 标记的选项
 */
public class MarkerOptions {
	private String defaultIconName = "marker_default.png";
	BitmapDescriptor icon = null;
	private float anchorX = 0.5f;
	private float anchorY = 0.5f;
    boolean hasIcon;
	MapLatLon position;
	boolean hasPosition;
	private String title = "defautl";
	public MarkerOptions(){
		
	}

	/**
	 * 设置图标的锚点，默认为（0.5f,0.5f）
	 * 
	 * @return 此Options对象
	 */
	public MarkerOptions anchor(float x, float y) {
		this.anchorX = x;
		this.anchorY = y;
		return this;
	}

	/**
	 * 获取Marker的标题
	 * 
	 * @return 此覆盖物对象的标题
	 */
	public String getTitle() {
		return this.title;
	}

	/**
	 * Null clears hasIcon but keeps any earlier icon object. Markers go by the flag, so they then
	 * load the default asset.
	 */
	public MarkerOptions icon(BitmapDescriptor icon) {
		if (icon != null) {
			this.icon = icon;
			hasIcon = true;

		} else {
			hasIcon = false;

		}
		return this;
	}


	/**
	 * 指定MapLatLon位置
	 * 
	 * @param p
	 *            组件的地理位置
	 * @return 此Options对象
	 */
	public MarkerOptions position(MapLatLon p) {
		// Copies the coordinates into one object kept across calls; a null argument throws.
		if (position == null) {
			position = new MapLatLon();
		}
		position.setLat(p.lat);
		position.setLon(p.lon);
		hasPosition = true;
		return this;
	}


	/**
	 * 设置Marker的标题
	 * 
	 * @param title
	 * @return 此Options对象
	 */
	public MarkerOptions title(String title) {
		// A null title throws here.
		this.title = new String(title);
		return this;
	}

}
