package com.zalrotix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch: a tap slides the knob to the other end on a SlideAnimator thread and tells
 * the listener the new state (0 off, 1 on).
 */
public class SlideSwitch extends View {
	/** Knob offset in pixels: 0 at the off end, ON_POSITION at the on end. */
	static final int ON_POSITION = 40;

	int slidePosition = 0;
	/** 0 off, 1 on, 2 moving. */
	int slideState = 0;
	private SlideSwitchListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SlideSwitch(Context context) {
		super(context);
	}

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSlideSwitchListener(SlideSwitchListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP acts, so pressing alone changes nothing; taps while moving (state 2) are
		// ignored.
		if (event.getAction() == MotionEvent.ACTION_UP && slideState != 2) {
			int newState = slideState == 1 ? 0 : 1;
			int endPosition = newState == 1 ? ON_POSITION : 0;
			// Starts from the knob's current offset rather than from an end.
			new Thread(new SlideAnimator(this, slidePosition, endPosition, 1)).start();
			if (listener != null) {
				// The listener hears the new state at once, before the knob reaches its end.
				listener.onSlideChanged(this, newState);
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float height = getHeight();
		paint.setColor(slideState == 1 ? 0xFF4CAF50 : 0xFFBDBDBD);
		// The track is ON_POSITION plus one height wide, so a knob as wide as the view is tall
		// fits at both ends.
		canvas.drawRoundRect(new RectF(0, 0, ON_POSITION + height, height), height / 2, height / 2, paint);
		paint.setColor(0xFFFFFFFF);
		// A radius 2 px under half the height leaves a rim of track round the knob.
		canvas.drawCircle(slidePosition + height / 2, height / 2, height / 2 - 2, paint);
	}
}
