/*
 * Robolectric tests that drive the splash screen, the main list with its mall/other switch, the
 * about page and the double back-press exit, checking each result through view state, toasts and
 * Robolectric's record of started activities. Before every test the update server property points
 * at a closed local port, so no test here waits on a live update check.
 */
package com.zalrotix.wantrail;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.security.Permission;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Before
	public void closedServer() {
		// MainActivity checks for updates on create: a closed local port makes that check fail.
		System.setProperty("wantrail.server", "127.0.0.1:1");
	}

	@Test
	public void splashShowsVersionThenOpensMainList() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		TextView version = (TextView) splash.findViewById(R.id.verName);
		assertEquals("V 1.0", version.getText().toString());
		assertEquals(View.VISIBLE, version.getVisibility());
		// getNextStartedActivity takes the recorded intent off the queue, so null here means the
		// splash started nothing during setup.
		assertNull(shadowOf(splash).getNextStartedActivity());

		// Advancing the main looper clock by 1.5 s runs every task posted with a delay up to then;
		// the start of MainActivity must come from one of those tasks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void mainListShowsMallsAndSwitchChangesList() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ListView list = (ListView) main.findViewById(R.id.list_view);
		TextView mall = (TextView) main.findViewById(R.id.mall);
		TextView other = (TextView) main.findViewById(R.id.other);
		// Mall mode is expected on start: 21 rows, the first being the galleria entry, with the
		// mall tab selected.
		assertRow(main, list.getAdapter(), 21, R.string.galleria, R.string.galleria_description);
		assertTrue(mall.isSelected());
		assertFalse(other.isSelected());

		// Each click on switchview flips the list and the tab selection, so a second click brings
		// back the 21 mall rows.
		main.findViewById(R.id.switchview).performClick();
		assertRow(main, list.getAdapter(), 10, R.string.cdbomeizhuangshi, R.string.cdbomeizhuangshi_description);
		assertFalse(mall.isSelected());
		assertTrue(other.isSelected());

		main.findViewById(R.id.switchview).performClick();
		assertEquals(21, list.getAdapter().getCount());
		assertTrue(mall.isSelected());
	}

	/**
	 * Checks the row count, then builds row 0 with no recycled view and no parent and compares its
	 * title and description with the given string resources.
	 */
	private static void assertRow(MainActivity main, ListAdapter adapter, int count, int title, int description) {
		assertEquals(count, adapter.getCount());
		View row = adapter.getView(0, null, null);
		assertEquals(main.getString(title), ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals(main.getString(description), ((TextView) row.findViewById(R.id.description)).getText().toString());
	}

	@Test
	public void infoOpensAboutPageAndBackClosesIt() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.info).performClick();
		Intent about = shadowOf(main).getNextStartedActivity();
		assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());

		// Building the page from the captured intent hands it the same extras MainActivity sent.
		AboutUsActivity page = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
		page.findViewById(R.id.back).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void firstBackShowsToastAndSecondExits() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		// The second press is expected to call System.exit(0); ExitTrap turns that into an Exit
		// exception, and fail catches a press that simply returns.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new ExitTrap());
		try {
			main.onBackPressed();
			fail("the second back press did not exit");
		} catch (ExitTrap.Exit e) {
			assertEquals(0, e.status);
		} finally {
			// The previous manager is put back even on failure, so later tests can exit the JVM
			// normally.
			System.setSecurityManager(old);
		}
		// finish must already have been called before the exit call.
		assertTrue(main.isFinishing());
	}

	/** Turns System.exit into an exception, so the test JVM lives on. */
	static class ExitTrap extends SecurityManager {
		/**
		 * Carries the exit status so the test can assert it was 0.
		 */
		static class Exit extends SecurityException {
			final int status;

			Exit(int status) {
				this.status = status;
			}
		}

		@Override
		public void checkExit(int status) {
			throw new Exit(status);
		}

		/**
		 * Left empty so every other permission check passes and only exit is intercepted.
		 */
		@Override
		public void checkPermission(Permission permission) {
		}
	}
}
