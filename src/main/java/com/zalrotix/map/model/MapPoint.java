/*
 * Draws a point feature at its projected screen position, as a logo bitmap or, when no bitmap is
 * available, as its name. Each draw stores the drawn area in hitRect, and onTouchEvent tests
 * against it, so hit testing follows the last draw. Drawing is skipped whenever the map box's
 * show-level check rejects the node's showLevel.
 */
package com.zalrotix.map.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zalrotix.map.data.RotatedMapBox;
import com.zalrotix.map.util.CommonTools;

public class MapPoint extends MapNode{
	
	MapLatLon latLon = null;
	/**
	 * Marks that draw has run once; the logo is looked up only before that.
	 */
	private boolean drawn = false;
	private Bitmap logoBitmap = null;
	private RectF hitRect = null;
	private Rect textBounds = null;
	
	public MapPoint() {
		drawn = false;
	}
	
    
    private void drawLogo(Canvas canvas, RotatedMapBox mapBox)
    {
    	if (logoBitmap == null)
    		return;
    	int dialog_width = 56;
    	int dialog_height = 56;
    	int width = logoBitmap.getWidth();
    	int height = logoBitmap.getHeight();
    	// Bitmaps wider than 56 are drawn in a 56x56 box, and narrower ones keep their own size.
    	// Example: 100x80 becomes 56x56, while 40x30 stays 40x30.
    	if (width > dialog_width)
    	{
    		width = dialog_width;
    		height = dialog_width;
    	} else
    	{
    		dialog_width = width;
    		dialog_height = height;
    	}
    	
    	MapPixPoint imgPixPoint = mapBox.getScreenDrawPixPoint(latLon);
    	float left = imgPixPoint.x - (float)width / 2;
    	float top = imgPixPoint.y - (float)dialog_height / 2;
    	float right = imgPixPoint.x + (float)width / 2;
    	float bottom = imgPixPoint.y + (float)dialog_height / 2;
    	
    	hitRect = new RectF(left, top, right, bottom);
    	
    	Paint paint = new Paint();
    	paint.setFilterBitmap(true);
    	canvas.drawBitmap(logoBitmap, null, hitRect, paint);
    }

	private void measureText(Paint img_paint, float fontSizeFactor)
	{
		// Bounds are measured once at 25 times the density and then reused, so a later density
		// change doesn't re-measure them.
		if (textBounds != null)
			return;

		textBounds = new Rect();
		img_paint.setTextSize(25.0F * fontSizeFactor);
		img_paint.getTextBounds(this.getName(), 0, this.getName().length(), textBounds);
	}

	private void drawName(Canvas canvas, RotatedMapBox mapBox)
	{
		Paint img_paint = new Paint();
		img_paint.setAntiAlias(true);

		float fontSizeFactor = mapBox.getDensityX();
		measureText(img_paint, fontSizeFactor);
		img_paint.setTextSize(25.0F * fontSizeFactor);

		float halfWidth = (float)textBounds.width() / 2;
		float halfHeight = (float)textBounds.height() / 2;

		MapPixPoint imgPixPoint = mapBox.getScreenDrawPixPoint(latLon);
		float left = imgPixPoint.x - halfWidth;
		// drawText takes a baseline, so putting it half the text height below the point centers
		// the text vertically.
		float top = imgPixPoint.y + halfHeight;

		hitRect = new RectF(imgPixPoint.x - halfWidth, imgPixPoint.y - halfHeight, halfWidth + imgPixPoint.x, halfHeight + imgPixPoint.y);

		canvas.drawText(this.getName(), left, top, img_paint);
	}

    
    public void draw(Context context, Canvas canvas, RotatedMapBox mapBox)
    {
		if (!mapBox.checkLogoOrNameShowLevel(getShowLevel()))
			return;

		// Only the first draw that passes the level check tries to load the logo; if that gives no
		// bitmap, every later draw shows the name.
		if (!drawn && getLogo() != null && logoBitmap == null) {
			logoBitmap = CommonTools.getResourcesBitmap(context, getLogo());
		}
		drawn = true;

		if (logoBitmap != null) {
			drawLogo(canvas, mapBox);
		} else {
			drawName(canvas, mapBox);
		}
    }
    
   
    public MapLatLon getLatLon()
    {
    	return this.latLon;
    }

	public boolean onTouchEvent(PointF touchPos, RotatedMapBox mapBox)
	{
		// Returns false until a draw has set hitRect.
		if (hitRect != null && hitRect.contains(touchPos.x, touchPos.y))
			return true;
		else
			return false;
	}
    
    public void setLatlon(double lon, double lat)
    {
    	latLon = new MapLatLon(lat, lon);
    }
    
    public void setLatlon(MapLatLon mapLatLon)
    {
    	latLon = mapLatLon;
    }

}
