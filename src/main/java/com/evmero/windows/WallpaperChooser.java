/*
 * Shows the wallpaper drawables listed in R.array.wallpapers in a grid and, when the button is
 * pressed, sets the checked one as the system wallpaper through WallpaperManager. onCreate must
 * load mWalls before the adapter is attached, because every adapter method reads it. The grid's
 * checked position is the only selection state, and applyWallpaper reads it at the moment of the
 * click.
 */
package com.evmero.windows;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.evmero.windows.view.NormalButton;

import java.io.IOException;

/**
 * Lists the built-in wallpapers. The button makes the picked one the system wallpaper and returns
 * 1002 with its index in "wall"; Back leaves everything as it was.
 */
public class WallpaperChooser extends Activity {

	final static String TAG = "WallpaperChooser";

	private TypedArray mWalls;
	private GridView mGridWalls;
	private NormalButton mApply;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_chooser);
		mWalls = getResources().obtainTypedArray(R.array.wallpapers);

		mGridWalls = (GridView) findViewById(R.id.wallpapers);
		mGridWalls.setAdapter(mWallAdapter);
		// Starts with the first wallpaper checked, so pressing the button at once applies index 0.
		mGridWalls.setItemChecked(0, true);

		mApply = (NormalButton) findViewById(R.id.apply);
		mApply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyWallpaper(mGridWalls.getCheckedItemPosition());
			}
		});
	}

	private void applyWallpaper(int wall) {
		try {
			WallpaperManager.getInstance(this).setResource(mWalls.getResourceId(wall, 0));
		} catch (IOException e) {
			// On failure the activity stays open and sets no result.
			Log.e(TAG, "set wallpaper error", e);
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("wall", wall);
		// This line is reached only when setResource succeeded, so a 1002 result always means the
		// wallpaper changed.
		setResult(1002, intent);
		finish();
	}

	private BaseAdapter mWallAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return mWalls.length();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells are reused as they are, and the root of the wallpaper_item layout
			// must be an ImageView for the cast below.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.wallpaper_item, parent, false);
			}
			((ImageView) convertView).setImageResource(mWalls.getResourceId(position, 0));
			return convertView;
		}
	};
}
