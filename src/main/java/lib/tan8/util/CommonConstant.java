/*
 * Holds app-wide constants: a cache folder resolved once, server URLs built from the domain chosen
 * by TanDebug.isOverSeas, and the current instrument type. The type is kept both as a string saved
 * with SPUtil under "music_type" and as an int code. getCacheDir and getDomain already run while
 * the class loads, through the static fields below. So MyApplication's context and the overseas
 * flag must be ready before this class is first touched.
 */
package lib.tan8.util;

import android.os.Environment;
import android.text.TextUtils;

import com.evtania.MyApplication;
import com.evtania.util.SPUtil;

import java.io.File;

/**
 * 类的描述 : 常量配置类
 */
public class CommonConstant {

    public static String GUITAR_FILENAME_TEMP = "output2.mid";
    public static String MIDI_NAME_ORI2 = "output1.mid";
    /**
     * Built once at class load from getCacheDir, so this path does not follow later changes to the
     * storage state.
     */
    public static String GUITAR_DIR_TEMP = getCacheDir().getAbsolutePath() + "/temp";
    public static String GUITAR_DIR_GUITAR = GUITAR_DIR_TEMP + "/Guitar";

    public final static int MODE_TEXT = 0;
    public final static int MODE_PHOTO = 1;
    public final static int MODE_YOUKU = 3;
    public final static int MODE_VIDEO = 4;

    public static boolean isMiStatEnabled = false;

    public final static int BIT_WIDTH = 0;
    public final static int BIT_HEIGHT = 1;

    public static byte MEM_LIMIT_MB = 64;
    public static byte MEM_REAL = -1;
    public static boolean isLowMemEnabled = false;


    protected static String MusicType = null;
    protected static int NewMusicType = 0;


    /**
     * The domain is read once when the class loads, so these URLs keep the host chosen then even
     * if TanDebug.isOverSeas changes later; the %s placeholders are left for callers to fill.
     */
    public static String GET_TOOL_TEARCH_URL = CommonConstant.getDomain() + "/codeindex.php?c=yuepu&m=get_lesson&type=%s";

    public static final String URL_REQUEST_USER_LIMIT = CommonConstant.getDomain() + "/codeindex.php?d=tan8&c=common&m=user_limit&deviceid=%s";

    public static final String URL_REQUEST_YUEPU_LIMIT = CommonConstant.getDomain() + "/codeindex.php?d=tan8&c=common&m=yuepu_limit&yuepu_type=1&yuepuid=%s&deviceid=%s";

    private static File cacheDir = null;

    /**
     * @return File 应用缓存目录
     * @Title: getCacheDir
     * @Description: 根据用户用户的手机情况，获取赋值动态文件夹tan8的缓存路径  1.sd可用则构建sd卡上的缓存路径 2.sd不可用则构建内存上的缓存路径
     */
    public static File getCacheDir(){
        // Resolved once and cached. It is "tan8" on external storage when that is mounted,
        // otherwise under the app's own files directory. mkdirs does nothing if the folder exists.
        if (cacheDir == null) {
            // External storage is used only when its state is exactly MEDIA_MOUNTED; read-only or
            // removed storage falls back to the app's internal files folder.
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                cacheDir = new File(MyApplication.getContext().getFilesDir(), "tan8");
            } else {
                File externalDir = Environment.getExternalStorageDirectory();
                cacheDir = new File(externalDir, "tan8");
            }
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static String getCachePath() {
        return getCacheDir().getPath();
    }

    interface Domain {
        String CN = "www.evtania.com";
        String EN = "www.77piano.com";
    }

    public static String TYPE_PIANO = "piano";
    public static String TYPE_GUITAR = "guitar";
    public static String TYPE_UKELILI = "ukulele";

    public static int TYPE_PIANO_INT = 0;
    public static int TYPE_GUITAR_INT = 1;
    public static int TYPE_UKELILI_INT = 2;

    /**
     * On the first call it loads the saved type, defaulting to "piano", and stores it back through
     * setMusicType; later calls reuse the cached string and only refresh NewMusicType.
     */
    public static String getMusicType(){
        if(MusicType == null){
            setMusicType(SPUtil.getStringOrDefault("music_type",
                    (TYPE_PIANO)));
        }

        NewMusicType = getIntTypeFromString(MusicType);
        return  MusicType;
    }

    /**
     * Maps "guitar", "piano" and "ukulele" to 1, 0 and 2; null or any other string gives piano's
     * 0, and the result is also written to NewMusicType.
     */
    public static int getIntTypeFromString(String mIntType){
        int mType = TYPE_PIANO_INT;
        if (TextUtils.equals(mIntType, TYPE_GUITAR)) {
            mType = TYPE_GUITAR_INT;
        } else if (TextUtils.equals(mIntType, TYPE_PIANO)) {
            mType = TYPE_PIANO_INT;
        } else if (TextUtils.equals(mIntType, TYPE_UKELILI)) {
            mType = TYPE_UKELILI_INT;
        }

        NewMusicType = mType;
        return  mType;
    }

    public static int getCurrentIntType(){
        return getIntTypeFromString(getMusicType());
    }

    /**
     * Updates the cached string, saves it and refreshes the int code, so the next getMusicType
     * returns this value without reading preferences.
     */
    public static void setMusicType(String newMusicType){
        MusicType = newMusicType;
        SPUtil.putString("music_type",MusicType);
        NewMusicType = getIntTypeFromString(newMusicType);
    }

    /**
     * Each isCurrent check resolves the type through getMusicType, so the first one made may read
     * preferences.
     */
    public static boolean isCurrentUkelili(){
        return getCurrentIntType() == CommonConstant.TYPE_UKELILI_INT;
    }

    public static boolean isCurrentPiano(){
        return getCurrentIntType() == CommonConstant.TYPE_PIANO_INT;
    }

    public static boolean isCurrentGuitar(){
        return getCurrentIntType() == CommonConstant.TYPE_GUITAR_INT;
    }

    public static boolean isCheckImgAvailable() {
        return SPUtil.getBooleanPrefOrDefault("isCheckImgAvailable", true);
    }

    public static String getDomain() {
        boolean isEN = TanDebug.isOverSeas;
        String domain = "http://" + (isEN ? CommonConstant.Domain.EN : CommonConstant.Domain.CN);
        return domain;
    }

}
