/*
 * Click listener that closes the AboutUsActivity it was built with when its view is tapped.
 */
package com.zalrotix.wantrail;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final AboutUsActivity activity;

	BackClickListener(AboutUsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
