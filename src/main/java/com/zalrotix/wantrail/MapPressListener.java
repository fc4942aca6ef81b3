/*
 * Map press callback that converts the pressed screen point to map coordinates and logs them with
 * the current rotation angle and zoom.
 */
package com.zalrotix.wantrail;

import android.graphics.PointF;
import android.util.Log;

import com.zalrotix.map.interfaces.OnQMapClickListener;
import com.zalrotix.map.model.MapLatLon;

/**
 * 地图按压回调
 */
class MapPressListener implements OnQMapClickListener {

	final MapShowActivity mapActivity;

	MapPressListener(MapShowActivity activity) {
		this.mapActivity = activity;
	}

	@Override
	public boolean onPressEvent(PointF mapPoint) {
		MapLatLon ll = mapActivity.map.toMapPoint(mapPoint);
		Log.i("devlog", ll.lon + "," + ll.lat + ",angle:" + mapActivity.map.getMapRotateAngle() + ",Zoom: "+mapActivity.map.getMapZoom());
		// Always returns false, and the press does nothing beyond the log line.
		return false;
	}
}
