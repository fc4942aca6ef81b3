/*
 * Declares request methods that report through a RouteResultCallback; the GET variant also takes a
 * JsonParser for the response body.
 */
package com.zalrotix.map.http;

import com.zalrotix.map.parse.json.JsonParser;
import com.zalrotix.map.route.RouteResultCallback;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

public interface HttpApi {
	public void execute(HttpPost post, RouteResultCallback handler);

	public void execute(HttpGet get, RouteResultCallback handler,
			JsonParser parser);
}
