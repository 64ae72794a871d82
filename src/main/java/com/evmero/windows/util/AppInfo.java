/*
 * Holds one launcher entry as plain mutable fields with no checks. Util.getAllAppInfo fills in the
 * label, package, icon and intent for installed apps, while stored rows carry a screen and a cell
 * position instead. Nothing is copied on set or get, so callers share the same Drawable and
 * Intent.
 */
package com.evmero.windows.util;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * One launcher entry: an installed app, or a row of the farvorites table (screen is its category).
 */
public class AppInfo {

	private int id;
	private int screen;
	private String appLabel;
	private String pkgName;
	private int cellX;
	private int cellY;
	/**
	 * For installed apps Util.getAllAppInfo always sets a BitmapDrawable here, so its bitmap can
	 * be encoded with Util.Bitmap2Bytes.
	 */
	private Drawable appIcon;
	/**
	 * The launch intent of the app's main activity; null for rows read from the database.
	 */
	private Intent intent;

	public void setId(int id) {
		this.id = id;
	}

	public int getScreen() {
		return screen;
	}

	public void setScreen(int screen) {
		this.screen = screen;
	}

	public String getAppLabel() {
		return appLabel;
	}

	public void setAppLabel(String appLabel) {
		this.appLabel = appLabel;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public int getCellX() {
		return cellX;
	}

	public void setCellX(int cellX) {
		this.cellX = cellX;
	}

	public int getCellY() {
		return cellY;
	}

	public void setCellY(int cellY) {
		this.cellY = cellY;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}

	public Intent getIntent() {
		return intent;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}
}
