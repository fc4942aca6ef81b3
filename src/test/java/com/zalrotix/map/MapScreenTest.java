/*
 * Checks the map screen end to end under Robolectric at xhdpi. Each test opens MapShowActivity
 * from a row of MainActivity's list, then reads the drawn bitmap pixel by pixel at positions it
 * computes itself. expect records the centre, zoom and turn the screen should show, and at
 * projects any lat/lon with those values, so expect must follow each open before at is used.
 * Touches are built by touch and fed straight to the view, and idle advances the main looper so
 * that queued redraws run before shot reads the bitmap.
 */
package com.zalrotix.map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrotix.map.interfaces.MarkerClickListener;
import com.zalrotix.map.layer.OverLayMapLayer;
import com.zalrotix.map.layer.QLocationMapLayer;
import com.zalrotix.map.model.MapLatLon;
import com.zalrotix.map.model.MapLineRoad;
import com.zalrotix.map.overlay.Circle;
import com.zalrotix.map.overlay.CircleOptions;
import com.zalrotix.map.overlay.InfoWindowOptions;
import com.zalrotix.map.overlay.MapInfoWindow;
import com.zalrotix.map.overlay.MapMarker;
import com.zalrotix.map.overlay.MapPointText;
import com.zalrotix.map.overlay.MarkerOptions;
import com.zalrotix.map.overlay.OverlayObject;
import com.zalrotix.map.overlay.PolylineOptions;
import com.zalrotix.view.ToggleMenuView;
import com.zalrotix.wantrail.MainActivity;
import com.zalrotix.wantrail.MapShowActivity;
import com.zalrotix.wantrail.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The map screen as a user meets it: a mall picked in the main list opens MapShowActivity, whose
 * drawing is read pixel by pixel (xhdpi: density 2, so a zoom of z draws z pixels a metre).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class MapScreenTest {
	/**
	 * shows compares colours for exact ARGB equality, so these must match the drawn colours bit
	 * for bit, alpha included.
	 */
	static final int FLOOR = 0xFFF2E6D8, SHOP = 0xFFBFD9F2, PICKED = 0xFFFFC27A, ROAD = 0xFF888888;
	static final int TEXT = Color.BLACK, RED = 0xFFD32F2F, ARROW = 0xFF1E64C8;
	// cdmeimeilicheng, row 12: centre 104.06299/30.654583, zoom 9 (6..15), angle 41, floors F1_F2
	static final double LAT = 30.654583f, LON = 104.06299f;

	/**
	 * The controller of the last opened screen, kept so the lifecycle test can drive pause, resume
	 * and destroy itself.
	 */
	ActivityController controller;
	MapShowActivity screen;
	QMapView view;
	QMap map;
	/**
	 * Set by expect and read by at: they must describe the screen currently open, or every
	 * projected probe lands in the wrong place.
	 */
	double cLat, cLon, zoom, turn;

	@Before
	public void closedServer() {
		// Runs before each test and points the app at port 1, where RouteTest expects connections
		// to fail.
		System.setProperty("wantrail.server", "127.0.0.1:1");
	}

	/** Picks a row of the main list (of the second tab if other) and opens its map. */
	void open(boolean other, int position) {
		// Each call builds a fresh MainActivity; the switch click flips to the second tab before
		// the list is read, and the Intent it starts becomes the map screen's.
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		if (other) {
			main.findViewById(R.id.switchview).performClick();
		}
		ListView list = (ListView) main.findViewById(R.id.list_view);
		// performItemClick with a null view still calls the list's item listener with this
		// position and its id.
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
		Intent intent = shadowOf(main).getNextStartedActivity();
		controller = Robolectric.buildActivity(MapShowActivity.class, intent).setup();
		screen = (MapShowActivity) controller.get();
		view = (QMapView) screen.findViewById(R.id.mapid);
		map = view.getMap();
		// Lets the work the screen posted during setup run before a test reads it.
		idle(100);
	}

	void openMeimei() {
		open(false, 12);
		expect(LAT, LON, 9, 41);
	}

	void expect(double lat, double lon, double zoom, int angle) {
		cLat = lat;
		cLon = lon;
		this.zoom = zoom;
		// at turns points by the negated angle, so a configured 41 becomes a turn of -41, the same
		// rotation the compass check uses.
		turn = -angle;
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Where (lat, lon) must show by the projection rules: metres times zoom, turned about the centre. */
	PointF at(double lat, double lon) {
		// Degrees become metres by 111320 times cos(lat) eastward and 110540 northward, and a zoom
		// of z makes z pixels a metre. Example: at zoom 9 a point 1e-5 degrees north of the centre
		// is 1.1054 m away, so south is about -9.95 px, i.e. up, before turning.
		double east = (lon - cLon) * 111320 * Math.cos(Math.toRadians(cLat)) * zoom;
		double south = (cLat - lat) * 110540 * zoom;
		// The view centre stands for the map centre, and the east/south offsets are turned about
		// it.
		return turned(view.getWidth() / 2f, view.getHeight() / 2f, east, south, turn);
	}

	static PointF turned(float x, float y, double dx, double dy, double degrees) {
		// A rotation in screen coordinates, where y grows downward, so positive degrees turn
		// clockwise. Example: (0, -10) turned by -41 gives (-6.56, -7.55) from the centre.
		double r = Math.toRadians(degrees);
		return new PointF((float) (x + dx * Math.cos(r) - dy * Math.sin(r)), (float) (y + dx * Math.sin(r) + dy * Math.cos(r)));
	}

	Bitmap shot() {
		// Draws the map view alone, not the whole window, into an ARGB bitmap of its current size.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Whether the colour shows within r pixels of p. */
	static boolean shows(Bitmap b, PointF p, int r, int color) {
		// Scans the (2r+1)-pixel square around p, truncating p to int and skipping pixels outside
		// the bitmap; r = 0 tests a single pixel, and the first exact match returns true.
		for (int x = (int) p.x - r; x <= (int) p.x + r; x++) {
			for (int y = (int) p.y - r; y <= (int) p.y + r; y++) {
				if (x >= 0 && y >= 0 && x < b.getWidth() && y < b.getHeight() && b.getPixel(x, y) == color) {
					return true;
				}
			}
		}
		return false;
	}

	static MotionEvent touch(int action, float... xy) {
		// xy holds x,y pairs, one per pointer, and an odd trailing value is dropped by the integer
		// division; pointer ids run 0..n-1 in order.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
		}
		long t = SystemClock.uptimeMillis();
		// Down time and event time are both now. Callers OR the pointer index into the action
		// themselves for pointer-down and pointer-up.
		return MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	void tap(PointF p) {
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, p.x, p.y));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, p.x, p.y));
		// Lets whatever the tap posted to the main looper within 400 ms run before the test
		// asserts.
		idle(400);
	}

	@Test
	public void mallOpensOnItsFloorAtConfiguredViewWithCompass() {
		openMeimei();
		assertEquals(screen.getString(R.string.cdmeimeilicheng), text(R.id.title));
		assertEquals("F1", text(R.id.floorSwitch));
		// Each probe below is projected with at, so it passes only if the screen's centre, zoom 9
		// and -41 turn match what expect set.
		Bitmap b = shot();
		assertTrue("outline", shows(b, at(30.65444, 104.0627), 0, FLOOR));
		assertTrue("shop", shows(b, at(30.65471, 104.0627), 0, SHOP));
		assertTrue("shop name", shows(b, at(30.65467, 104.06282), 12, TEXT));
		assertTrue("corridor", shows(b, at(30.65458, 104.0629), 1, ROAD));
		assertTrue("toilet", shows(b, at(30.65449, 104.06316), 12, TEXT));
		// the compass (40 px, turned about (29, 29)) points to the map's north: up turned by -41 degrees
		assertTrue(shows(b, turned(29, 29, 0, -10, turn), 1, RED));
		// The unturned spot, 10 px straight above the compass centre, must hold no red, so the
		// needle cannot also be drawn upright.
		assertFalse(shows(b, new PointF(29, 19), 1, RED));
		MapLineRoad bend = new MapLineRoad(); // its ends are not joined
		bend.addLatLon(104.0628, 30.6544);
		bend.addLatLon(104.063, 30.6544);
		bend.addLatLon(104.063, 30.6543);
		// The bend is added straight to the resource manager's road list, with addLatLon given the
		// longitude first, and refreshMap redraws without reloading the floor. The first probe
		// lies on its first leg. The second lies midway between its last and first points,
		// (30.6543, 104.063) and (30.6544, 104.0628), which gives (30.65435, 104.0629); it must
		// show no road, so the line is not closed.
		view.getResourceManager().getMapLineRoads().add(bend);
		view.refreshMap();
		idle(100);
		b = shot();
		assertTrue(shows(b, at(30.6544, 104.0629), 0, ROAD));
		assertFalse(shows(b, at(30.65435, 104.0629), 2, ROAD));

		open(false, 0); // galleria: no centre, angle or F1 given, so the file's centre
		// This row is expected at zoom 3.68 with a 0 angle, so its needle points straight up,
		// which puts red at (29, 19) this time.
		expect(30.6478, 104.0612, 3.68, 0);
		assertEquals("F1", text(R.id.floorSwitch));
		b = shot();
		assertTrue(shows(b, at(30.648, 104.06045), 0, SHOP));
		assertTrue(shows(b, new PointF(29, 19), 1, RED));

		open(true, 3); // cdjinshaguojijiaju has no F1
		assertEquals("F2", text(R.id.floorSwitch));
		// The header name pairs the map folder with the floor actually loaded.
		assertEquals("cdjinshaguojijiaju F2", view.getResourceManager().getMapHeaderInfo().getMapName());
	}

	String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void floorMenuLoadsPickedFloorKeepingTheView() {
		open(false, 0); // galleria, B1_F1_F2_F3_F4, centred on its file's centre
		expect(30.6478, 104.0612, 3.68, 0);
		PointF shop = at(30.64813, 104.06048);
		assertTrue(shows(shot(), shop, 0, SHOP));
		// The drag from (300, 300) to (240, 240) moves the map 60 px up and left. After the floor
		// change the same shop must sit 60 px up-left of where it was, so the pan, like the 3.68
		// zoom, survives the reload.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 300, 300));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 240, 240));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 240, 240));

		ToggleMenuView menu = (ToggleMenuView) screen.findViewById(R.id.toggleMenuView);
		screen.findViewById(R.id.floorSwitch).performClick();
		assertTrue(menu.isShowing());
		ListView floors = (ListView) menu.getChildAt(0);
		// Five rows, one per floor of B1_F1_F2_F3_F4; row 2 is F2.
		assertEquals(5, floors.getAdapter().getCount());
		floors.performItemClick(null, 2, 0);
		idle(100);
		assertFalse(menu.isShowing());
		assertEquals("F2", text(R.id.floorSwitch));
		assertEquals("galleria F2", view.getResourceManager().getMapHeaderInfo().getMapName());
		assertEquals(3.68, map.getMapZoom(), 1e-3);
		assertTrue(shows(shot(), new PointF(shop.x - 60, shop.y - 60), 0, SHOP));
	}

	@Test
	public void dragMovesMapWithFingerAndPinchZoomsWithinLimitsAndTurns() {
		openMeimei();
		PointF shop = at(30.65471, 104.0627);
		MapLatLon grabbed = map.toMapPoint(shop);
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, shop.x, shop.y));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, shop.x + 70, shop.y + 50));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, shop.x + 70, shop.y + 50));
		// The point under the finger's final position must equal the point first grabbed to 1e-7
		// degrees: the drag carries the map exactly with the finger.
		MapLatLon under = map.toMapPoint(new PointF(shop.x + 70, shop.y + 50));
		assertEquals(grabbed.lat, under.lat, 1e-7);
		assertEquals(grabbed.lon, under.lon, 1e-7);
		idle(100);
		assertTrue(shows(shot(), new PointF(shop.x + 70, shop.y + 50), 0, SHOP));

		// The two fingers start 100 px apart, level about the view centre.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		// Shifting 1 by ACTION_POINTER_INDEX_SHIFT marks the second pointer as the one going down
		// or up.
		int second = MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x - 50, y));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << second), x - 50, y, x + 50, y));
		// fingers twice as far apart and turned 30 degrees clockwise: zoom 18 is held at the max, 15
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x - 86.6f, y - 50, x + 86.6f, y + 50));
		// The move puts the fingers 200 px apart along a line turned 30 degrees (86.6 = 100 cos
		// 30, 50 = 100 sin 30), so the turn goes from -41 to -11.
		assertEquals(15, map.getMapZoom(), 1e-3);
		assertEquals(-41 + 30, view.mCurrentRotatedMapBox.getRotate(), 0.01);
		// Now the fingers are 20 px apart at the same angle. Scaled from the start that is 0.2 x 9
		// = 1.8, and scaled from 15 it is 1.5; either falls below the minimum of 6 and is held
		// there.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x - 8.66f, y - 5, x + 8.66f, y + 5));
		assertEquals(6, map.getMapZoom(), 1e-3);
		// Lifting both fingers must leave the zoom and the turn where the pinch left them.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << second), x - 8.66f, y - 5, x + 8.66f, y + 5));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x - 8.66f, y - 5));
		assertEquals(6, map.getMapZoom(), 1e-3);
		assertEquals(-11, view.mCurrentRotatedMapBox.getRotate(), 0.1);
	}

	@Test
	public void tapsReachShopListenerOrInfoWindowAndPressesAreLogged() {
		openMeimei();
		ShadowLog.clear();
		// A tap logs under tag devlog a comma-separated line of longitude, latitude, angle and
		// zoom. After clear, entry 0 is this tap's.
		tap(new PointF(view.getWidth() / 2f, view.getHeight() / 2f));
		String[] logged = ShadowLog.getLogsForTag("devlog").get(0).msg.split(",");
		assertEquals(LON, Double.parseDouble(logged[0]), 1e-6);
		assertEquals(LAT, Double.parseDouble(logged[1]), 1e-6);
		assertEquals("angle:41", logged[2]);
		assertEquals("Zoom: 9.0", logged[3]);

		ToggleMenuView menu = (ToggleMenuView) screen.findViewById(R.id.toggleMenuView);
		// The menu is opened first so that the shop tap can be seen closing it.
		menu.toggle();
		PointF watsons = at(30.65471, 104.0627);
		tap(watsons);
		assertFalse("the app's listener closes the menu", menu.isShowing());
		assertTrue(shows(shot(), watsons, 0, PICKED));

		// With MapTapHandler as the listener, a shop tap must open an info window that is added to
		// the overlay data, and a facility tap must show a toast.
		map.setOnMainMapLayerClickListener(new MapTapHandler(view));
		PointF books = at(30.65467, 104.06316);
		tap(books);
		assertEquals("F1 Books", view.currentInfoWindow.getTitle());
		assertTrue(view.getOverLayMarkerData().contains(view.currentInfoWindow));
		// The gray probe 7 px above the tapped point finds the window body, as in the overlay
		// test.
		assertTrue(shows(shot(), new PointF(books.x, books.y - 7), 1, Color.GRAY));
		tap(at(30.65449, 104.06316));
		assertEquals("您点击了 Toilet", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void facilitiesConfigHidesAndShowsPointsByType() {
		openMeimei();
		PointF toilet = at(30.65449, 104.06316);
		map.getFacilitiesConfig().setFacilitieVisibility(5, false);
		// Changing a visibility must queue message 1003 on copyHandler at once; the idle then runs
		// it.
		assertTrue("redraw queued", view.copyHandler.hasMessages(1003));
		idle(100);
		assertFalse(shows(shot(), toilet, 12, TEXT));
		// Showing toilets and hiding escalators brings the toilet label back, so each setter
		// triggers its own redraw.
		map.getFacilitiesConfig().setToiletVisibility(true);
		map.getFacilitiesConfig().setEscalatorVisibility(false);
		idle(100);
		assertTrue(shows(shot(), toilet, 12, TEXT));
	}

	/**
	 * Records each click and returns true, consuming it.
	 */
	static class Clicks implements MarkerClickListener {
		final List clicked = new ArrayList();

		@Override
		public boolean onMarkerClick(OverlayObject marker) {
			clicked.add(marker);
			return true;
		}
	}

	@Test
	public void overlaysDrawAtTheirLatLonAndAreHitTested() {
		openMeimei();
		MapLatLon m = new MapLatLon(30.65445, 104.06272), t = new MapLatLon(30.65445, 104.06325);
		MapLatLon c = new MapLatLon(30.65467, 104.06282), w = new MapLatLon(30.65467, 104.06316);
		MapMarker marker = new MapMarker(screen, new MarkerOptions().position(m));
		MapPointText text = new MapPointText(screen, new MarkerOptions().position(t));
		InfoWindowOptions window = new InfoWindowOptions().title("Here");
		MapInfoWindow info = new MapInfoWindow(window.position(w));
		List data = view.getOverLayMarkerData();
		data.add(marker);
		data.add(text);
		data.add(info);
		data.add(new MapInfoWindow(new InfoWindowOptions().title("Nowhere")));
		data.add(new Circle(new CircleOptions().center(c).radius(2).fillColor(Color.GREEN)));
		Circle moved = new Circle(new CircleOptions().radius(2).fillColor(Color.CYAN));
		MapLatLon o = new MapLatLon(30.65445, 104.063);
		// Setting the centre after construction must place the circle as if it had been given in
		// the options.
		moved.center(o);
		data.add(moved);
		map.addPolyline(new PolylineOptions().add(new MapLatLon(30.65452, 104.06285), new MapLatLon(30.65452, 104.06305))
				.color(Color.BLUE).width(8));
		idle(100);
		Bitmap b = shot();
		PointF pm = at(m.lat, m.lon), pt = at(t.lat, t.lon), pw = at(w.lat, w.lon);
		// Marker and point text are probed 18 px above their point and the info window 7 px above,
		// so the drawings sit above their anchor.
		assertTrue("marker", shows(b, new PointF(pm.x, pm.y - 18), 0, RED));
		assertTrue("point text", shows(b, new PointF(pt.x, pt.y - 18), 0, RED));
		assertTrue("info window", shows(b, new PointF(pw.x, pw.y - 7), 1, Color.GRAY));
		assertTrue("circle", shows(b, at(c.lat, c.lon), 0, Color.GREEN));
		assertTrue("moved circle", shows(b, at(o.lat, o.lon), 0, Color.CYAN));
		assertTrue("polyline", shows(b, at(30.65452, 104.06295), 1, Color.BLUE));

		Clicks clicks = new Clicks();
		((OverLayMapLayer) view.layers.get(1)).setOnMarkerClickListener(clicks);
		tap(new PointF(pm.x, pm.y - 18));
		tap(new PointF(pt.x, pt.y - 18));
		tap(new PointF(pw.x, pw.y - 20));
		tap(at(c.lat, c.lon));
		assertEquals(3, clicks.clicked.size());
		assertSame(marker, clicks.clicked.get(0));
		assertSame(text, clicks.clicked.get(1));
		assertSame(info, clicks.clicked.get(2));

		view.mCurrentRotatedMapBox.setDensity(4); // a denser screen: the arrow drawn twice its size
		// The location is set to the map centre, and layer 2 is made visible, before the refresh
		// draws the arrow.
		view.getMapLocationOverLay().updateLocation(LAT, LON, 0);
		((QLocationMapLayer) view.layers.get(2)).setVisible(true);
		view.refreshMap();
		idle(100);
		assertTrue("arrow centred on the location", shows(shot(), at(LAT, LON), 1, ARROW));
	}

	@Test
	public void backClosesScreenAndLifecycleLeavesNothingBehind() {
		// Only threads named QLocationMapLayer count. Opening the screen must start exactly one,
		// which the end of the test waits on.
		Set before = threads();
		openMeimei();
		Set after = threads();
		after.removeAll(before);
		assertEquals(1, after.size());
		Thread location = (Thread) after.iterator().next();

		// Back only marks the activity finishing. The controller still drives pause and resume:
		// the location layer must hide on pause, show on resume and queue a redraw (1003).
		screen.findViewById(R.id.back).performClick();
		assertTrue(screen.isFinishing());
		QLocationMapLayer layer = (QLocationMapLayer) view.layers.get(2);
		layer.setVisible(true);
		controller.pause();
		assertFalse(layer.isVisible());
		controller.resume();
		assertTrue(layer.isVisible());
		assertTrue(view.copyHandler.hasMessages(1003));
		// Two moves with an idle between leave the second one's work pending: 1001 on mapHandler
		// and 1003 on copyHandler must both be queued.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 150));
		shadowOf(Looper.getMainLooper()).idle();
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 200, 200));
		assertTrue(view.mapHandler.hasMessages(1001) && view.copyHandler.hasMessages(1003));
		// After destroy, even a zoom change must queue none of 1001, 1004 or 1003, and the
		// location thread must end within 2 s.
		controller.pause().stop().destroy();
		map.setMapZoom(7);
		assertFalse(view.mapHandler.hasMessages(1001) || view.mapHandler.hasMessages(1004) || view.copyHandler.hasMessages(1003));
		try {
			location.join(2000);
		} catch (InterruptedException e) {
			// An interrupt while waiting fails the test instead of letting it pass.
			throw new AssertionError(e);
		}
		assertFalse(location.isAlive());
	}

	static Set threads() {
		Set found = new HashSet();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if ("QLocationMapLayer".equals(t.getName())) {
				found.add(t);
			}
		}
		return found;
	}
}
