/*
 * Checks the projection of RotatedMapBox directly: lat/lon to screen pixels and back, added turns,
 * the drawn rectangle, zoom limits and copies. box builds a 400 x 600 px box at density 2 and zoom
 * 4, so one metre is 4 px about the centre (200, 300). NORTH and EAST lie 10 m away, i.e. 40 px,
 * which gives every expected coordinate below.
 */
package com.zalrotix.map;

import com.zalrotix.map.data.RotatedMapBox;
import com.zalrotix.map.model.MapLatLon;
import com.zalrotix.map.model.MapPixPoint;
import com.zalrotix.map.model.MapRect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The projection rules of the native core, through RotatedMapBox (one live state per process). */
@RunWith(RobolectricTestRunner.class)
public class ProjectionTest {
	static final double LAT = 30.65, LON = 104.06;
	// 10 m north and 10 m east of the centre
	static final MapLatLon NORTH = new MapLatLon(LAT + 10 / 110540.0, LON);
	static final MapLatLon EAST = new MapLatLon(LAT, LON + 10 / (111320 * Math.cos(Math.toRadians(LAT))));

	/** A 400 x 600 px box at density 2 and zoom 4: 4 px a metre, unturned. */
	static RotatedMapBox box() {
		RotatedMapBox box = new RotatedMapBox.RotatedBoxBuilder().setZoom(4).setLocation(LON, LAT)
				.setMapBoundingBox(new MapRect()).build();
		box.setDensity(2);
		box.setPixelWidthHeigth(400, 600);
		box.setMapMinZoom(2);
		box.setMapMaxZoom(15);
		box.setMapAngleOffset(0);
		return box;
	}

	static void assertAt(float x, float y, MapPixPoint p) {
		assertEquals(x, p.x, 0.01);
		assertEquals(y, p.y, 0.01);
	}

	@Test
	public void screenPositionFollowsZoomAndAddedAngleAndRoundTrips() {
		RotatedMapBox box = box();
		// NORTH lands 40 px above the centre and EAST 40 px to its right.
		assertAt(200, 260, box.getScreenDrawPixPoint(NORTH));
		assertAt(240, 300, box.getMapPixPoint(EAST));
		// Half the height, 300 px at 4 px a metre, is 75 m below the centre. Half the width, 200
		// px, is 50 m, five times EAST's 10 m, so the edge is EAST.lon plus four more of its
		// steps.
		MapRect screen = box.getCurrentMapDrawRect(); // 100 m across, 150 m down
		assertEquals(LAT - 75 / 110540.0, screen.minLat, 1e-9);
		assertEquals(EAST.lon + 4 * (EAST.lon - LON), screen.maxLon, 1e-9);

		// Two turns of 30 add up to 60 degrees. EAST, 40 px right, moves to (200 + 40 cos 60, 300
		// + 40 sin 60) = (220, 334.64), clockwise on screen, while the no-rotate call still gives
		// (240, 300).
		box.setRotateChanged(30);
		box.setRotateChanged(30);
		assertAt(220, 300 + 40 * (float) Math.sin(Math.PI / 3), box.getScreenDrawPixPoint(EAST));
		assertAt(240, 300, box.getMapPixPointNoRoate(EAST, 0));
		// Screen-to-map must invert map-to-screen under the turn, to 1e-9 degrees, and the centre
		// pixel maps back to the centre.
		MapLatLon back = box.getMapLatLonFromScreenPixPoint(box.getMapPixPoint(NORTH));
		assertEquals(NORTH.lat, back.lat, 1e-9);
		assertEquals(NORTH.lon, back.lon, 1e-9);
		back = box.getMapLatLon(new MapPixPoint(200, 300));
		assertEquals(LAT, back.lat, 1e-9);
		assertEquals(LON, back.lon, 1e-9);

		box.setMapAngleOffset(90); // whatever the turn before, the map now stands at -90
		assertEquals(-90, box.getRotate(), 1e-3);
		// At -90, EAST's 40 px to the right turns into 40 px up, (200, 260).
		assertAt(200, 260, box.getScreenDrawPixPoint(EAST));
	}

	@Test
	public void zoomIsClampedAndDrawCopyStaysPut() {
		RotatedMapBox box = box();
		// Zoom is clamped into [min, max], and raising the minimum above the current zoom lifts
		// the zoom with it.
		box.setMapZoom(20);
		assertEquals(15, box.getMapZoom(), 1e-6);
		box.setMapZoom(1);
		assertEquals(2, box.getMapZoom(), 1e-6);
		box.setMapMinZoom(3);
		assertEquals(3, box.getMapZoom(), 1e-6);

		box.setMapZoom(4);
		// The copy keeps its own state: later zoom, pan and turn on box leave it at zoom 4,
		// drawing NORTH at (200, 260) and 20 m as 80 px.
		RotatedMapBox copy = box.copy();
		box.setMapZoom(8);
		box.moveCenterPix(50, 0);
		box.setRotateChanged(45);
		assertEquals(4, copy.getMapZoom(), 1e-6);
		assertAt(200, 260, copy.getScreenDrawPixPoint(NORTH));
		assertEquals(80, copy.getScreenPixFromMeters(20), 1e-3);
		assertEquals(8, box.getMapZoom(), 1e-6);
		// moveCenterPix(50, 0) at zoom 8 shifts the centre 50 / 8 = 6.25 m west, so that point now
		// draws at (200, 300); the later 45-degree turn leaves the centre pixel where it is.
		assertAt(200, 300, box.copy().getScreenDrawPixPoint(new MapLatLon(LAT, LON - 50 / 8.0 / 111320 / Math.cos(Math.toRadians(LAT)))));
	}
}
