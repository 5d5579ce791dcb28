/*
 * Static settings shared across the app: server URLs built from CommonConstant.getDomain(),
 * preference key names, ARGB highlight colours, and default numbers.
 */
package com.belbelor.global;

import lib.tan8.util.CommonConstant;

public class PianoConstants {
    /**
     * Built once when the class is initialized, so later domain changes are not picked up; the
     * same holds for freeUrl and freeInfoUrl.
     */
    public static final String keyStrengthUrl = CommonConstant.getDomain()+"/codeindex.php?d=android&c=yuepu&m=keyStrength";
    public static String appId = "YOUR_APP_ID";
    public static String KEY_SEE_ID = "SIGNT_SEE_YPID";
    public static String KEY_SEE_COUNT = "SIGNT_SEE_YPCOUNT";
    public static String KEY_SEE_WIDTH = "SIGNT_SEE_YPWIDTH";
    public static String KEY_SEE_HEIGHT = "SIGNT_SEE_YPHEIGHT";


    public static int colorPrimary = 0xff4d83ff;
    public static int colorSecondary = 0xffff8022;
    public static int colorTertiary = 0xff31b308;
    public static int colorNone = 0;
    /**
     * Public, mutable array in the order primary, secondary, tertiary, none; colorNone is 0, which
     * is fully transparent.
     */
    public static int[] colors = {colorPrimary, colorSecondary, colorTertiary, colorNone};

    public static void resetColors(){
        // Replaces the array with a fresh one from the four colour fields, dropping any element
        // changes made through colors.
        colors = new int[]{colorPrimary, colorSecondary, colorTertiary, colorNone};
    }
    public static String freeUrl = CommonConstant.getDomain() + "/free_android.php";
    public static String freeInfoUrl = CommonConstant.getDomain() + "/free_info_android.php";

    public static boolean enabledFlag = true;
    public static float scale = 0.1f;

    public static int defaultAlpha = 80;
    public static int defaultSize = 50;
    public static float defaultSpeed = 1;
    public static int maxCount = 1000;


}
