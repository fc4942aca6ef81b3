/*
 * Holds one straight road piece by its start and end points.
 */
package com.zalrotix.map.route;

import com.zalrotix.map.model.MapLatLon;

class RoadSegment {
	
    final MapLatLonCorrectOnRoad road;
	MapLatLon start;
	MapLatLon end;
	
	RoadSegment(MapLatLonCorrectOnRoad road) {
		super();
		this.road = road;
	}
}
