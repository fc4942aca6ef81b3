/*
 * Receives the tapped coordinate and the point or polygon hit on the base layer.
 */
package com.zalrotix.map.interfaces;

import com.zalrotix.map.model.MapLatLon;
import com.zalrotix.map.model.MapNode;

public interface OnMainMapLayerSingleTapListener {
	public boolean onClick(MapLatLon latlon, MapNode node);
}
