/*
 * Drives the location layer's animation: message 1 refreshes it and reschedules itself every 100
 * ms until the messages are removed.
 */
package com.zalrotix.map.layer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LocationRefreshHandler extends Handler {

		final QLocationMapLayer layer;

		public LocationRefreshHandler(QLocationMapLayer layer,
				Looper looper) {
			super(looper);
			this.layer = layer;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				layer.refreshLocation();
				sendEmptyMessageDelayed(1, 100);
				break;
			default:
				break;
			}
		}
}
