/*
 * Lazily builds its own keeper over the "default" file, locking on DataKeeper.class just as
 * DataKeeper.getInstance does.
 */
package com.evtania.util;

import com.evtania.MyApplication;

public class DataKeeperUtil {

	private static DataKeeper keeper;

	public static DataKeeper getKeeper() {
		if (keeper == null) {
			synchronized (DataKeeper.class) {
				if (keeper == null) {
					keeper = new DataKeeper(MyApplication.getContext(), null);
				}
			}
		}
		return keeper;
	}
}
