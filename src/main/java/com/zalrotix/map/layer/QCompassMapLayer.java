/*
 * Draws a rotating compass image in the top-left corner when visible, turning it by the map box's
 * compass angle around the image centre. The bitmap is loaded from the compass.png asset at init
 * and reloaded on the next visible draw if destroyLayer has released it.
 */
package com.zalrotix.map.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zalrotix.map.QMapView;
import com.zalrotix.map.data.RotatedMapBox;
import com.zalrotix.map.overlay.BitmapDescriptor;
import com.zalrotix.map.overlay.BitmapDescriptorFactory;

public class QCompassMapLayer extends QMapLayer {

	private Context context = null;
	private boolean visible = false;
	private BitmapDescriptor compassBitmap = null;
	private RectF compassRect = null;

	@Override
	public void destroyLayer() {

		if (this.compassBitmap != null) {
			compassBitmap.recycle();
			compassBitmap = null;
		}
	}

	@Override
	public void initLayer(QMapView mapView) {
		context = mapView.getContext();
		compassBitmap = BitmapDescriptorFactory.fromAsset(context,
				"compass.png");
	}

	public boolean isVisible() {
		return visible;
	}

	@Override
	public void onPrepareBufferImage(Canvas canvas, RotatedMapBox mapBox) {

		if (this.visible) {
			if (compassBitmap == null) {
				compassBitmap = BitmapDescriptorFactory.fromAsset(context,
						"compass.png");
			}
			try {
		         float w =  compassBitmap.getWidth()*mapBox.getDensityX();
		         float h =  compassBitmap.getHeight()*mapBox.getDensityX();
		         float padding = 18 * mapBox.getDensityX();
				// The clip rect is built once from the first frame's density, e.g. a 40x40 bitmap
				// at density 2 gives w=h=80, padding 36 and rect (16,16,116,116).
				if (compassRect == null) {
					compassRect = new RectF(8 * mapBox.getDensityX(),
							8 * mapBox.getDensityX(), w+ padding,
							h+padding);
				}
		         // the compass image is inset by half the padding on each side
		         float offset = padding / 2f;
				int angle =mapBox.getMapCompassAngle();
				// save and restore keep the clip and rotation from reaching drawing done after
				// this method.
				canvas.save();
				canvas.clipRect(compassRect);

				 // With the example sizes the image occupies (18,18)-(98,98) and the pivot (58,58)
				 // is its centre, so the rotation turns it in place.
				 canvas.rotate(angle, w / 2f + offset, h / 2f + offset);

				Paint paint = new Paint();
				paint.setFilterBitmap(true);
				paint.setAntiAlias(true);

				RectF dst = new RectF(offset, offset, w + offset, h + offset);

				canvas.drawBitmap(compassBitmap.getBitmap(), null, dst, paint);

				canvas.restore();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

}
