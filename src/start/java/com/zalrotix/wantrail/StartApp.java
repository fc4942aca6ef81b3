/*
 * Drives the app's launch path on Robolectric against a StubServer serving stubs/www, and saves a
 * PNG of each screen it reaches. The wantrail.server property is pointed at the server's port
 * before any activity is built. Each next screen is built from the Intent the previous activity
 * started, taken with getNextStartedActivity, so a screen exists only once the one before it has
 * asked for it. With the mall property set, the same hand-off opens MapShowActivity for that list
 * row. save renders the activity's decor view into a bitmap and writes it under target/screens.
 */
package com.zalrotix.wantrail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zalrotix.stub.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher would, on Robolectric, with the stand-in server of stubs/ behind
 * the wantrail.server setting. Saves a PNG of each screen it reaches to target/screens/; with
 * -Dmall=N it taps the N-th mall of the list and saves its map too.
 * Run: mvn test -Dtest=StartApp [-Dmall=0]
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		// The server's reported port goes into wantrail.server before the splash activity is
		// built, since every activity below is created after this point.
		StubServer server = StubServer.start(0, new File("stubs/www"));
		System.setProperty("wantrail.server", "127.0.0.1:" + server.getPort());
		try {
			Intent launch = new Intent(Intent.ACTION_MAIN);
			launch.addCategory(Intent.CATEGORY_LAUNCHER);
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
			save(splash, "splash");

			// Advancing the main looper by 1.5 s runs whatever the splash screen posted within
			// that time; getNextStartedActivity then yields the Intent it started, or null if none
			// was started yet.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
			Intent next = shadowOf(splash).getNextStartedActivity();
			MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			// Sleeping in real time and then idling the looper lets work handed back from other
			// threads run before the list is captured.
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
			save(main, "main_list");

			String mall = System.getProperty("mall");
			// Integer.parseInt throws on a non-numeric value; performItemClick with a null view
			// still reaches the list's item click listener with this position and its id.
			if (mall != null && mall.length() > 0) {
				ListView list = (ListView) main.findViewById(R.id.list_view);
				int position = Integer.parseInt(mall);
				list.performItemClick(null, position, list.getItemIdAtPosition(position));
				next = shadowOf(main).getNextStartedActivity();
				MapShowActivity map = Robolectric.buildActivity(MapShowActivity.class, next).setup().get();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				save(map, "map");
			}
		} finally {
			// Stopping in finally frees the server even when a step above throws.
			server.stop();
		}
	}

	private static void save(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// createBitmap throws on a zero width or height, so this relies on setup() having laid the
		// window out on the 360 x 640 dp screen of the qualifiers.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		// mkdirs does nothing when the folder already exists; PNG is lossless, so the quality of
		// 100 has no effect.
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("showing " + activity.getClass().getSimpleName() + ": " + file);
	}
}
