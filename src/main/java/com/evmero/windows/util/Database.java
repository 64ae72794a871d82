/*
 * Stores launcher entries in the SQLite file launcher.db at schema version 1, whose farvorites
 * table holds one row per app per screen with its label, package name, cell position and encoded
 * icon bytes. GetDatabase reads one screen's rows back into AppInfo objects, InsertDatabase writes
 * one, isApkExists checks for a package, and the two DeleteItem overloads remove rows by package
 * alone or by screen and package. Each method opens its own database handle and closes it before
 * returning.
 */
package com.evmero.windows.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;
import java.util.List;

public class Database extends SQLiteOpenHelper {

	public Database(Context context) {
		super(context, "launcher.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE farvorites ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "screen INTEGER," 
				+ "title TEXT," 
				+ "intent TEXT,"
				+ "name TEXT," 
				+ "cellX INTEGER," 
				+ "cellY INTEGER," 
				+ "icon BLOB);");
		db.execSQL("CREATE TABLE Catalog (_id INTEGER PRIMARY KEY AUTOINCREMENT,screen INTEGER,name TEXT,icon BLOB);");
		db.execSQL("CREATE TABLE Picture (_id INTEGER PRIMARY KEY AUTOINCREMENT,screen INTEGER,name TEXT,icon BLOB);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	public List<AppInfo> GetDatabase(int screen){
		List<AppInfo> listAppInfo = new ArrayList<AppInfo>();
		String[] col = { "_id", "screen", "title", "intent", "name", "cellX","cellY", "icon" };

		SQLiteDatabase db = this.getReadableDatabase();
		// The screen number is compared as text; SQLite's numeric affinity on the INTEGER column
		// converts it, so screen 2 matches rows stored with 2.
		Cursor cursor = db.query("farvorites", col, "screen='" + Integer.toString(screen) + "'", null, null, null,null);
		int num = cursor.getCount();
		// With no matching rows the loop is skipped and an empty list is returned.
		if (num > 0) {
			cursor.moveToFirst();
			do {

				int index = cursor.getInt(cursor.getColumnIndex("_id"));
				int scr = cursor.getInt(cursor.getColumnIndex("screen"));
				String title = cursor.getString(cursor.getColumnIndex("title"));
				// The intent column is read but not kept on the AppInfo.
				cursor.getString(cursor.getColumnIndex("intent"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				int cellx = cursor.getInt(cursor.getColumnIndex("cellX"));
				int celly = cursor.getInt(cursor.getColumnIndex("cellY"));
				byte[] icon = cursor.getBlob(cursor.getColumnIndex("icon"));
				
				AppInfo appInfo=new AppInfo();
				appInfo.setId(index);
				appInfo.setScreen(scr);
				appInfo.setAppLabel(title);
				appInfo.setPkgName(name);
				appInfo.setCellX(cellx);
				appInfo.setCellY(celly);
				// Each stored icon must be a non-null blob that decodes to a bitmap, since its
				// length is read here.
				appInfo.setAppIcon(new BitmapDrawable(BitmapFactory.decodeByteArray(icon,0, icon.length)));
				listAppInfo.add(appInfo);
			} while (cursor.moveToNext());
			
		}
		cursor.close();
		db.close();
		return listAppInfo;
	}

	public void InsertDatabase(AppInfo appInfo) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("screen", appInfo.getScreen());
		cv.put("title", appInfo.getAppLabel());
		cv.put("intent", " ");
		cv.put("name", appInfo.getPkgName());
		cv.put("cellX", appInfo.getCellX());
		cv.put("cellY", appInfo.getCellY());
		
		// The icon must be a BitmapDrawable, otherwise this cast throws ClassCastException before
		// anything is inserted.
		Bitmap bitmap = ((BitmapDrawable) appInfo.getAppIcon()).getBitmap();
		cv.put("icon", Util.Bitmap2Bytes(bitmap));

		db.insert("farvorites", null, cv);
		db.close();
	}

	public boolean isApkExists(String PackageName) {
		try {
			SQLiteDatabase db = getReadableDatabase();
			String[] selectionArgs = new String[] { PackageName };
			Cursor cursor = db.rawQuery("select * from farvorites where name = ?", selectionArgs);
			int num = cursor.getCount();
			cursor.close();
			db.close();
			// A row with this package name on any screen counts, and a database error is printed
			// and reported as false.
			if (num > 0)
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void DeleteItem(String PackageName) {
		System.out.println("@@@@@@======DeleteItem======"+PackageName);
		SQLiteDatabase db = this.getWritableDatabase();
		String where = "name=?";
		String[] whereValue = { PackageName };
		// Removes the package from every screen.
		db.delete("farvorites", where, whereValue);
		db.close();
	}

	public void DeleteItem(String screen, String PackageName) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = "screen=? and name=?";
		// The screen is bound as a string argument and matched through SQLite's affinity rules, so
		// "2" removes rows stored with screen 2.
		String[] whereValue = { screen, PackageName };
		db.delete("farvorites", where, whereValue);
		db.close();
	}

}
