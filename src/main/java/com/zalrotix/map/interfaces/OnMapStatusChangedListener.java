/*
 * Single-method callback that receives a map status given as an int.
 */
package com.zalrotix.map.interfaces;

public interface OnMapStatusChangedListener {
	void onMapStatusChanged(int status);
}
