/*
 * Drives the category grids (favorites, media, games) and the all-apps page. The tests cover
 * seeding from installed defaults, adding apps through the trailing add cell or a long press,
 * removing entries, and reacting to package broadcasts. Each test installs its fake packages
 * before start() so the first load already sees them; later installs are made known through the
 * broadcasts these tests send.
 */
package com.evmero.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.SeekBar;

import com.evmero.windows.broadcast.BootReceiver;
import com.evmero.windows.util.Database;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class CategoriesTest extends LauncherTestBase {

	/**
	 * Returns the first cell whose drawn label equals the text, or -1; with duplicate labels the
	 * earlier cell wins.
	 */
	private int position(int gridId, String label) {
		for (int i = 0; i < grid(gridId).getCount(); i++) {
			if (label.equals(label(gridId, i))) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void appsGridListsLaunchableAppsScrollsAndStartsOne() {
		for (int i = 0; i < 16; i++) {
			install("org.sample.app" + i, "App " + i);
		}
		install("org.sample.chess", "Chess");
		start();
		activity.findViewById(R.id.allapps).performClick();
		idle();
		int chess = position(R.id.apps, "Chess");
		assertTrue(chess >= 0 && position(R.id.apps, "App 15") >= 0);
		SeekBar bar = (SeekBar) activity.findViewById(R.id.apps_seekbar);
		View bottom = activity.findViewById(R.id.lln_apps_bottom);
		assertEquals(View.VISIBLE, bottom.getVisibility());
		// At the top the bottom strip is shown and the upright bar is full. Selecting the last
		// cell scrolls down, which hides the strip and lowers the bar.
		assertEquals(bar.getMax(), bar.getProgress());
		grid(R.id.apps).setSelection(grid(R.id.apps).getCount() - 1);
		idle();
		assertEquals(View.INVISIBLE, bottom.getVisibility());
		assertTrue(bar.getProgress() < bar.getMax());

		click(R.id.apps, chess);
		// install registers each package's launcher activity as pkg + ".Main", which is what the
		// click must start.
		assertEquals(new ComponentName("org.sample.chess", "org.sample.chess.Main"), shadowOf(activity).getNextStartedActivity().getComponent());
	}

	@Test
	public void categoriesAreSeededFromInstalledDefaultsOnlyWhileEmptyAndKept() {
		install("com.android.browser", "Browser");
		install("com.skype.raider", "Skype");
		install("com.android.music", "Music");
		install("deezer.android.app", "Deezer");
		start();
		// Each category grid ends with an add cell. Favorites holds Browser, Skype and that cell,
		// and media holds Music, Deezer and the cell. Games has no default installed, so it holds
		// only the add cell.
		assertEquals(3, grid(R.id.myfavorites).getCount());
		assertEquals(3, grid(R.id.mymedia).getCount());
		assertEquals(1, grid(R.id.games).getCount());
		assertEquals("Deezer", label(R.id.mymedia, 1));

		// The first argument is the category as a string: 0 for favorites and 1 for media.
		Database db = new Database(activity);
		db.DeleteItem("0", "com.android.browser");
		db.DeleteItem("1", "deezer.android.app");
		controller.pause().stop().destroy();
		// Browser and Deezer are still installed, yet they stay gone after the restart, so seeding
		// does not run once a category has rows.
		start();
		assertEquals(2, grid(R.id.myfavorites).getCount());
		assertEquals("Skype", label(R.id.myfavorites, 0));
		assertEquals(2, grid(R.id.mymedia).getCount());
		assertEquals("Music", label(R.id.mymedia, 0));
	}

	@Test
	public void addCellAddsAnAppOnceAndEntriesLaunch() {
		install("org.sample.chess", "Chess");
		start();
		activity.findViewById(R.id.game).performClick();
		// Games holds only the add cell, so cell 0 opens the apps page with its button selected.
		click(R.id.games, 0);
		assertEquals(4, visiblePage());
		assertTrue(activity.findViewById(R.id.allapps).isSelected());
		int chess = position(R.id.apps, "Chess");
		click(R.id.apps, chess);
		// Picking an app while adding returns to the games page instead of launching it. The new
		// entry goes before the add cell, which moves to position 1.
		assertEquals(3, visiblePage());
		assertEquals(2, grid(R.id.games).getCount());
		assertEquals("Chess", label(R.id.games, 0));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(View.GONE, activity.findViewById(R.id.lln_games_bottom).getVisibility());

		click(R.id.games, 1);
		click(R.id.apps, chess);
		// Adding the same package twice is refused with a toast, and the count stays the same.
		assertEquals(activity.getString(R.string.apk_have_add), ShadowToast.getTextOfLatestToast());
		assertEquals(2, grid(R.id.games).getCount());

		click(R.id.games, 0);
		assertEquals("org.sample.chess", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void longPressOnAnAppAddsItToTheChosenCategory() {
		install("org.sample.chess", "Chess");
		start();
		activity.findViewById(R.id.allapps).performClick();
		assertTrue(longClick(R.id.apps, position(R.id.apps, "Chess")));
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.catelist);
		assertEquals(3, list.getCount());
		// The dialog lists three categories. The row is made focusable so that requestFocus takes
		// effect, and a focused row draws its text gray.
		TextView row = (TextView) list.getChildAt(2);
		row.setFocusable(true);
		row.requestFocus();
		assertEquals(activity.getResources().getColor(R.color.gray), row.getCurrentTextColor());
		// Row 1 is media, so Chess lands there ahead of the add cell, and favorites keeps only its
		// own add cell.
		list.performItemClick(null, 1, 1);
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(2, grid(R.id.mymedia).getCount());
		assertEquals("Chess", label(R.id.mymedia, 0));
		assertEquals(1, grid(R.id.myfavorites).getCount());
	}

	@Test
	public void longPressRemovesAnEntryFromItsCategoryOnly() {
		install("com.google.android.youtube", "Video");
		start();
		// Cell 1 is the add cell; a long press there is not consumed and opens no dialog.
		assertFalse(longClick(R.id.myfavorites, 1));
		assertNull(ShadowDialog.getLatestDialog());

		assertTrue(longClick(R.id.myfavorites, 0));
		ShadowDialog.getLatestDialog().findViewById(R.id.btncancel).performClick();
		idle();
		assertEquals(2, grid(R.id.myfavorites).getCount());

		assertTrue(longClick(R.id.myfavorites, 0));
		Dialog dialog = ShadowDialog.getLatestDialog();
		Button ok = (Button) dialog.findViewById(R.id.btnok);
		Button cancel = (Button) dialog.findViewById(R.id.btncancel);
		// OK starts out focused and white, and whichever button has focus draws white while the
		// other draws gray.
		assertEquals(Color.WHITE, ok.getCurrentTextColor());
		cancel.requestFocus();
		assertEquals(Color.WHITE, cancel.getCurrentTextColor());
		assertEquals(Color.GRAY, ok.getCurrentTextColor());
		ok.performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(1, grid(R.id.myfavorites).getCount());
		// Removing the entry from favorites leaves media's count at 2.
		assertEquals(2, grid(R.id.mymedia).getCount());
	}

	@Test
	public void installsReloadAppsAndRemovalsLeaveEveryCategory() throws Exception {
		install("com.google.android.youtube", "Video");
		install("deezer.android.app", "Deezer");
		start();
		int apps = grid(R.id.apps).getCount();
		install("org.sample.chess", "Chess");
		// The broadcast names the package in its data URI, as the system sends it.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.sample.chess")));
		idle();
		assertEquals(apps + 1, grid(R.id.apps).getCount());

		activity.findViewById(R.id.allapps).performClick();
		// A removal while the apps page is shown returns to the home page and takes the Deezer
		// entry out of media.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.deezer.android.partner")));
		idle();
		assertEquals(0, visiblePage());
		assertEquals(2, grid(R.id.mymedia).getCount());
		assertEquals(-1, position(R.id.mymedia, "Deezer"));

		// the manifest's receiver, as the system hands it a removal
		Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.google.android.youtube"));
		// Resolving the receiver from the manifest checks that BootReceiver is declared for
		// removals; it is then built by reflection, as the system would build it.
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(removed, 0);
		assertEquals(BootReceiver.class.getName(), receivers.get(0).activityInfo.name);
		((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, removed);
		idle();
		assertEquals(1, grid(R.id.myfavorites).getCount());
		assertEquals(1, grid(R.id.mymedia).getCount());
	}

	@Test
	public void bootReceiverSendsInstallAndRemovalWithThePackageName() {
		List<String> got = new ArrayList<String>();
		// Replaces the handler BootReceiver posts to, so the messages are collected here instead
		// of reaching the activity.
		BootReceiver.setMainHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(msg.what + " " + msg.obj);
			}
		});
		new BootReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.a")));
		new BootReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.b")));
		idle();
		// Added packages arrive as what 513 and removed ones as 514, each carrying as obj the
		// package name taken from the URI.
		assertEquals("[513 org.a, 514 org.b]", got.toString());
	}
}
