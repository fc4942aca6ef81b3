/*
 * Moves SlideSwitch.slidePosition from start to end in 5-pixel steps 10 ms apart, calling
 * postInvalidate so the switch redraws even when this runs off the UI thread. When animating, it
 * ends at endPos with state 1 if the position is past 35, else 0. With animate 0 it only sets
 * state 2.
 */
package com.zalrotix.view;

import android.util.Log;

class SlideAnimator implements Runnable {

	final SlideSwitch slideSwitch;
	private int startPos;
	private int   endPos;
	private int   animate;
	/**
	 * @param startX
	 *            开始的x坐标
	 * @param endX
	 *            结束的x坐标
	 */
	public SlideAnimator(SlideSwitch ss, float startX, float endX, int animate) {
		slideSwitch=ss;
		this.startPos = (int) startX;
		this.endPos = (int) endX;
		this.animate =animate;
	}

	public void run() {
		int step = 5;
		if (endPos > startPos) {
			step = 5;
		} else {
			step = -5;
		}

		if (animate != 0) {
			Log.d("SlideSwitch", "start Animation: [ " + startPos + " , "+ endPos + " ]");
			int i = startPos + step;
			// Stops once within 5 of the end; from 0 to 20 it sets 5 and 10, then jumps to 20
			// below.
			while (Math.abs(i - endPos) > 5) {
				slideSwitch.slidePosition = i;
				slideSwitch.slideState = 2;
				slideSwitch.postInvalidate();
				i += step;
				try {
					// Blocks whichever thread runs this for 10 ms per step.
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			slideSwitch.slidePosition =endPos;
			slideSwitch.slideState =slideSwitch.slidePosition > 35 ? 1 : 0;
			slideSwitch.postInvalidate();
		} else {
			slideSwitch.slideState = 2;
			slideSwitch.postInvalidate();
		}

	}

}
