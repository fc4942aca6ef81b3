/*
 * Draws a gray speech bubble with the title in white, and a downward arrow whose tip sits on a
 * geographic point. layoutBubble measures the title and returns the bubble's box relative to that
 * point. As a side effect it sets textOffset, which draw then uses to place the text. createPath
 * calls layoutBubble and also stores the screen point, so draw must call createPath before it
 * places the text. onTouchEvent rebuilds the same path and hit-tests it.
 */
package com.zalrotix.map.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.zalrotix.map.data.RotatedMapBox;
import com.zalrotix.map.model.MapLatLon;
import com.zalrotix.map.model.MapPixPoint;
import com.zalrotix.map.model.MapPixRect;

public class MapInfoWindow extends OverlayObject {
	private boolean visible = false;
	private MapLatLon position = null;
	/**
	 * Offset from the anchor point to the text baseline. layoutBubble fills it in, and the options
	 * constructor creates it.
	 */
	private MapPixPoint textOffset = null;
	private MapPixPoint screenPoint = null;

	public MapInfoWindow() {

	}

	/**
	 * Copies the position only when the options say one was set, so without it the window stays
	 * hidden.
	 */
	public MapInfoWindow(InfoWindowOptions options){
		if (options.hasPosition) {
			this.position = new MapLatLon(options.position.lat,
					options.position.lon);
		}
		setTitle(options.getTitle());

		textOffset = new MapPixPoint(0, 0);
	}
	/**
	 * Example: for text bounds 100 by 20 px, the margin is 10. The box then runs from x -60 to 60
	 * and from y -40 to 0, and the text offset is (-50, -15.5).
	 */
	private MapPixRect layoutBubble() {
		Paint paint = new Paint();
		paint.setTextSize(30);
		String str = getTitle();
		Rect rect = new Rect();
		paint.getTextBounds(str, 0, str.length(), rect);

		float margin = (float) rect.height() / 2; // 边距为文字高度的一半
		float x1 = -((float) rect.width() / 2 + margin);// 矩形框的左边
		float y1 = -(rect.height() + 2 * margin);// 矩形框的上边
		float x2 = ((float) rect.width() / 2 + margin);// 矩形框的右边
		float y2 = 0;// 矩形框的下边
		
		textOffset.x = -(float)rect.width() / 2;
		// With y2 at 0 this gives -(2h - 10)/2 - 0.5. That is the baseline inside the bubble body,
		// above the 10 px arrow.
		textOffset.y = -(y2 - 10 - y1)/2 - 0.5f;
		return new MapPixRect(x1, x2, y1, y2);
	}
	
	/**
	 * The points run clockwise: across the top, down the right side to 10 px above the anchor,
	 * then in to the arrow tip at the anchor and back out. The bottom 10 px of the layout box is
	 * left for the arrow.
	 */
	protected Path createPath(RotatedMapBox mapBox) {
		Path path = new Path();
		path.reset();

		MapPixRect rect = layoutBubble();
		// Also cached in a field, because draw reads screenPoint after this call to position the
		// text.
		screenPoint = mapBox.getScreenDrawPixPoint(position);

		// Bubble outline with an arrow pointing down to the location
		path.moveTo((screenPoint.x + rect.left), (screenPoint.y + rect.top));
		path.lineTo((screenPoint.x + rect.right), (screenPoint.y + rect.top));
		path.lineTo((screenPoint.x + rect.right), (screenPoint.y + rect.bottom - 10));
		path.lineTo((screenPoint.x + 5), (screenPoint.y + rect.bottom - 10));
		path.lineTo((screenPoint.x), screenPoint.y);
		path.lineTo((screenPoint.x - 5), (screenPoint.y + rect.bottom - 10));
		path.lineTo((screenPoint.x + rect.left), (screenPoint.y + rect.bottom - 10));
		path.close();
		return path;
	}

	@Override
	public void draw(Canvas canvas, RotatedMapBox mapBox) {
		if (position == null) {
			this.visible =false;
		} else {
			Paint paint = new Paint();
			paint.setColor(Color.GRAY);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			// The path must be built first: it refreshes screenPoint and textOffset, which the
			// next lines use.
			canvas.drawPath(createPath(mapBox), paint);
			paint.setColor(Color.WHITE);
			paint.setTextSize(30);
			
			float tx = screenPoint.x + textOffset.x;
			float ty = screenPoint.y + textOffset.y;
			String str = getTitle();
			canvas.drawText(str, 0, str.length(), tx, ty, paint);
			this.visible = true;
			
		}
	}

	@Override
	public boolean onTouchEvent(PointF event, RotatedMapBox mapBox) {
		// Like draw(), a window without a position shows nothing and so takes no touch.
		if (position == null) {
			return false;
		}
		// Rebuilding the path uses the current map state. It also refreshes screenPoint and
		// textOffset.
		Path path = createPath(mapBox);
		Region mRegion = new Region();
		RectF mRect = new RectF();
		path.computeBounds(mRect, true);
		// Region.setPath needs a clip region, so the path's own bounds are used. The test point is
		// then cut down to whole pixels.
		mRegion.setPath(path, new Region((int) mRect.left, (int) mRect.top, (int) mRect.right, (int) mRect.bottom));
		return mRegion.contains((int)event.x, (int)event.y);
	}

	

}
