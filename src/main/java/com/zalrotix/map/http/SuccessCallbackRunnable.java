/*
 * Posted to the HttpUtils handler after a 200 response; it reports code 0 and the parsed list to
 * the callback.
 */
package com.zalrotix.map.http;

import com.zalrotix.map.route.RouteResultCallback;

import java.util.List;

class SuccessCallbackRunnable implements Runnable {

	final HttpGetTask task;

	private final RouteResultCallback callback;
	private final List list;

	SuccessCallbackRunnable(HttpGetTask task, RouteResultCallback callback,
			List list) {
		this.task = task;
		this.callback = callback;
		this.list = list;
	}


	@Override
	public void run() {
		callback.onResultBack(0, list);
	}

}
