/*
 * Routes main screen clicks: the switch view toggles tabs, and the info view shows a pending
 * update prompt or else opens the about screen.
 */
package com.zalrotix.wantrail;

import android.content.Intent;
import android.view.View;

class MainClickListener implements View.OnClickListener {

	final MainActivity activity;

	MainClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.switchview:
			activity.toggleTab();
			break;
		case R.id.info:

			/** 检测到更新,显示更新模式 */
			if (activity.newVersionFound) {
				activity.showUpdateDialog();
				// Clearing the flag and hiding the badge shows the prompt once per detected
				// update; the next info click opens the about page.
				activity.newVersionFound = false;
				activity.newVersionIcon.setVisibility(View.INVISIBLE);
				break;
			}

			Intent intent = new Intent(activity, AboutUsActivity.class);
			activity.startActivity(intent);
			break;

		}
	}
}
