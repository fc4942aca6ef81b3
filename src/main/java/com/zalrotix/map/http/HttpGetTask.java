/*
 * Performs one HTTP GET on a worker thread, parses a 200 response body into a list with the given
 * JsonParser, and posts the outcome to the HttpUtils handler. Success posts a
 * SuccessCallbackRunnable, while non-200 responses and I/O failures fall through to one
 * ErrorCallbackRunnable carrying a code.
 */
package com.zalrotix.map.http;

import com.zalrotix.map.parse.json.JsonParser;
import com.zalrotix.map.route.RouteResultCallback;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class HttpGetTask implements Runnable {
	final HttpUtils utils;

	private final HttpGet get;
	private final JsonParser parser;
	private final RouteResultCallback callback;

	HttpGetTask(HttpUtils utils, HttpGet get, JsonParser parser,
			RouteResultCallback callback) {
		this.utils = utils;
		this.get = get;
		this.parser = parser;
		this.callback = callback;
	}

	@Override
	public void run() {
		int code = -1;
		try {
			HttpResponse response = new DefaultHttpClient().execute(get);
			if (response.getStatusLine().getStatusCode() == 200) {

				String jsonStr = EntityUtils.toString(response.getEntity());

				List list = parser.getListFromJson(jsonStr);

				utils.handler.post(new SuccessCallbackRunnable(this, callback,
						list));

				// Returning here means a success never also posts the error callback below.
				return;

			} else {
				get.abort();
				// A non-200 status is passed on as the error code, e.g. 404; the -1 and -2 below
				// mark protocol and I/O failures.
				code = response.getStatusLine().getStatusCode();
			}

		} catch (ClientProtocolException e) {
			code = -1;
			e.printStackTrace();
		} catch (IOException e) {
			code = -2;
			e.printStackTrace();
		}

		utils.handler.post(new ErrorCallbackRunnable(this, callback, code));
	}

}
