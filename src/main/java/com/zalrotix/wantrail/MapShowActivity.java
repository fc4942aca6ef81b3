/*
 * Displays a multi-floor map for one place, with a floor menu and a floor label. onCreate reads
 * the title, map asset directory and underscore-joined floor list from the intent's "data" list,
 * fills the floor menu, wires the toolbar and passes the "MapConfigParam" MapConfig to setupMap.
 * setupMap applies the view settings and loads one floor's asset file, while floor changes and map
 * taps go to listener objects built with this activity. Lifecycle methods forward pause, resume
 * and destroy to the map view.
 */
package com.zalrotix.wantrail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrotix.callback.StringCallback;
import com.zalrotix.map.QMap;
import com.zalrotix.map.QMapView;
import com.zalrotix.view.ToggleMenuView;

import java.util.ArrayList;

public class MapShowActivity extends Activity {
	QMapView mapView = null;
	QMap map = null;

	String mapDataDir = null;

	ArrayList floorNames;
	String currentFloor = null;

	ToggleMenuView toggleMenu;
	TextView floorSwitch;

	private StringCallback menuCallback = new MapSwitchListener(
			this);

	/**
	 * Only the first call fetches and configures the map, and nothing is loaded when there are no
	 * floor names; a centerY of 0 leaves the map's own center in place.
	 */
	private void setupMap(MapConfig config) {
		if (map == null) {
			map = mapView.getMap();

			if (floorNames.size() > 0) {
				if (config.centerY != 0) {
					map.setMapCenter(config.centerX, config.centerY);
				}
				map.setMapRotateAngle(config.rotateAngle);
				map.setMapMinZoom(config.minZoom);
				map.setMapMaxZoom(config.maxZoom);
				map.setMapZoom(config.zoom);
				
				
				// F1 is the starting floor when listed, otherwise the first entry: "B1_F1_F2"
				// opens on F1, while "F2_F3_F4" opens on F2 and loads mapDataDir + "/F2.7ker".
				if(floorNames.indexOf("F1") != -1) {
					currentFloor = "F1";
				}else {
					currentFloor = (String)floorNames.get(0);
				}
				floorSwitch.setText(currentFloor);

				map.initMapFromAssets(mapDataDir + "/" + currentFloor + ".7ker");
			}
		}

		// These calls run on every setupMap call, outside the first-time block, and need map to be
		// set.
		map.setMapCompassVisible(true);
		map.getFacilitiesConfig().setAllVisibility(true);
		map.setOnMainMapLayerClickListener(new MapTapListener(this));
		map.setOnMapClickListener(new MapPressListener(this));
	}

	private View.OnClickListener toolbarClickListener = new MapClickListener(
			this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.map_show_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_layout);

		toggleMenu = (ToggleMenuView) findViewById(R.id.toggleMenuView);
		toggleMenu.setMenuClickCallback(menuCallback);

		mapView = (QMapView) findViewById(R.id.mapid);

		Intent intent = getIntent();
		// The list must hold at least three strings: index 0 the title, 1 the asset directory, 2
		// the floor list.
		ArrayList nameData = intent.getStringArrayListExtra("data");
		String mallName = (String) nameData.get(0);
		mapDataDir = (String) nameData.get(1);
		String floors = (String) nameData.get(2);
		// Split order is kept, so "B1_F1_F2" lists B1, F1, F2 in the menu.
		String[] floorArray = floors.split("_");
		floorNames = new ArrayList();
		for (String floor : floorArray) {
			floorNames.add(floor);
		}
		toggleMenu.setMenuItems(floorNames);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(mallName);

		floorSwitch = (TextView) findViewById(R.id.floorSwitch);
		floorSwitch.setOnClickListener(toolbarClickListener);

		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(toolbarClickListener);
		
		// Read last because setupMap uses floorNames, floorSwitch and mapView, all set above.
		MapConfig param = (MapConfig) intent
				.getSerializableExtra("MapConfigParam");
		setupMap(param);
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The action bar's home button opens or closes the floor menu.
		if (id == android.R.id.home) {
			toggleMenu.toggle();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}
}
