package com.zalrotix.map.route;

import android.os.Looper;

import com.zalrotix.map.ParseType.RouteResultInfo;
import com.zalrotix.map.QMapView;
import com.zalrotix.map.model.MapLatLon;
import com.zalrotix.map.overlay.Polyline;
import com.zalrotix.map.parse.json.RouteParser;
import com.zalrotix.stub.StubServer;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {

	private StubServer server;

	static class Recorder implements RouteResultCallback {
		/**
		 * Stays null until the callback runs, which is what search polls on.
		 */
		Integer code;
		List results;

		@Override
		public void onResultBack(int resultCode, List list) {
			code = resultCode;
			results = list;
		}
	}

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0, new File("stubs/www"));
		System.setProperty("wantrail.server", "127.0.0.1:" + server.getPort());
	}

	@After
	public void stopServer() {
		System.setProperty("wantrail.server", "127.0.0.1:1");
		server.stop();
	}

	/**
	 * x is the longitude and y the latitude, as the expected points show: the start (104.0605,
	 * 30.6478) comes back as lat 30.6478, lon 104.0605.
	 */
	private static RouteRequest request(double xs, double ys, int fs, double xe, double ye, int fe) {
		RouteRequest r = new RouteRequest();
		r.xStart = xs;
		r.yStart = ys;
		r.floorStart = fs;
		r.xEnd = xe;
		r.yEnd = ye;
		r.floorEnd = fe;
		return r;
	}

	private static Recorder search(RouteRequest request, boolean testPath) throws InterruptedException {
		Recorder r = new Recorder();
		if (testPath) {
			new RouteUtils().searchRoute2ForTest(request, r);
		} else {
			new RouteUtils().searchRoute(request, r);
		}
		// At most 250 rounds of 20 ms, about 5 s; each idle runs a callback posted to the main
		// looper. If none arrives, code is still null and the asserts in item fail.
		for (int i = 0; i < 250 && r.code == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return r;
	}

	private static RouteResultInfo item(Recorder r, int count, int i, int floor, String from, String to) {
		// Code 0 is success here, and the list must hold exactly count items.
		assertEquals(Integer.valueOf(0), r.code);
		assertEquals(count, r.results.size());
		RouteResultInfo info = (RouteResultInfo) r.results.get(i);
		assertEquals(floor, info.getFloor());
		assertEquals(from, info.getStartName());
		assertEquals(to, info.getEndName());
		return info;
	}

	private static void assertPoint(Object point, double lat, double lon) {
		assertEquals(lat, ((MapLatLon) point).lat, 1e-9);
		assertEquals(lon, ((MapLatLon) point).lon, 1e-9);
	}

	@Test
	public void searchRouteCallsBackWithServerItems() throws Exception {
		// A request on a single floor comes back as one item on floor 1, whose path runs from the
		// start point to the end point.
		RouteResultInfo one = item(search(request(104.0605, 30.6478, 1, 104.0615, 30.648, 1), false), 1, 0, 1, "start", "end");
		assertEquals(98.29, one.getLength(), 0.01);
		assertPoint(one.getPath().get(0), 30.6478, 104.0605);
		assertPoint(one.getPath().get(1), 30.648, 104.0615);

		// Going from floor 1 to floor 2 gives one item per floor, joined at mid, (30.65, 104.065):
		// the first item ends there and the second begins there.
		Recorder split = search(request(104.06, 30.64, 1, 104.07, 30.66, 2), false);
		assertPoint(item(split, 2, 0, 1, "start", "mid").getPath().get(1), 30.65, 104.065);
		assertPoint(item(split, 2, 1, 2, "mid", "end").getPath().get(0), 30.65, 104.065);

		// The test path sends no floors, so the stand-in gives one item on floor 0.
		Recorder test = search(request(104.06, 30.64, 1, 104.07, 30.66, 2), true);
		assertPoint(item(test, 1, 0, 0, "start", "end").getPath().get(1), 30.66, 104.07);
	}

	@Test
	public void searchRouteReportsStatusOrIoFailure() throws Exception {
		// A path prefix puts the route under the stand-in's file folder, where nothing is found.
		System.setProperty("wantrail.server", "127.0.0.1:" + server.getPort() + "/none");
		// A route that is not found surfaces the HTTP status, 404, with a null list.
		Recorder missing = search(request(104.06, 30.64, 1, 104.07, 30.66, 1), false);
		assertEquals(Integer.valueOf(404), missing.code);
		assertNull(missing.results);

		// Port 1 has no listener here, and the connection failure arrives as code -2.
		System.setProperty("wantrail.server", "127.0.0.1:1");
		assertEquals(Integer.valueOf(-2), search(request(104.06, 30.64, 1, 104.07, 30.66, 1), false).code);
	}

	@Test(expected = RuntimeException.class)
	public void malformedRouteJsonThrowsUnchecked() {
		// Truncated JSON must surface as an unchecked exception rather than as a null or partial
		// list.
		new RouteParser().getListFromJson("[{\"path\":[[1,");
	}

	@Test
	public void roadSnapsToNearestSegmentAndDrawsEach() {
		MapLatLonCorrectOnRoad road = new MapLatLonCorrectOnRoad();
		// The road lines are loaded from the application's data before any point is snapped.
		road.initCorrectRoadLists(RuntimeEnvironment.getApplication());
		// Beside the first corridor (lat 30.6478): the foot of the perpendicular.
		assertPoint(road.getCorrectLatlon(new MapLatLon(30.64783, 104.0609)), 30.6478, 104.0609);
		// South of the last one, past its end at lat 30.64758: that end.
		assertPoint(road.getCorrectLatlon(new MapLatLon(30.6474, 104.06163)), 30.64758, 104.06163);

		QMapView view = new QMapView(RuntimeEnvironment.getApplication());
		// testCorrectRoad adds one Polyline to the view's overlay data for each road line.
		road.testCorrectRoad(view.getMap());
		// road.geojson holds five two-point lines.
		assertEquals(5, view.getOverLayMarkerData().size());
		for (int i = 0; i < 5; i++) {
			assertTrue(view.getOverLayMarkerData().get(i) instanceof Polyline);
		}
	}
}
