/*
 * Drives the launcher's wallpaper flow under Robolectric: the settings cell at position 3 starts
 * WallpaperChooser for a result, and the test builds the chooser twice from that same intent, once
 * to see back cancel and once to pick a wallpaper. The pick must reach WallpaperManager, come back
 * as result code 1002 with the grid position in "wall", and stop the launcher showing its built-in
 * background, both after the change broadcast and after a restart. The members activity, app,
 * controller, start, click, idle and resId are inherited from LauncherTestBase.
 */
package com.evmero.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WallpaperChooserTest extends LauncherTestBase {

	/**
	 * True only while main_rll's background was built from wallpaper_noir; a null background
	 * counts as not showing it, which matters because Robolectric supplies no replacement picture.
	 */
	private boolean showsBuiltInWallpaper() {
		Drawable shown = activity.findViewById(R.id.main_rll).getBackground();
		return shown != null && resId(shown) == R.drawable.wallpaper_noir;
	}

	@Test
	public void chosenWallpaperIsSetReturnedAndUsedFromThenOn() {
		start();
		click(R.id.settings_gridview, 3);
		Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
		WallpaperManager wallpapers = WallpaperManager.getInstance(app);

		WallpaperChooser left = Robolectric.buildActivity(WallpaperChooser.class, open).setup().get();
		left.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(left).getResultCode());

		WallpaperChooser chooser = Robolectric.buildActivity(WallpaperChooser.class, open).setup().get();
		GridView walls = (GridView) chooser.findViewById(R.id.wallpapers);
		assertEquals(4, walls.getCount());
		// Checked before the pick so the later assertTrue proves apply is what set it.
		assertFalse(wallpapers.hasResourceWallpaper(R.drawable.wallpaper_blue));
		// Position 1 picks the second of the four wallpapers; that same position comes back in
		// "wall" and matches wallpaper_blue.
		walls.performItemClick(walls.getChildAt(1), 1, 1);
		Button apply = (Button) chooser.findViewById(R.id.apply);
		// Focus alone turns the text cyan, so the colour is read before any click.
		apply.requestFocus();
		assertEquals(Color.CYAN, apply.getCurrentTextColor());
		apply.performClick();
		assertTrue(chooser.isFinishing());
		assertEquals(1002, shadowOf(chooser).getResultCode());
		assertEquals(1, shadowOf(chooser).getResultIntent().getIntExtra("wall", -1));
		assertTrue(wallpapers.hasResourceWallpaper(R.drawable.wallpaper_blue));

		// Robolectric's WallpaperManager hands back no picture (getWallpaper() is null there): what
		// counts is that the built-in one is gone, now and on the next start
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		idle();
		assertFalse(showsBuiltInWallpaper());
		// A full teardown and a fresh start show the choice outlives the activity that saw it.
		controller.pause().stop().destroy();
		start();
		assertFalse(showsBuiltInWallpaper());
	}
}
