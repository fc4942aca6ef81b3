/*
 * Receives the outcome of a route search as a result code and a list.
 */
package com.zalrotix.map.route;

import java.util.List;

public interface RouteResultCallback {
	public void onResultBack(int resultCode, List results);
}
