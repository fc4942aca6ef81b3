/*
 * Dialog click callback whose onClick is empty, so choosing this button starts no update work.
 */
package com.zalrotix.wantrail;

import android.content.DialogInterface;

/**
 * 升级取消回调
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	DismissDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
