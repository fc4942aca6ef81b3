/*
 * Callback receiving a SlideSwitch and an int state.
 */
package com.zalrotix.view;

public interface SlideSwitchListener {
	void onSlideChanged(SlideSwitch slide, int state);
}
