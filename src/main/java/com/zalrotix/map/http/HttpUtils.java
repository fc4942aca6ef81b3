/*
 * Runs each GET request on a new thread and routes results back through a Handler, which binds to
 * the looper of the thread that constructs HttpUtils, so callbacks run on that thread.
 */
package com.zalrotix.map.http;

import android.annotation.SuppressLint;
import android.os.Handler;

import com.zalrotix.map.parse.json.JsonParser;
import com.zalrotix.map.route.RouteResultCallback;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

public class HttpUtils implements HttpApi {
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler();

	@Override
	public void execute(HttpPost post, RouteResultCallback handler) {

	}

	@Override
	public void execute(HttpGet get, RouteResultCallback callback,
			JsonParser parser) {
		new Thread(new HttpGetTask(this, get, parser, callback)).start();
	}

}
