/*
 * Opens the map screen for a tapped mall. The mall's display name, map data folder and floor name
 * go in as a string list, and a MapConfig built from its view settings goes in as a second extra.
 */
package com.zalrotix.wantrail;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.ArrayList;

class FeatureItemClickListener implements AdapterView.OnItemClickListener{

	final MainActivity activity;

	FeatureItemClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		
		Adapter adapter = parent.getAdapter();
		MallInfo info = (MallInfo) adapter.getItem(position);
		
		// Entries go in a fixed order (title, data directory, floor), so any reader of the "data"
		// extra must index them the same way.
		ArrayList<String> data = new ArrayList<String>();
		data.add(activity.getString(info.titleId));
		data.add(info.mapDataDir);
		data.add(info.floorName);
		
		Intent intent = new Intent();
		intent.setClass(activity, MapShowActivity.class);
		intent.putStringArrayListExtra("data", data);
		intent.putExtra("MapConfigParam", new MapConfig(info.centerLon, info.centerLat, info.rotateAngle, info.zoom, info.minZoom, info.maxZoom));
		
		activity.startActivity(intent);
	}
	
}
