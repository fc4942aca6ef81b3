/*
 * On a single tap on the main map layer, closes the floor menu if it is showing, then returns
 * false without using the tapped location or node.
 */
package com.zalrotix.wantrail;

import com.zalrotix.map.interfaces.OnMainMapLayerSingleTapListener;
import com.zalrotix.map.model.MapLatLon;
import com.zalrotix.map.model.MapNode;

/**
 * 地图点击回调
 */
class MapTapListener implements OnMainMapLayerSingleTapListener {

	final MapShowActivity mapActivity;

	MapTapListener(MapShowActivity activity) {
		this.mapActivity = activity;
	}

	@Override
	public boolean onClick(MapLatLon latLon, MapNode mapNode) {

		if (mapActivity.toggleMenu.isShowing()) {
			mapActivity.toggleMenu.toggle();
		}

		return false;
	}

}
