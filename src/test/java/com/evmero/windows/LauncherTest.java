/*
 * Checks the home screen as a user first meets it: the start-up page and grids, the top buttons
 * switching pages, and home and settings entries starting other activities. It also covers the
 * home-key and category-change broadcasts, focus highlighting and the Back key. Every test begins
 * with start() from LauncherTestBase, so each sees a freshly created activity after message 822
 * has run.
 */
package com.evmero.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.evmero.windows.util.AppInfo;
import com.evmero.windows.util.Database;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class LauncherTest extends LauncherTestBase {

	@Test
	public void startShowsHomePageGridsClockAndBuiltInWallpaper() {
		start();
		assertEquals(0, visiblePage());
		for (int i = 1; i < PAGES.length; i++) {
			// Hidden pages are INVISIBLE rather than GONE.
			assertEquals(View.INVISIBLE, activity.findViewById(PAGES[i]).getVisibility());
		}
		assertEquals(8, grid(R.id.home_gridview).getCount());
		assertEquals(8, grid(R.id.settings_gridview).getCount());
		assertEquals("Browser", label(R.id.home_gridview, 0));
		assertEquals("Wallpaper", label(R.id.settings_gridview, 3));
		assertTrue(((TextView) activity.findViewById(R.id.time)).getText().toString().matches("\\d\\d:\\d\\d"));
		assertFalse(((TextView) activity.findViewById(R.id.date)).getText().toString().isEmpty());
		// On a fresh start the root layout shows the built-in wallpaper_noir drawable.
		assertEquals(R.drawable.wallpaper_noir, resId(activity.findViewById(R.id.main_rll).getBackground()));
	}

	@Test
	public void eachTopButtonShowsItsPageAndSelectsOnlyItself() {
		start();
		// The order jumps around so that each click leaves a different page from the one it shows,
		// and only the clicked button stays selected.
		for (int b : new int[] { 4, 2, 5, 1, 3, 0 }) {
			activity.findViewById(BUTTONS[b]).performClick();
			assertEquals(b, visiblePage());
			for (int i = 0; i < BUTTONS.length; i++) {
				assertEquals(i == b, activity.findViewById(BUTTONS[i]).isSelected());
			}
		}
	}

	@Test
	public void homeEntryLaunchesItsPackageAndSkypeFallsBackToRover() {
		install("com.android.browser", "Browser");
		install("com.skype.rover", "Skype");
		start();
		ShadowActivity shadow = shadowOf(activity);
		click(R.id.home_gridview, 0);
		assertEquals("com.android.browser", shadow.getNextStartedActivity().getComponent().getPackageName());
		// Cell 3 starts com.skype.rover when only that Skype package is installed, and cell 6
		// starts nothing in this setup.
		click(R.id.home_gridview, 3);
		assertEquals("com.skype.rover", shadow.getNextStartedActivity().getComponent().getPackageName());
		click(R.id.home_gridview, 6);
		assertNull(shadow.getNextStartedActivity());
	}

	@Test
	public void settingsEntryStartsItsComponentTabOrWallpaperChooser() {
		start();
		ShadowActivity shadow = shadowOf(activity);
		click(R.id.settings_gridview, 0);
		// Settings entries are started for a result. The Wi-Fi entry carries no Tab extra, so the
		// default of -1 comes back.
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		assertEquals("com.android.settings.Settings$WifiSettingsActivity", started.intent.getComponent().getClassName());
		assertEquals(-1, started.intent.getIntExtra("Tab", -1));
		click(R.id.settings_gridview, 2);
		started = shadow.getNextStartedActivityForResult();
		assertEquals("com.android.settings.Settings", started.intent.getComponent().getClassName());
		assertEquals(1, started.intent.getIntExtra("Tab", -1));
		click(R.id.settings_gridview, 3);
		started = shadow.getNextStartedActivityForResult();
		assertEquals(WallpaperChooser.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(1000, started.requestCode);
	}

	@Test
	public void homeKeyReturnsHomeAndCategoryChangeReloadsCatePos() {
		install("org.sample.chess", "Chess");
		start();
		activity.findViewById(R.id.allapps).performClick();
		// Only the reason "homekey" returns to the home page; "recentapps" leaves the apps page
		// shown.
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
		idle();
		assertEquals(4, visiblePage());
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		idle();
		assertEquals(0, visiblePage());

		AppInfo info = new AppInfo();
		info.setScreen(2);
		info.setPkgName("org.sample.chess");
		info.setAppIcon(activity.getResources().getDrawable(R.drawable.type_add));
		// A row is written straight to the database for category 2, games. catePos tells the
		// activity which category to reload when the broadcast arrives, and media, left untouched,
		// keeps its single add cell.
		new Database(activity).InsertDatabase(info);
		PrestigioActivity.catePos = 2;
		app.sendBroadcast(new Intent("com.evmero.windows.CATE_APPS_CHANGE"));
		idle();
		assertEquals(2, grid(R.id.games).getCount());
		assertEquals("Chess", label(R.id.games, 0));
		assertEquals(1, grid(R.id.mymedia).getCount());
	}

	/**
	 * Reads which drawable a cell's background was loaded from. getChildAt counts only the visible
	 * children, so the position must be on screen.
	 */
	private int cellBackground(GridView grid, int position) {
		return resId(grid.getChildAt(position).findViewById(R.id.home_item_bg).getBackground());
	}

	@Test
	public void focusedGridHighlightsItsSelectionAndButtonsTakeFocusColour() {
		start();
		GridView home = grid(R.id.home_gridview);
		home.requestFocus();
		idle();
		// The highlight follows the selection only while the grid has focus. Moving focus to a top
		// button clears it, and that button's text turns to the white_2 colour until focus returns
		// to the grid, when it is white again.
		assertEquals(R.drawable.home_item_bg_h, cellBackground(home, home.getSelectedItemPosition()));
		home.setSelection(5);
		idle();
		assertEquals(R.drawable.home_item_bg_h, cellBackground(home, 5));
		assertEquals(R.drawable.home_item_bg, cellBackground(home, 0));

		Button favorites = (Button) activity.findViewById(R.id.mediaplayer);
		favorites.requestFocus();
		idle();
		assertEquals(R.drawable.home_item_bg, cellBackground(home, 5));
		assertEquals(activity.getResources().getColor(R.drawable.white_2), favorites.getCurrentTextColor());
		home.requestFocus();
		assertEquals(Color.WHITE, favorites.getCurrentTextColor());
	}

	@Test
	public void backIsConsumed() {
		start();
		// Back is sent as a full down and up pair, as a remote would send it, and the activity
		// must not finish.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
	}
}
