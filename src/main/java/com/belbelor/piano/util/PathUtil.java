/*
 * Resolves and creates the app's storage directories. getStorageRoot caches the external storage
 * root on first call, or the data directory when external storage is not mounted. getCacheDir and
 * getCacheDirIn append the configured cache name (default "zebra") and create that folder.
 * initDirectories builds the Constant.Path tree on a background thread, emptying temp each time
 * and applying a saved export path.
 */
package com.belbelor.piano.util;

import android.os.Environment;

import com.belbelor.piano.PianoApplication;
import com.evtania.util.SPUtil;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

/**
 * The base directory that contains the cache files.
 */
public class PathUtil {

	/**
	 * An empty value means not yet resolved; once set, it is never refreshed even if the storage
	 * state changes.
	 */
	public static String storageRoot = "";

	public static String getCacheDir() {
		String cache_path = getStorageRoot();
		String cacheName = PianoApplication.getConfig().getStringConfigOrDefault("system", "cache_name", "zebra");
		File dir = new File(cache_path, cacheName);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	public static String getStorageRoot(){
		if(StringUtils.isEmpty(storageRoot)) {
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				storageRoot = Environment.getDataDirectory().getAbsolutePath();
			} else {
				storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
			}
		}
		return storageRoot;
	}

	public static String getCacheDirIn(String parentPath){
		String cacheName = PianoApplication.getConfig().getStringConfigOrDefault("system","cache_name","zebra");
		File dir = new File(parentPath,cacheName);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	public static void initDirectories(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				//初始化目录
				File mDirBase = new File(Constant.Path.baseDir);
				if (!mDirBase.exists()) {
					mDirBase.mkdir();
				}
				File mDirScore = new File(Constant.Path.scoreDir);
				if (!mDirScore.exists()) {
					mDirScore.mkdirs();
				}
				File mDirTemp = new File(Constant.Path.tempDir);
				// clearTempDir removes the temp directory itself, so mkdirs recreates it empty on
				// every start.
				CacheClear.clearTempDir();
				mDirTemp.mkdirs();
				File mDirCache = new File(Constant.Path.cacheDir);
				if (!mDirCache.exists()) {
					mDirCache.mkdirs();
				}

				String exportPath = SPUtil.getString("export_path");
				if (!StringUtils.isEmpty(exportPath)) {
					// The saved override replaces the static default before creation, so the
					// directory actually created is the user's chosen one.
					Constant.Path.exportDir = exportPath;
				}

				File mDirExport = new File(Constant.Path.exportDir);
				if (!mDirExport.exists()) {
					mDirExport.mkdirs();
				}
			}
		}).start();
	}
}
