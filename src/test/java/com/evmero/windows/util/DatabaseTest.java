/*
 * Exercises Database's insert, per-screen query and two delete forms on rows keyed by screen and
 * package name, passing data through AppInfo. Native graphics mode makes Robolectric back bitmaps
 * with real pixels, which the icon round trip needs to read a colour back.
 */
package com.evmero.windows.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DatabaseTest {

	private final Database db = new Database(RuntimeEnvironment.getApplication());

	/**
	 * The label is derived from pkg so it can be checked later: "org.c" is stored as "Label
	 * org.c".
	 */
	private void insert(int screen, String pkg, Bitmap icon) {
		AppInfo info = new AppInfo();
		info.setScreen(screen);
		info.setAppLabel("Label " + pkg);
		info.setPkgName(pkg);
		info.setAppIcon(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), icon));
		db.InsertDatabase(info);
	}

	private List<String> names(int screen) {
		List<String> names = new ArrayList<String>();
		for (AppInfo info : db.GetDatabase(screen)) {
			names.add(info.getPkgName());
		}
		return names;
	}

	@Test
	public void rowsBelongToTheirScreenAndAreDeletedFromOneOrEveryScreen() {
		Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		insert(0, "org.a", icon);
		// The same package on two screens is two rows, which lets the two delete forms be told
		// apart.
		insert(1, "org.a", icon);
		insert(1, "org.b", icon);
		assertEquals("[org.a]", names(0).toString());
		assertEquals("[org.a, org.b]", names(1).toString());
		assertTrue(names(2).isEmpty());

		// The two-argument form takes the screen as a string and removes org.a from screen 1 only;
		// screen 0 keeps its copy, so isApkExists still finds it.
		db.DeleteItem("1", "org.a");
		assertEquals("[org.b]", names(1).toString());
		assertEquals("[org.a]", names(0).toString());
		assertTrue(db.isApkExists("org.a"));

		// The one-argument form drops the package from every screen and leaves other packages
		// alone.
		db.DeleteItem("org.a");
		assertFalse(db.isApkExists("org.a"));
		assertTrue(db.isApkExists("org.b"));
	}

	@Test
	public void iconAndLabelSurviveTheRoundTrip() {
		// Unequal sides make a swapped width and height fail; pixel (2, 3) lies inside both.
		Bitmap icon = Bitmap.createBitmap(5, 7, Bitmap.Config.ARGB_8888);
		icon.eraseColor(Color.RED);
		insert(2, "org.c", icon);
		AppInfo row = db.GetDatabase(2).get(0);
		Bitmap back = ((BitmapDrawable) row.getAppIcon()).getBitmap();
		assertEquals(5, back.getWidth());
		assertEquals(7, back.getHeight());
		assertEquals(Color.RED, back.getPixel(2, 3));
		assertEquals("Label org.c", row.getAppLabel());
		assertEquals(2, row.getScreen());
	}
}
