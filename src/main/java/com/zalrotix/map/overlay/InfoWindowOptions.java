/*
 * Collects chained settings for a MapInfoWindow. Position is copied into an object kept across
 * calls, and hasPosition records that one was set. The title defaults to a fixed string.
 */
package com.zalrotix.map.overlay;

import com.zalrotix.map.model.MapLatLon;

/**
 * 信息窗口的选项
 */
public class InfoWindowOptions {
	private float anchorX = 0.5f;
	private float anchorY = 0.5f;
	MapLatLon position;
	/**
	 * Read by MapInfoWindow to decide whether to copy position.
	 */
	boolean hasPosition;
	private String title = "defautl";
	public InfoWindowOptions(){
		
	}

	/**
	 * 设置锚点，默认为（0.5f,0.5f）
	 * 
	 * @return 此Options对象
	 */
	public InfoWindowOptions anchor(float x, float y) {
		this.anchorX = x;
		this.anchorY = y;
		return this;
	}


	/**
	 * 获取标题
	 * 
	 * @return 标题
	 */
	public String getTitle() {
		return this.title;
	}


	/**
	 * 指定MapLatLon位置
	 * 
	 * @param p
	 *            组件的地理位置
	 * @return 此Options对象
	 */
	public InfoWindowOptions position(MapLatLon p) {
		// Later calls overwrite the coordinates in the same object.
		if (position == null) {
			position = new MapLatLon();
		}
		position.setLat(p.lat);
		position.setLon(p.lon);
		hasPosition = true;
		return this;
	}


	/**
	 * 设置标题
	 * 
	 * @param title
	 * @return 此Options对象
	 */
	public InfoWindowOptions title(String title) {
		// A null title throws here.
		this.title = new String(title);
		return this;
	}

}
