package com.zalrotix.callback;

/**
 * Told of a result given as a string, such as the picked menu item.
 */
public interface StringCallback {
	/**
	 * Receives the result string; what it holds depends on the caller.
	 */
	void onResult(String result);
}
