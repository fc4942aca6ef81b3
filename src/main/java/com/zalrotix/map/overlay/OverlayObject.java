/*
 * Base class for everything drawn over the map. Subclasses must implement draw; onTouchEvent
 * returns false unless a subclass overrides it. Each object also carries an optional title and tag
 * string.
 */
package com.zalrotix.map.overlay;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.zalrotix.map.data.RotatedMapBox;

public abstract class OverlayObject {
	private String title = null;
    private String tag = null;
    public abstract void draw(Canvas canvas, RotatedMapBox mapBox);

    /**
     * Returning false means the overlay does not take the touch.
     */
    public boolean onTouchEvent(PointF event, RotatedMapBox mapBox){
    	return false;
    }
    public String getTag() {
		return this.tag;
	}

	public String getTitle() {
		return this.title;
	}
	public void setTag(String tag) {
		// A null tag throws here, while setTitle accepts null.
		this.tag = new String(tag);
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
