/*
 * Builds GET URLs for route searches and hands each one, with a new RouteParser and the caller's
 * callback, to a shared HttpUtils instance. The host comes from the system property
 * wantrail.server, falling back to a fixed address. searchRoute sends every RouteRequest field to
 * the route path. searchRoute2ForTest calls a different path with only the start and end
 * coordinates.
 */
package com.zalrotix.map.route;

import com.zalrotix.map.http.HttpUtils;
import com.zalrotix.map.parse.json.RouteParser;

import org.apache.http.client.methods.HttpGet;

public class RouteUtils {
	
	private HttpUtils httpUtils = null;
	
	public RouteUtils(){
		httpUtils = new HttpUtils();
	}
	
	private HttpGet buildRouteRequest(RouteRequest request){
		StringBuffer urlBuffer = new StringBuffer();
		// The property is read on every call, so changing it affects only later requests.
		urlBuffer.append("http://" + System.getProperty("wantrail.server", "203.0.113.10") + "/GatherMall/route");
		urlBuffer.append("?mallId=" + request.mallId);
		// Values are appended with Java's default string conversion, so a coordinate of 1.5
		// becomes "1.5" and floors appear as plain integers.
		urlBuffer.append("&&xStart=" + request.xStart);
		urlBuffer.append("&&yStart=" + request.yStart);
		urlBuffer.append("&&floorStart=" + request.floorStart);
		urlBuffer.append("&&xEnd=" + request.xEnd);
		urlBuffer.append("&&yEnd=" + request.yEnd);
		urlBuffer.append("&&floorEnd=" + request.floorEnd);
		urlBuffer.append("&&rule=" + request.rule);
		return new HttpGet(urlBuffer.toString());
	}
	
	public void searchRoute(RouteRequest request, RouteResultCallback callback){
		HttpGet httpGet =  buildRouteRequest(request);
		httpUtils.execute(httpGet, callback, new RouteParser());
	}
	
	public void searchRoute2ForTest(RouteRequest request, RouteResultCallback callback){
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append("http://" + System.getProperty("wantrail.server", "203.0.113.10") + "/mapTest/route");
		urlBuffer.append("?xStart=" + request.xStart);
		urlBuffer.append("&&yStart=" + request.yStart);
		urlBuffer.append("&&xEnd=" + request.xEnd);
		urlBuffer.append("&&yEnd=" + request.yEnd);
		HttpGet httpGet = new HttpGet(urlBuffer.toString());
		httpUtils.execute(httpGet, callback, new RouteParser());
	}
}
