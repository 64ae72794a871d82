/*
 * Shared scaffolding for the launcher tests. start() builds and resumes PrestigioActivity and
 * keeps its controller and instance in fields, and install() registers fake packages with the
 * shadow PackageManager. The other helpers act on grids by id and read back what they show.
 * install must run before start() for the first load to see a package, and helpers that touch
 * activity must run after it.
 */
package com.evmero.windows;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

/**
 * Starts the launcher as Android does and acts on it as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public abstract class LauncherTestBase {

	/**
	 * Index order matters: visiblePage returns indexes into PAGES, and BUTTONS[i] is the top
	 * button that shows PAGES[i].
	 */
	protected static final int[] PAGES = { R.id.lln_home, R.id.lln_favorites, R.id.lln_media, R.id.lln_games, R.id.lln_apps, R.id.lln_settings };
	protected static final int[] BUTTONS = { R.id.home, R.id.mediaplayer, R.id.onlinemedia, R.id.game, R.id.allapps, R.id.settings };

	protected final Application app = RuntimeEnvironment.getApplication();
	protected ActivityController<PrestigioActivity> controller;
	protected PrestigioActivity activity;

	/** onCreate, then message 822 (initData) after 50 ms. */
	protected PrestigioActivity start() {
		controller = Robolectric.buildActivity(PrestigioActivity.class).setup();
		activity = controller.get();
		// Advancing the main looper by 50 ms is enough for that delayed message to run.
		idle();
		return activity;
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	protected static void install(String pkg, String label) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		pm.installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		// The activity is named pkg + ".Main" and its filter is MAIN with LAUNCHER, so
		// Util.getAllAppInfo lists it.
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
	}

	protected GridView grid(int id) {
		return (GridView) activity.findViewById(id);
	}

	protected void click(int gridId, int position) {
		// The view argument is null, so item-click listeners must not read it; the id passed
		// equals the position.
		grid(gridId).performItemClick(null, position, position);
		idle();
	}

	protected boolean longClick(int gridId, int position) {
		GridView grid = grid(gridId);
		// Calls the listener directly and returns whether it consumed the press, so a grid without
		// a long-click listener throws here.
		boolean consumed = grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, position);
		idle();
		return consumed;
	}

	/** The label of a grid cell, as the adapter draws it. */
	protected String label(int gridId, int position) {
		GridView grid = grid(gridId);
		// Builds a fresh cell with no convertView, so the label can be read even for cells
		// scrolled off screen.
		View cell = grid.getAdapter().getView(position, null, grid);
		return ((android.widget.TextView) cell.findViewById(R.id.home_item_txt)).getText().toString();
	}

	protected int visiblePage() {
		int shown = -1;
		for (int i = 0; i < PAGES.length; i++) {
			if (activity.findViewById(PAGES[i]).getVisibility() == View.VISIBLE) {
				// Returns the index of the one visible page, -1 if none is visible and -2 if more
				// than one is. With pages 0 and 3 visible, 0 is set first and then replaced by -2.
				shown = shown == -1 ? i : -2;
			}
		}
		return shown;
	}

	protected static int resId(Drawable drawable) {
		// Gives the resource id the drawable was loaded from, as recorded by its Robolectric
		// shadow.
		return shadowOf(drawable).getCreatedFromResId();
	}
}
