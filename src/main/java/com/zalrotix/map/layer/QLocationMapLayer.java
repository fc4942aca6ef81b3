/*
 * Draws the map view's location overlay when visible and animates it from a background
 * HandlerThread, whose handler calls refreshLocation every 100 ms while visible. initLayer creates
 * that thread and handler, so it must run before setVisible or destroyLayer.
 */
package com.zalrotix.map.layer;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.HandlerThread;

import com.zalrotix.map.QMapView;
import com.zalrotix.map.data.RotatedMapBox;
import com.zalrotix.map.overlay.MapLocationOverLay;

public class QLocationMapLayer extends QMapLayer {

	private QMapView mapView = null;
	private boolean visible = false;

	private Handler handler = null;

	@Override
	public void destroyLayer() {

		handler.removeMessages(1);
		// Quitting the looper ends the background thread, so the refresh loop cannot run again
		// after this.
		handler.getLooper().quit();

	}

	@Override
	public void initLayer(QMapView mapView) {
		this.mapView = mapView;

		HandlerThread handlerThread = new HandlerThread("QLocationMapLayer");
		handlerThread.start();
		handler = new LocationRefreshHandler(this, handlerThread.getLooper());
	}

	public boolean isVisible() {
		return visible;
	}

	@Override
	public void onPrepareBufferImage(Canvas canvas, RotatedMapBox mapBox) {

		if (this.visible) {
			try {
				MapLocationOverLay overlay = mapView.getMapLocationOverLay();
				if (overlay != null) {
					overlay.draw(canvas, mapBox);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * refresh location circle loop.
	 */
	final void refreshLocation() {
		// Runs on the background thread: it advances the circle animation, then asks the view to
		// redraw.
		try {
			MapLocationOverLay overlay = mapView.getMapLocationOverLay();
			if (overlay != null) {

				overlay.changeCircleLooper();

				mapView.refreshMap();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		if (this.visible) {
			// The pending-message check stops repeated setVisible(true) calls from starting
			// parallel refresh loops; the first refresh comes after 300 ms.
			if (!handler.hasMessages(1)) {
				handler.sendEmptyMessageDelayed(1, 300);
			}
		} else {
			handler.removeMessages(1);
		}
	}
}
