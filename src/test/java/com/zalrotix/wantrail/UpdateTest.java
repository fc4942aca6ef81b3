/*
 * Robolectric tests of the update flow against a local StubServer. Each test serves a folder on a
 * free port, points the wantrail.server property at it, then starts MainActivity so its on-create
 * update check talks to the stub. Because the check and the download run off the main thread,
 * settle polls the main looper until a visible effect appears. The tests cover a newer version
 * that leads to download and install, an equal version that leaves the about page reachable, and a
 * missing package that ends in a failure toast. After each test the property goes back to a closed
 * port and the server stops.
 */
package com.zalrotix.wantrail;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.zalrotix.common.update.UpdateService;
import com.zalrotix.stub.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	/**
	 * Gives each test a fresh folder that is deleted afterwards.
	 */
	@Rule
	public TemporaryFolder root = new TemporaryFolder();

	private StubServer server;

	@After
	public void stopServer() {
		// Later tests in the same JVM must not reach a server that is about to stop.
		System.setProperty("wantrail.server", "127.0.0.1:1");
		// Null when a test failed before startMain ran.
		if (server != null) {
			server.stop();
		}
	}

	private MainActivity startMain(File www) throws Exception {
		// Port 0 picks any free port; the property is set before setupActivity so the activity's
		// create step sees the stub's address.
		server = StubServer.start(0, www);
		System.setProperty("wantrail.server", "127.0.0.1:" + server.getPort());
		return Robolectric.setupActivity(MainActivity.class);
	}

	/** Idles the main looper until a broadcast has marked an update, shown a toast or started an activity. */
	private static void settle(MainActivity main) throws InterruptedException {
		// At most 250 rounds of idle plus a 20 ms sleep, about 5 s; on timeout it returns quietly
		// and the caller's assertions report the failure.
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (main.newVersionFound || ShadowToast.getLatestToast() != null
					|| shadowOf(main).peekNextStartedActivity() != null) {
				return;
			}
			Thread.sleep(20);
		}
	}

	/**
	 * Takes the oldest recorded service start off the queue, or null if none.
	 */
	private static Intent nextService() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
	}

	@Test
	public void newerVersionOffersUpdateThatDownloadsAndInstalls() throws Exception {
		// Resolved against the working directory; its version file must report 1.1 for the dialog
		// text below.
		MainActivity main = startMain(new File("stubs/www"));
		settle(main);
		assertEquals(View.VISIBLE, main.newVersionIcon.getVisibility());

		main.findViewById(R.id.info).performClick();
		// With a newer version known, info shows the dialog instead of opening About and clears
		// the mark.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(View.INVISIBLE, main.newVersionIcon.getVisibility());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前版本:1.0, 发现新版本:1.1,是否更新?", shadowOf(dialog).getMessage().toString());
		Button update = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("更新", update.getText().toString());
		update.performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent start = nextService();
		assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
		assertEquals("万径地图", start.getStringExtra("Key_App_Name"));
		assertEquals("http://127.0.0.1:" + server.getPort() + "/wMap/wMap.apk", start.getStringExtra("Key_Down_Url"));

		// Robolectric only records startService, so the service is created and started by hand
		// with flags 0 and start id 1.
		Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
		settle(main);
		File apk = new File(Environment.getExternalStorageDirectory() + "/QWmap/download/wMap.apk");
		// The saved package must match the served file byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/www/wMap/wMap.apk").toPath()),
				Files.readAllBytes(apk.toPath()));
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void sameVersionShowsNoMarkAndInfoOpensAbout() throws Exception {
		// Version 1.0 with code 1 matches the app's own version, so no update is offered.
		Files.write(new File(root.newFolder("wMap"), "version_update.json").toPath(),
				"{\"verC\":1,\"verN\":\"1.0\"}".getBytes("UTF-8"));
		MainActivity main = startMain(root.getRoot());
		// None of settle's stop conditions occur when no update is found, so the test waits on
		// each UpdateCheckThread for up to 5 s instead.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof UpdateCheckThread) {
				t.join(5000);
			}
		}
		// Runs whatever the check thread posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1.0", main.updateChecker.getOnlineVersionName());
		assertEquals(View.INVISIBLE, main.newVersionIcon.getVisibility());

		main.findViewById(R.id.info).performClick();
		assertEquals(AboutUsActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void failedDownloadShowsFailureToast() throws Exception {
		// An empty root: the package is answered 404.
		MainActivity main = startMain(root.getRoot());
		// Starts the service directly, bypassing the dialog.
		main.startUpdateService();
		Robolectric.buildService(UpdateService.class, nextService()).create().startCommand(0, 1);
		settle(main);
		assertEquals("升级失败,网络异常,请稍后重试~", ShadowToast.getTextOfLatestToast());
		// A failed download must not launch an installer.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
