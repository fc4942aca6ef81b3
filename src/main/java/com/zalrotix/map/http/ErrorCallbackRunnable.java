/*
 * Posted to the HttpUtils handler by HttpGetTask on failure; it hands the callback the error code
 * with a null result list.
 */
package com.zalrotix.map.http;

import com.zalrotix.map.route.RouteResultCallback;

class ErrorCallbackRunnable implements Runnable {

	final HttpGetTask task;

	private final RouteResultCallback callback;
	private final int code;

	ErrorCallbackRunnable(HttpGetTask task, RouteResultCallback callback,
			int code) {
		this.task = task;
		this.callback = callback;
		this.code = code;
	}

	@Override
	public void run() {
		callback.onResultBack(code, null);
	}

}
