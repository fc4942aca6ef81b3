/*
 * Unit tests for two custom views under Robolectric: SlideSwitch, driven by raw touch events, and
 * ToggleMenuView, driven through its list. One Recorder serves as both listener types and logs
 * strings and slide states into a single list, so the order of callbacks is checked along with
 * their values. waitForState polls the switch with real sleeps, since its state change is awaited
 * in real time rather than by idling a looper.
 */
package com.zalrotix.view;

import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrotix.callback.StringCallback;
import com.zalrotix.wantrail.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ViewTest {

	static class Recorder implements StringCallback, SlideSwitchListener {
		final ArrayList results = new ArrayList();

		@Override
		public void onResult(String result) {
			results.add(result);
		}

		@Override
		public void onSlideChanged(SlideSwitch slide, int state) {
			results.add(state);
		}
	}

	@Test
	public void slideSwitchMovesToOtherEndAndTellsListener() throws Exception {
		SlideSwitch slide = new SlideSwitch(RuntimeEnvironment.getApplication());
		Recorder recorder = new Recorder();
		slide.setSlideSwitchListener(recorder);

		// Each tap moves the switch to its other end, and the listener receives the new state: 1,
		// then 0.
		tap(slide);
		waitForState(slide, 1);
		assertEquals(SlideSwitch.ON_POSITION, slide.slidePosition);
		tap(slide);
		waitForState(slide, 0);
		assertEquals(0, slide.slidePosition);
		assertEquals(Arrays.asList(1, 0), recorder.results);
	}

	private static void tap(SlideSwitch slide) {
		// A down and then an up 10 ms later at (1, 1), with no move between them, makes a tap.
		slide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		slide.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private static void waitForState(SlideSwitch slide, int state) throws InterruptedException {
		// Up to 200 rounds of 10 ms, about 2 s, before asserting the state.
		for (int i = 0; i < 200 && slide.slideState != state; i++) {
			Thread.sleep(10);
		}
		assertEquals(state, slide.slideState);
	}

	@Test
	public void menuListsItemsAndPickCallsBackAndCloses() {
		ToggleMenuView menu = new ToggleMenuView(RuntimeEnvironment.getApplication(), null);
		Recorder recorder = new Recorder();
		menu.setMenuClickCallback(recorder);
		// setMenuItems swaps in the list and notifies the adapter, so the count below is 3.
		menu.setMenuItems(new ArrayList(Arrays.asList("B1", "F1", "F2")));
		assertFalse(menu.isShowing());
		menu.toggle();
		assertTrue(menu.isShowing());

		ListView list = (ListView) menu.getChildAt(0);
		assertEquals(3, list.getAdapter().getCount());
		// The adapter's row at position 2 holds its text in rbm_item_text.
		TextView row = (TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.rbm_item_text);
		assertEquals("F2", row.getText().toString());

		// Picking row 2 passes its string to the callback and hides the menu.
		list.performItemClick(null, 2, 0);
		assertEquals(Arrays.asList("F2"), recorder.results);
		assertFalse(menu.isShowing());

		menu.toggle();
		// A click on the menu itself, the dimmed backdrop, closes it as well.
		menu.performClick();
		assertFalse(menu.isShowing());
	}
}
