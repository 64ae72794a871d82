/*
 * Checks what HomeAdapter renders for each way of building it: show type 1 gives one row per app,
 * show type 2 adds a trailing add cell drawn from type_add and the add string, two array resources
 * list the fixed settings entries, and the no-argument form holds nothing. Each getView gets a
 * null convertView and a detached FrameLayout, so every cell is inflated fresh.
 */
package com.evmero.windows.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evmero.windows.R;
import com.evmero.windows.util.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeAdapterTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private String text(View cell) {
		return ((TextView) cell.findViewById(R.id.home_item_txt)).getText().toString();
	}

	@Test
	public void rowsPerShowTypeWithTheAddCellLast() {
		List<AppInfo> apps = new ArrayList<AppInfo>();
		for (String label : new String[] { "Chess", "Notes" }) {
			AppInfo info = new AppInfo();
			info.setAppLabel(label);
			// A small real bitmap gives each app a drawable icon for the adapter to bind.
			info.setAppIcon(new BitmapDrawable(app.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
			apps.add(info);
		}
		FrameLayout parent = new FrameLayout(app);

		HomeAdapter all = new HomeAdapter(app, apps, 1);
		assertEquals(2, all.getCount());
		assertEquals("Notes", text(all.getView(1, null, parent)));

		HomeAdapter cate = new HomeAdapter(app, apps, 2);
		// Two apps plus the add cell make 3 rows, so the add cell sits at position 2.
		assertEquals(3, cate.getCount());
		assertEquals("Chess", text(cate.getView(0, null, parent)));
		View add = cate.getView(2, null, parent);
		assertEquals(app.getString(R.string.add), text(add));
		// The shadow records which resource made the background, so the icon is compared by id
		// rather than by pixels.
		assertEquals(R.drawable.type_add, shadowOf(add.findViewById(R.id.home_app_ico).getBackground()).getCreatedFromResId());

		HomeAdapter fixed = new HomeAdapter(app, R.array.default_settings_ico, R.array.default_settings_des);
		// Eight entries, with Wallpaper at index 3, the cell WallpaperChooserTest clicks.
		assertEquals(8, fixed.getCount());
		assertEquals("Wallpaper", text(fixed.getView(3, null, parent)));
		assertEquals(0, new HomeAdapter().getCount());
	}
}
