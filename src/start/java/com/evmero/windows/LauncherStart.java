/*
 * Builds PrestigioActivity through its whole start-up and lets the main looper run 50 ms of posted
 * work. It then draws the window's decor view into a bitmap and writes it as a PNG. Afterwards it
 * checks each of the six page containers and prints the resource name of every visible one, so
 * more than one printed line means pages overlap.
 */
package com.evmero.windows;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the launcher the way Android would, with Robolectric as the host: PrestigioActivity on a
 * landscape TV screen, then message 822 (initData). Saves a picture of the whole screen under
 * target/ and prints which page is visible. Not a test of a job; the README runs it with
 * mvn -B test -Dtest=LauncherStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class LauncherStart {

	@Test
	public void start() throws Exception {
		// setup runs create, start and resume and makes the window visible, so the decor view has
		// been laid out and has a size before it is drawn.
		PrestigioActivity activity = Robolectric.buildActivity(PrestigioActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so target/ must already exist or
		// FileOutputStream throws.
		File png = new File("target/launcher.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to " + png.getAbsolutePath());

		int[] pages = { R.id.lln_home, R.id.lln_favorites, R.id.lln_media, R.id.lln_games, R.id.lln_apps, R.id.lln_settings };
		for (int page : pages) {
			if (activity.findViewById(page).getVisibility() == View.VISIBLE) {
				System.out.println("Visible page: " + activity.getResources().getResourceEntryName(page));
			}
		}
	}
}
