/*
 * Receives update broadcasts for the main activity. The new-version action sets the flag and shows
 * the badge, and the download-complete action either installs the apk or shows a failure toast.
 */
package com.zalrotix.wantrail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class UpdateBroadcastReceiver extends BroadcastReceiver {

	final MainActivity activity;

	UpdateBroadcastReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		System.out.println("action = " + action);
		if ("com.zalrotix.wantrail.ble.ACTION_Has_New_Version".equals(action)) {
			activity.newVersionFound = true;
			activity.newVersionIcon.setVisibility(View.VISIBLE);
		} else if ("com.zalrotix.wantrail.ble.ACTION_Down_New_Apk_Complete".equals(action)) {
			// A missing result extra defaults to false and counts as a failed download.
			boolean result = intent.getBooleanExtra("result", false);
			if (!result) {
				Toast.makeText(activity, "升级失败,网络异常,请稍后重试~",
						Toast.LENGTH_SHORT).show();
			} else {
				activity.updateChecker.installApk();
			}
		}
	}

}
