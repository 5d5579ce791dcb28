/*
 * Opens the piano.db SQLite database through the application context. On first creation it builds
 * three tables: a cache table with title, url, singer, view and info text columns keyed by id, and
 * download and history tables holding only an id.
 */
package com.evtania.util;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belbelor.listener.PianoSheetManager;
import com.evtania.MyApplication;

public class PianoSheetMaintainer extends SQLiteOpenHelper implements PianoSheetManager{
	
	/**
	 * Public and non-final, so onCreate builds its SQL from whatever these fields hold when the
	 * database is first created.
	 */
	public static String dbName = "piano.db";
	public static int dbVersion = 1;
	public static String cacheTable = "cache";
	public static String downloadTable = "download";
	public static String historyTable = "history";
	public static String columnId = "id";
	public static String columnTitle= "title";
	public static String columnUrl = "url";
	public static String columnSinger = "singer";
	public static String columnView = "_view";
	public static String columnInfo = "info";
	private static String TAG = "PianoSheetMaintainer";
	 
	public PianoSheetMaintainer() {
		super(MyApplication.getContext(), dbName, null, dbVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Logger.logWarn(TAG, "create db while create table");
		// Because the type is written as "int primary key", id is not an alias for SQLite's rowid,
		// and SQLite does not enforce the char(n) lengths.
		String sqlOfCache = "create table " + cacheTable+"("+columnId +" int  primary key," + columnTitle +" char(255)," + columnUrl +" char(100)," +columnSinger +" char(50)," + columnView +" char(20)," +columnInfo +" char(500))";
		Logger.logWarn(TAG, sqlOfCache);
		db.execSQL(sqlOfCache);
		String sqlOfDownload = "create table " + downloadTable+"("+columnId +" int  primary key)";
		Logger.logWarn(TAG, sqlOfDownload);
		db.execSQL(sqlOfDownload);
		String sqlOfHistory = "create table " + historyTable+"("+columnId +" int  primary key)";
		Logger.logWarn(TAG, sqlOfHistory);
		db.execSQL(sqlOfHistory);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.logWarn(TAG, "onUpgrade");
	}

}
