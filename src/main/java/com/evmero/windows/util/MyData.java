/*
 * Keeps a single wallpaper flag across restarts: saveWallpaper writes it and getWallpaper reads
 * it, each opening the preferences file anew, so the object holds no state beyond its Context.
 */
package com.evmero.windows.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores one boolean, "isSet", in the private preferences file "setpaper".
 */
public class MyData {
	private Context mContext;
	/**
	 * Public and mutable; both methods read it on every call, so changing it alters how the file
	 * is opened.
	 */
	public static int MODE = Context.MODE_PRIVATE;

	public MyData(Context context) {
		this.mContext = context;
	}

	public void saveWallpaper(boolean isSet) {
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences("setpaper", MODE);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean("isSet", isSet);
		// commit writes synchronously and returns only after the write finishes.
		editor.commit();
	}

	public boolean getWallpaper() {
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences("setpaper", MODE);
		if (mSharedPreferences != null) {
			// Returns false when nothing has been saved yet.
			return mSharedPreferences.getBoolean("isSet", false);
		}
		return false;
	}

}
