/*
 * Handles map screen buttons: back closes the screen, the floor switch toggles the floor menu, and
 * other ids are ignored.
 */
package com.zalrotix.wantrail;

import android.view.View;

/**
 * 地图页面所有OnClick回调
 */
class MapClickListener implements View.OnClickListener {

	final MapShowActivity mapActivity;

	MapClickListener(MapShowActivity activity) {
		this.mapActivity = activity;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.back:
			mapActivity.finish();
			break;

		case R.id.floorSwitch:
			mapActivity.toggleMenu.toggle();
			break;
		}
	}
}
