/*
 * Base type for map layers: subclasses must implement init and destroy, while drawing defaults to
 * nothing and taps default to not hit.
 */
package com.zalrotix.map.layer;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.zalrotix.map.QMapView;
import com.zalrotix.map.data.RotatedMapBox;

public abstract class QMapLayer
{
	public abstract void initLayer(QMapView mapView);
	public abstract void destroyLayer();
	
	public void onPrepareBufferImage(Canvas canvas, RotatedMapBox mapBox) {}
	
	public boolean onSingleTap(PointF point, RotatedMapBox mapBox, LayerClickResult clickResult){ return false; }
	
}
