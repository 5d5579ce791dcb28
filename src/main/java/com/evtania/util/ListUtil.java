/*
 * Null-tolerant collection checks, an ordered element comparison, a sort for numbered files and a
 * debug-only list dump.
 */
package com.evtania.util;

import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lib.tan8.util.StringUtil;
import lib.tan8.util.TanDebug;

public class ListUtil {

	public static <E> boolean isNullOrEmpty(Collection<E> collection) {

		return collection == null || collection.isEmpty();
	}


	/**
	 * True when both are the same reference or both null, or when they hold equal elements in the
	 * same iteration order, so [a, b] and [b, a] differ.
	 */
	public static <E> boolean contentEquals(Collection<E> collection1,Collection<E> collection2){
		if(collection1==collection2){
			return true;
		}
		
		if(collection1==null||collection2==null){
			return false;
		}
		
		if(collection1.size()!=collection2.size()){
			return false;
		}
		
		return Arrays.equals(collection1.toArray(), collection2.toArray());
		
	}
	public static <E> boolean isNotEmpty(Collection<E> collection) {

		return !isNullOrEmpty(collection);
	}

	/**
	 * Sorts in place with directories first, then by pageIndex; nameSeparate is a regular
	 * expression, so "page_3.png" split on "_" yields "3".
	 */
	public static void sortFilesByIndex(final String nameSeparate, List<File> files) {
		Collections.sort(files, new Comparator() {
			@Override
			public int compare(Object obj1, Object obj2) {
				return compareFiles((File) obj1, (File) obj2);
			}
			public int compareFiles(File f1,File f2) {
				
				if(f1.isDirectory()&&f2.isFile()){
					return -1;
				}
				if(f1.isFile()&&f2.isDirectory()){
					return 1;
				}
				
				int left = pageIndex(f1);
				int right = pageIndex(f2);
				
				// Ascending order; equal indexes, such as two unreadable names, compare as 0.
				return (right > left) ? -1 : ((right == left) ? 0 : 1);
			}
			/** The number after nameSeparate in the name's first part; an unreadable name sorts last. */
			private int pageIndex(File file) {
				int position = 0;
				try{
					String[] nameMeta = file.getName().split("\\.");
					String[] numberOfAllPages = nameMeta[position].split(nameSeparate);
					return StringUtil.toInt(numberOfAllPages[1]);
				}catch(Exception e){
					e.printStackTrace();
					return Integer.MAX_VALUE;
				}
			}});
	}
	
	public static  <E> void  logList(String tag,List<E> list){
		if (TanDebug.mIsDebug) {
			// Null or empty lists log nothing, not even the markers.
			if (!ListUtil.isNotEmpty(list)) {
				return;
			}
			Log.i(tag, "=================START=====================");
			for (E list2 : list) {
				Log.i(tag, list2.toString());
			}
			Log.i(tag, "=================END=====================");
		}
	}
}
