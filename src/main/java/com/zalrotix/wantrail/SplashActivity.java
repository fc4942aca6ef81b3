/*
 * Shows a splash screen with the app's version and, after 1.5 seconds, dispatches a
 * SplashDelayTask built with this activity; enterMain opens MainActivity and closes the splash.
 * onDestroy removes the pending message so the task cannot run after the screen is gone.
 */
package com.zalrotix.wantrail;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

public class SplashActivity extends Activity {
	private Handler handler = new Handler();

	/**
	 * The message carries the task as its callback and what 1000, the code onDestroy cancels by;
	 * the handler runs the task 1500 ms after posting.
	 */
	private void scheduleEnter() {
		Message message = Message.obtain(handler, new SplashDelayTask(this));
		message.what = 1000;

		handler.sendMessageDelayed(message, 1500);
	}

	final void enterMain() {
		Intent newIntent = new Intent(SplashActivity.this, MainActivity.class);
		startActivity(newIntent);
		// Finishing keeps the splash out of the back stack, so back from MainActivity does not
		// return here.
		finish();
	}

	/**
	 * Returns this package's versionName, or null if the lookup throws NameNotFoundException;
	 * onCreate shows the label, as "V " plus the name, only for a non-null result.
	 */
	public String getVersionName() {
		String version = null;
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					"com.zalrotix.wantrail", PackageManager.GET_CONFIGURATIONS);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	@Override
	protected void onDestroy() {
		handler.removeMessages(1000);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		scheduleEnter();

		String verName = getVersionName();
		if (verName != null) {
			TextView verNameView = (TextView) findViewById(R.id.verName);
			StringBuilder sb = new StringBuilder("V ");
			sb.append(verName);
			verNameView.setText(sb.toString());
			verNameView.setVisibility(View.VISIBLE);
		}
	}
}
