package com.belbelor.piano.util;

public class ToolsUtils
{
	/**
	 * @param lastTime (毫秒)
	 * @param nowTime (毫秒)
	 * @return 该时间是否超过一天
	 */
	public static boolean isOlderThanOneDay(Long lastTime,long nowTime)
	{
		// lastTime is unboxed and must be non-null. A lastTime after nowTime counts as not older.
		if(nowTime<lastTime)
			return false;
		
		long time = nowTime - lastTime;
		// 24*3600*1000 = 86,400,000 ms. A gap of exactly one day returns false.
		return time > 24*3600*1000;
	}
}
