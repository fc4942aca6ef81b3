/*
 * Draws the current-location marker: a pulsing ring plus an arrow bitmap turned to the heading.
 * updateLocation sets the position and heading, and draw shows nothing until it has been called.
 * changeCircleLooper moves the pulse one step per call, and draw shows the ring at its current
 * radius and alpha. The arrow turns by the map's compass angle plus the bearing, so it points the
 * right way on a rotated map.
 */
package com.zalrotix.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zalrotix.map.data.RotatedMapBox;
import com.zalrotix.map.model.MapLatLon;
import com.zalrotix.map.model.MapPixPoint;
import com.zalrotix.map.util.CommonTools;

public class MapLocationOverLay extends OverlayObject {
	private Context context = null;
	private boolean hasLocation = false;
	private MapLatLon location = null;
	private int bearing = 0;
	private RectF bounds = null;
	/**
	 * Loaded from assets in the constructor and drawn in every draw.
	 */
	private Bitmap arrowBitmap = null;
	private Bitmap secondaryBitmap = null;
	Paint bitmapPaint = null;

	private float circleMeters = 10;// 单位：米
	private float innerRadius = 10;// 内圆半径

	private float outerRadius = 10;// 最外层圆半径

	private int fillAlpha = 10;
	private int loopCount = 0;
    private float[] ringRadii = new float[] {18,38,58};
	/**
	 * Screen-pixel radius and paint alpha of the pulse ring, changed by changeCircleLooper.
	 */
	private float pulseRadius = 5;
	private int pulseAlpha = 200;
	public MapLocationOverLay(Context ctx) {

		this.context = ctx;
		this.arrowBitmap = CommonTools.getImageFromAssetsFile(context,
				          "navi_click.png");
		this.bearing = 0;

		bitmapPaint = new Paint();
		bitmapPaint.setFilterBitmap(true);
		bitmapPaint.setAntiAlias(true);

	}
    public void changeCircleFillColorAlpha(int fillAlpha) {
    	this.fillAlpha = fillAlpha;
    }
	
    /**
     * Each call grows the ring by 5 px and fades it by 10 alpha. Starting from radius 5 and alpha
     * 200, the 21st call takes alpha to -10, and it resets to 5 and 200. So the ring grows to at
     * most 105 px before it starts again.
     */
    public void changeCircleLooper() {
    	loopCount++;
    	pulseRadius = pulseRadius + 5;   //改变半径
    	pulseAlpha = pulseAlpha - 10;    //改变透明度
    	if (pulseAlpha < 0) {
			pulseAlpha = 200;
			pulseRadius = 5;
		}
    }
	@Override
	public void draw(Canvas canvas, RotatedMapBox mapBox) {
		if (location == null) {
			hasLocation = false;
			return;
		}
		MapPixPoint pixPoint = mapBox.getScreenDrawPixPoint(location);

		
		
		// A 10 px red ring is drawn first, then a 3 px white ring on the same circle, which gives
		// a white line along the middle of the red band.
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		int color_red = 0xFFFF1A1A;
		paint.setColor(color_red);
		paint.setStrokeWidth(10f);
	    paint.setAlpha(pulseAlpha);	   
	    paint.setAntiAlias(true);
	    paint.setDither(true);
		canvas.drawCircle(pixPoint.x, pixPoint.y, pulseRadius, paint);
		
		paint.setColor(Color.WHITE);
		paint.setAlpha(pulseAlpha);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(3f);
		canvas.drawCircle(pixPoint.x, pixPoint.y, pulseRadius, paint);

		// The bitmap size is scaled by the density on x for both axes, so the arrow keeps its
		// aspect ratio.
		float bmWidth = arrowBitmap.getWidth() * mapBox.getDensityX();
		float bmHeight = arrowBitmap.getHeight() * mapBox.getDensityX();
		// The clip box is twice the arrow's size, so the arrow still fits when turned to any
		// angle. A square of half-side s/2 spans at most s/2·√2 from center, which is less than s.
		float left = pixPoint.x - bmWidth;
		float top = pixPoint.y - bmHeight;
		float right = pixPoint.x + bmWidth;
		float bottom = pixPoint.y + bmHeight;
		bounds = new RectF(left, top, right, bottom);
		int mapAngle = mapBox.getMapCompassAngle();

		// save and restore keep the clip and rotation from affecting later overlays.
		canvas.save();
		canvas.clipRect(bounds);
		// canvas.rotate takes degrees, so bearing is in degrees and is added to the map's compass
		// angle.
		canvas.rotate(mapAngle + this.bearing, pixPoint.x, pixPoint.y);
		canvas.drawBitmap(arrowBitmap, null, new RectF(pixPoint.x - bmWidth/2, pixPoint.y - bmHeight/2,
				pixPoint.x + bmWidth/2, pixPoint.y + bmHeight/2), bitmapPaint);
		canvas.restore();

		this.hasLocation = true;
	}

	public void setLocationImage() {

	}

	public void setCircleMeters(float radiusMeters) {
		this.circleMeters = radiusMeters;
	}

	//
	// 定位图层更新函数
	//

	public void updateLocation(double lat, double lon, int angle) {

		// 更新地理位置
		if (location == null) {
			location = new MapLatLon();
		}
		location.lat = lat;
		location.lon = lon;
		this.bearing = angle;
	}

}
