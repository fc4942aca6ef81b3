/*
 * Dialog click callback that, whatever button index is passed, asks the main activity to start its
 * update service.
 */
package com.zalrotix.wantrail;

import android.content.DialogInterface;

/**
 * 升级确认回调
 */
class ConfirmDialogListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	ConfirmDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startUpdateService();
	}

}
