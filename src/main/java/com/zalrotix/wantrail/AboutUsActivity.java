/*
 * Shows the about screen from its layout and wires the back view to a listener that finishes this
 * activity.
 */
package com.zalrotix.wantrail;

import android.app.Activity;
import android.os.Bundle;

public class AboutUsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us_activity);

		findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
