/*
 * Static helpers for the launcher. getAllAppInfo asks the PackageManager for launchable activities
 * and turns each into an AppInfo with a ready launch intent and a bitmap icon, and Bitmap2Bytes
 * turns such a bitmap into PNG bytes. The rest wrap focus and toast calls, and no state is kept
 * between calls.
 */
package com.evmero.windows.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class Util {

	/**
	 * Every installed activity with action MAIN and category LAUNCHER, in the order the
	 * PackageManager gives them. Icons are always BitmapDrawables, because Database stores
	 * their bitmaps.
	 */
	public static List<AppInfo> getAllAppInfo(Context context) {
		PackageManager pm = context.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(mainIntent, 0);

		// With no launchable activities the returned list is empty.
		List<AppInfo> listAppInfo = new ArrayList<AppInfo>();
		for (ResolveInfo reInfo : resolveInfos) {
			ActivityInfo activityInfo = reInfo.activityInfo;
			Intent launchIntent = new Intent(Intent.ACTION_MAIN);
			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			// Naming the exact component makes the intent start this one activity; NEW_TASK lets
			// it be started from any context into its own task.
			launchIntent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			AppInfo appInfo = new AppInfo();
			appInfo.setAppLabel(reInfo.loadLabel(pm).toString());
			appInfo.setPkgName(activityInfo.packageName);
			appInfo.setAppIcon(toBitmapDrawable(context, reInfo.loadIcon(pm)));
			appInfo.setIntent(launchIntent);
			listAppInfo.add(appInfo);
		}
		return listAppInfo;
	}

	/**
	 * Draws any other Drawable (an adaptive icon, say) into a bitmap of its own size.
	 */
	private static BitmapDrawable toBitmapDrawable(Context context, Drawable icon) {
		if (icon instanceof BitmapDrawable) {
			return (BitmapDrawable) icon;
		}
		// Drawables with no intrinsic size report -1, as a ColorDrawable does, and get a 96 by 96
		// bitmap; a 48 by 48 icon keeps its own size.
		int width = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 96;
		int height = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 96;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// A drawable's bounds start empty, so without this call it would draw nothing and leave
		// the bitmap transparent.
		icon.setBounds(0, 0, width, height);
		icon.draw(new Canvas(bitmap));
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * PNG bytes, as Database stores icons and BitmapFactory reads them back.
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 is ignored.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	public static void getFocus(GridView grid) {
		grid.requestFocus();
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
