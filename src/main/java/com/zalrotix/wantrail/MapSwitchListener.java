/*
 * Floor menu callback that, when a different floor is picked, updates the floor label and reloads
 * the map from that floor's asset file.
 */
package com.zalrotix.wantrail;

import com.zalrotix.callback.StringCallback;

/**
 * 地图楼层切换回调
 */
class MapSwitchListener implements StringCallback {

	final MapShowActivity mapActivity;

	MapSwitchListener(MapShowActivity activity) {
		this.mapActivity = activity;
	}

	@Override
	public void onResult(String floor) {
		// Picking the current floor again skips the reload.
		if (!mapActivity.currentFloor.equals(floor)) {
			mapActivity.floorSwitch.setText(floor);
			mapActivity.currentFloor = floor;
			mapActivity.map.saveAndrestoreMapConfigParam();
			// For example, dir "m1" and floor "F2" give "m1/F2.7ker".
			mapActivity.map.initMapFromAssets(mapActivity.mapDataDir + "/" + mapActivity.currentFloor +".7ker");
		}
	}
}
