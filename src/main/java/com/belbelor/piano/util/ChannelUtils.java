/*
 * Returns the "UMENG_CHANNEL" value from DeviceUtils.getMetaData, either raw or tested for
 * equality with "samsung"; a null value gives false.
 */
package com.belbelor.piano.util;

import com.evtania.util.DeviceUtils;

public class ChannelUtils {

    /**
     * 判断是否是samsung市场
     */
    public static boolean isSamsung(){
        return "samsung".equals(DeviceUtils.getMetaData("UMENG_CHANNEL"));
    }

    public static String getChannel(){
        return DeviceUtils.getMetaData("UMENG_CHANNEL");
    }
}
