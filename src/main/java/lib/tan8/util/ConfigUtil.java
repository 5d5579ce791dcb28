/*
 * Keeps the app's preset configuration as nested maps parsed from JSON with Gson, where JSON
 * objects become maps and numbers become Double. The singleton's configMap is loaded once, from
 * the "config" preference or, as a fallback or in asset mode, from the bundled config.txt.
 * getResultMap then narrows it through "data", "result" and "phone" or "pad" and stores that in
 * the static resultMap. The static getters read resultMap through getMap, walking a key path with
 * a default, so before getConfigMap or setDataMode(true) runs they search an empty map.
 */
package lib.tan8.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtania.MyApplication;
import com.evtania.util.DataUtil;
import com.evtania.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类的描述 : 预设的配置 列表
 */
public class ConfigUtil {

    /**
     * The full parsed JSON; null until getConfigMap or setConfigMap fills it, and while null
     * getResultMap leaves resultMap as it is.
     */
    private Map<String, Object> configMap;

    /**
     * The narrowed device section read by all static getters; starts as an empty map and is
     * replaced on each getResultMap call while configMap is set.
     */
    private static Map<String, Object> resultMap = new HashMap<String, Object>();

    private SharedPreferences prefs;
    /**
     * Created lazily by getInstance or getMap on first use; setDataMode, getMap and getInstance
     * all act on this one instance.
     */
    private static ConfigUtil configUtil;

    private  boolean mIsGetDataDirect = false;// 标记为请求直接不用服务端数据

    private static boolean mIsDataFromAsset = false;
    /**
     * With true, parses config.txt at once and installs it on the singleton, replacing any earlier
     * map; false only clears the flag and keeps whatever map is already loaded.
     */
    public static void setDataMode(boolean isDataFromAsset){
        mIsDataFromAsset = isDataFromAsset;
        if (mIsDataFromAsset){
            String defaultMapJson = getDrfaultConfig();
            Map<String, Object> map;
            try {
                Gson gson = new Gson();
                map = gson.fromJson(defaultMapJson,
                        new TypeToken<Map<String, Object>>() {
                        }.getType());
            } catch (Exception e) {
                map = null;
                e.printStackTrace();
            }
            // An empty asset string makes Gson return null and malformed JSON throws; both end as
            // an empty map, so readers fall back to their defaults.
            if (map == null) {
                map = new HashMap<String, Object>();
            }
            getInstance().setConfigMap(map,MyApplication.getContext());
        }
    }

    public static ConfigUtil getInstance() {
        if (configUtil == null) {
            configUtil = new ConfigUtil();
        }
        return configUtil;
    }

    public static boolean isFilterPad = true;
    /**
     * True for the large and xlarge screen size buckets of the current Configuration; together
     * with isFilterPad it picks the "pad" section.
     */
    public static boolean isPad(){
        //应用当前配置中自带的 与业务无关
        return (MyApplication.getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;

    }

    private static String getDrfaultConfig() {
        InputStream inputStream = null;
        byte[] buffer;
        String result = "";
        try {
            // Reads the whole asset in one call into a buffer sized by available() and decodes it
            // as UTF-8; an IOException leaves the result as "".
            inputStream = MyApplication.getContext().getAssets().open("config.txt");
            buffer = new byte[inputStream.available()];
            int j = inputStream.read(buffer);
            inputStream.close();
            result = new String(buffer,"utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Calls getResultMap every time, so the data/result narrowing and the pad/phone choice are
     * redone on each read.
     */
    public static Map<String, Object> getMap() {
        if (configUtil == null)
            configUtil = new ConfigUtil();
        return configUtil.getResultMap();
    }

    /**
     * Two-level lookup resultMap[key][name]; the value must be a JSON number, which Gson gives as
     * Double, and intValue truncates, e.g. 2.9 becomes 2; a missing module or name gives
     * defaultValue.
     */
    public static int getInteger(String key, String name, int defaultValue) {
        int value = defaultValue;
        Map<String, Object> res = getMap();
        if (res != null) {
            Map<String, Object> module = (Map<String, Object>) res.get(key);
            if (module != null) {
                Double d = (Double) module.get(name);
                if (d != null) {
                    value = d.intValue();
                } else{
                    if (TanDebug.mIsDebug){

                    }
                }
            }
        }
        return value;
    }


    /**
     * Walks resultMap, or the given map, down the path, e.g. ("a","b","c") reads map.a.b.c. Any
     * exception is swallowed and the default returned, such as a non-Double leaf or a missing
     * middle map with mIsDebug on. Without mIsDebug, a missing middle map stops the walk with the
     * default.
     */
    public static int getInteger(int defaultIntegerValue, Map<String, Object> resultMap, String... strings){
        if (strings == null || strings.length == 0){
            throw new RuntimeException("传入的参数不正确  args 不允许为空");
        }

        Map<String, Object> res = resultMap;
        if (res == null) {
            res = getMap();
        }

        int value = defaultIntegerValue;

        try {
            for (int i = 0; i < strings.length; i++){
                if (i == strings.length - 1){
                    Double d = (Double) res.get(strings[i]);
                    if (d != null) {
                        value = d.intValue();
                    }else {
                        return defaultIntegerValue;
                    }
                }else {
                    if (TanDebug.mIsDebug || res != null ){
                        res = (Map<String, Object>) res.get(strings[i]);
                    }else {
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * Same lookup as getInteger, with the result, default included, passed through
     * ScreenTools.dip2px.
     */
    public static int getIntegerPixel(String key, String name,
                                    int defaultValue) {
        int value = defaultValue;
        Map<String, Object> res = getMap();
        if (res != null) {
            Map<String, Object> module = (Map<String, Object>) res.get(key);
            if (module != null) {
                Double d = (Double) module.get(name);
                if (d != null) {
                    value = d.intValue();
                } else{
                    if (TanDebug.mIsDebug){

                    }
                }
            }
        }
        return ScreenTools.dip2px(value);
    }

    /**
     * Path walk like the varargs getInteger but with no catch. So a non-Double leaf, a non-map
     * middle value, or a missing middle map with mIsDebug on throws to the caller. Without
     * mIsDebug a missing middle map ends with the converted default.
     */
    public static int getIntegerPixel(int defaultIntegerValue, Map<String, Object> resultMap, String... strings){
        if (strings == null || strings.length == 0){
            throw new RuntimeException("传入的参数不正确  args 不允许为空");
        }

        Map<String, Object> res = resultMap;
        if (res == null) {
            res = getMap();
        }

        int value = defaultIntegerValue;

        for (int i = 0; i < strings.length; i++){
            if (TanDebug.mIsDebug || res != null ){
                if (i == strings.length - 1){
                    Double d = (Double) res.get(strings[i]);
                    if (d != null) {
                        value = d.intValue();
                    }else {
                        return ScreenTools.dip2px(defaultIntegerValue);
                    }
                }else {
                    res = (Map<String, Object>) res.get(strings[i]);
                }
            }else {
                break;
            }
        }


        return ScreenTools.dip2px(value);
    }

    /**
     * 当检测到传入的key,name 对应的值为null 则返回defaultValue
     */
    public static String getString(String key, String name, String defaultValue) {
        // The value is cast to String, so a number or object stored under name throws
        // ClassCastException instead of falling back.
        String value = defaultValue;
        Map<String, Object> res = getMap();
        if (res != null) {
            Map<String, Object> module = (Map<String, Object>) res.get(key);
            if (module != null) {
                String str = (String) module.get(name);
                if (str != null) {
                    value = str;
                }
            }
        }
        return value;
    }

    /**
     * Like getString but with no cast, so any non-null value, whether map, list or Double, is
     * returned as it is.
     */
    public static Object getObject(String key, String name, Object defaultValue) {
        Object value = defaultValue;
        Map<String, Object> res = getMap();
        if (res != null) {
            Map<String, Object> module = (Map<String, Object>) res.get(key);
            if (module != null) {
                Object str = module.get(name);
                if (str != null) {
                    value = str;
                } else {
                    if (TanDebug.mIsDebug){

                    }
                }
            }
        }
        return value;
    }

    /**
     * Expects "r,g,b" decimal text such as "255, 128, 0", which gives Color.rgb(255,128,0); parts
     * are trimmed and extra parts ignored, while fewer than three parts or non-numbers throw.
     */
    public static int getColor(String key, String name, String defaultValue) {
        int r, g, b;
        String colorStr = getString(key, name, defaultValue);
        String[] colors = colorStr.split(",");
        r = Integer.parseInt(colors[0].trim());
        g = Integer.parseInt(colors[1].trim());
        b = Integer.parseInt(colors[2].trim());
        return Color.rgb(r, g, b);
    }



    /**
     * The leaf is returned exactly as found, so a missing leaf yields null rather than value.
     * value survives only when the walk stops early on a missing middle map with mIsDebug off;
     * with mIsDebug on that case throws.
     */
    public static String getString(String value, Map<String, Object> resultMap, String... strings){
        if (strings == null || strings.length == 0){
            throw new RuntimeException("传入的参数不正确  args 不允许为空");
        }

        Map<String, Object> res = resultMap;

        if (res == null){
            res = getMap();
        }

        for (int i = 0; i < strings.length; i++){
            if (TanDebug.mIsDebug || res != null ){
                if (i == strings.length - 1){
                    value = (String) res.get(strings[i]);
                }else {
                    res = (Map<String, Object>) res.get(strings[i]);
                }
            }else {
                break;
            }
        }


        return value;
    }



    /**
     * 注意在key,name 对应的值为null 或者不存在 ,这时候直接返回defaultValue
     *
     * @param key
     * @param name
     * @param defaultValue
     * @return
     */
    public static double getDouble(String key, String name, double defaultValue) {
        double value = defaultValue;
        Map<String, Object> res = getMap();
        if (res != null) {
            Map<String, Object> module = (Map<String, Object>) res.get(key);
            if (module != null) {
                Double d = (Double) module.get(name);
                if (d != null) {
                    value = d;
                }
            }
        }
        return value;
    }

    /**
     * A missing leaf returns the default, and a leaf that is not a Double is logged through
     * Logger.logSilent and also gives the default; a missing middle map throws when mIsDebug is
     * on.
     */
    public static double getDouble(double defaultDoubleValue, Map<String, Object> resultMap, String... strings){
        if (strings == null || strings.length == 0){
            throw new RuntimeException("传入的参数不正确  args 不允许为空");
        }

        Map<String, Object> res = resultMap;
        if (res == null) {
            res = getMap();
        }

        double value = defaultDoubleValue;

        for (int i = 0; i < strings.length; i++){
            if (TanDebug.mIsDebug || res != null ){
                if (i == strings.length - 1){
                    Object obj = res.get(strings[i]);
                    if (obj != null){

                        if (obj instanceof Double){
                            value = (Double) res.get(strings[i]);
                        }else {
                            Logger.logSilent("configUtil","getDouble but value is not double:" + DataUtil.arrayToString(strings));
                            return defaultDoubleValue;
                        }
                    }else {
                        return defaultDoubleValue;
                    }
                }else {
                    res = (Map<String, Object>) res.get(strings[i]);
                }
            }else {
                break;
            }
        }


        return value;
    }

    /**
     * Returns the leaf at the end of the path, or value when that leaf is null or the walk stopped
     * early on a missing middle map; with mIsDebug on a missing middle map throws instead.
     */
    public static Object getObject(Object value, Map<String, Object> resultMap, String... strings){
        if (strings == null || strings.length == 0){
            throw new RuntimeException("传入的参数不正确  args 不允许为空");
        }

        Map<String, Object> res = resultMap;

        if (res == null){
            res = getMap();
        }

        Object result = value;
        for (int i = 0; i < strings.length; i++){
            if (TanDebug.mIsDebug || res != null ){
                if (i == strings.length - 1){
                    result = res.get(strings[i]);
                }else {
                    res = (Map<String, Object>) res.get(strings[i]);
                }

            }else {
                break;
            }
        }


        return result != null ? result : value;
    }

    /**
     * 功能描述：根据key 获取该key对应的 Map 对象，如果为null 或者不存在则返回 全量的Map 对象<br/>
     *
     */
    public static Map<String, Object> _getMapConfig(String key) {
        if (resultMap != null && resultMap.get(key) != null) {
            return (Map<String, Object>) resultMap.get(key);
        }
        return resultMap;
    }

    /**
     * 功能描述：在map对象中 根据key 获取该key对应的 Map 对象，如果为null 或者不存在则返回 全量的Map 对象<br/>
     *
     */
    public static Map<String, Object> getMapConfig(Map<String, Object> map, String key) {
        // The fallback is the static resultMap, not the map passed in, so a miss moves the search
        // to the device section.
        if (map != null && map.get(key) != null) {
            return (Map<String, Object>) map.get(key);
        }
        return resultMap;
    }

    /**
     * Descends from getMap through each key; an empty path gives null, and without mIsDebug a
     * missing key ends the walk with null, e.g. ("a","x") when a has no x.
     */
    public static Map<String, Object> getMapByRecursion(String ...strings){
        if (DataUtil.isEmptyObjects(strings)){
            return null;
        }

        if (getMap() == null){
            return null;
        }
        Map<String, Object> stringObjectMap = getMap();

        for (int i = 0; i < strings.length;i++){
            if (TanDebug.mIsDebug || stringObjectMap != null){
                stringObjectMap = (Map<String, Object>) stringObjectMap.get(strings[i]);
            }else {
                break;
            }

        }
        return stringObjectMap;
    }

    /**
     * Unlike the overload above, a missing key without mIsDebug stops the walk and returns the
     * deepest map reached, e.g. {a:{b:{}}} with path ("a","x","y") returns the map under a.
     */
    public static Map<String, Object> getMapByRecursion(Map<String, Object> stringObjectMap,String ...strings){
        if (DataUtil.isEmptyObjects(strings)){
            return null;
        }

        if (stringObjectMap == null){
            return null;
        }

        for (int i = 0; i < strings.length;i++){
            Object obj = stringObjectMap.get(strings[i]);
            if (TanDebug.mIsDebug || obj != null){
                stringObjectMap = (Map<String, Object>) obj;
            }else {
                break;
            }

        }
        return stringObjectMap;
    }

    /**
     * Loads and parses only while configMap is null, so a later change to the stored preference is
     * not seen until setConfigMap replaces the map.
     */
    public Map<String, Object> getConfigMap(Context mContext) {
        if (configMap == null) {
            String mapJSON;
            if (mIsDataFromAsset){
                mapJSON = getDrfaultConfig();
            }else {
                prefs = PreferenceManager
                        .getDefaultSharedPreferences(mContext);
                mapJSON = prefs.getString("config", null);
                // A missing or empty stored string, or mIsGetDataDirect, falls back to the bundled
                // config.txt.
                if (mapJSON == null || mapJSON.length() == 0 || mIsGetDataDirect) {
                    mapJSON = getDrfaultConfig();
                }
            }
            Map<String, Object> map;
            try {
                Gson gson = new Gson();
                map = gson.fromJson(mapJSON,
                        new TypeToken<Map<String, Object>>() {
                        }.getType());
            } catch (Exception e) {
                map = null;
                e.printStackTrace();
            }
            if (map == null) {
                map = new HashMap<String, Object>();
            }
            setConfigMap(map, mContext);
        }
        return configMap;
    }

    /**
     * Recomputes the static resultMap right away so static readers see the new map.
     */
    public void setConfigMap(Map<String, Object> configMap, Context mContext) {
        this.configMap = configMap;
        getResultMap();
    }

    /**
     * 功能描述：ConfigUtil 的 resultMap 对象，根据屏幕大小进行区分：手机 （过滤出 phone 对应的Map）和  PAD（过滤出 pad 对应的Map）<br/>
     */
    public Map<String, Object> getResultMap() {
        if (configMap == null) {
            return resultMap;
        }

        // Each level below uses getMapConfig, whose fallback is resultMap, so setting it to
        // configMap first makes any missing level fall back to the whole config. E.g.
        // {"data":{"result":{"phone":{"k":1}}}} on a phone yields {"k":1}. But {"data":{"x":1}}
        // misses "result" and "phone" and yields the whole config.
        resultMap = configMap;
        Map<String, Object> dataMap = getMapConfig("data", configMap);

        Map<String, Object> _resultMap = getMapConfig("result", dataMap);

        // With isFilterPad false the "phone" section is used even on tablets.
        String currentSize = (isFilterPad && isPad()) ? "pad": "phone";
        resultMap = getMapConfig(currentSize, _resultMap);

        return resultMap;
    }

    /**
     * 功能描述：在传入的 Map 对象中 根据key 获取该key对应的 Map 对象，如果为null 或者不存在则返回 ConfigUtil 的 resultMap 对象<br/>
     *
     */
    public static Map<String, Object> getMapConfig(String key,
                                                   Map<String, Object> defaultMap) {
        if (defaultMap != null && defaultMap.get(key) != null) {
            return (Map<String, Object>) defaultMap.get(key);
        }
        return resultMap;
    }

    /**
     * 功能描述：在传入的 Map 对象中 根据key 获取该key对应的 List 对象，(如果为null 或者不存在则,注意,此处是新建一个ArrayList实例返回)<br/>
     *
     */
    public List<Object> getListConfig(String key, Map<String, Object> defaultMap) {
        // The empty list is new on each call and not stored into defaultMap, so adding to it
        // changes nothing in the config.
        if (defaultMap != null && defaultMap.get(key) != null) {
            return (List<Object>) defaultMap.get(key);
        }
        return new ArrayList<Object>();
    }

    /**
     * 功能描述：从 ConfigUtil 的 resultMap 对象中 根据key 获取该key对应的 字符串内容 如果过内容返回 null 则 返回 defaultValue 常量<br/>
     *
     */
    public String getStringConfig(String key, String defaultValue, Map<String, Object> map) {
        // A null map means the static resultMap; the value must be a JSON string, since a JSON
        // number arrives as Double and the cast throws.
        map = (map == null ? (resultMap) : map);

        String result = defaultValue;
        String v = (String) map.get(key);

        if (v != null){
            result = v;
        }

        return result;
    }

    /**
     * Parses the found text, or the default text, with Integer.parseInt, so "12" works but "12.0"
     * or a null default throws NumberFormatException.
     */
    public int getIntConfig(String key, String defaultValue) {
        String str = getStringConfig(key, defaultValue);
        return Integer.parseInt(str);
    }

    /**
     * "1.5" gives 1.5f; text that is not a number throws NumberFormatException.
     */
    public float getFloatConfig(String key, String defaultValue) {
        String str = getStringConfig(key, defaultValue);
        return Float.parseFloat(str);
    }

    /**
     * 功能描述：根据key 获取该key对应的 Int 对象<br/>
     *
     */
    public int getIntConfig(String key, String defaultValue,
                            Map<String, Object> map) {
        String str = getStringConfig(key, defaultValue, map);

        return Integer.parseInt(str);
    }

    /**
     * 功能描述：从 ConfigUtil 的 resultMap 对象中 根据key 获取该key对应的 字符串内容 如果过内容返回 null 则 返回 defaultValue 常量<br/>
     *
     */
    public String getStringConfig(String key, String defaultValue) {
        String result = defaultValue;

        String v = (String) resultMap.get(key);
        if (v != null) {
            result = v;
        }

        return result;
    }

    /**
     * 功能描述：根据key 获取该key对应的 int 对象 <br/>
     *
     */
    public int getIntegerConfig(String key, String defaultValue) {
        // Gives the same result as getIntConfig(key, defaultValue); the initial 0 is always
        // replaced by the parse.
        int result = 0;
        String str = defaultValue;
        String v = (String) resultMap.get(key);
        if (v != null) {
            str = v;
        }
        result = Integer.parseInt(str);
        return result;
    }

    /**
     * 功能描述：在传入的 Map 对象中 根据key 获取该key对应的 字符串内容 如果内容为 null 则返回 subValue<br/>
     *
     */
    public String getSecoundValue(String key,
                                  String secondValue,
                                  String subValue,
                                  Map<String, Object> modleMap) {
        // Reads modleMap[key][secondValue], using resultMap when modleMap is null; subValue is
        // returned when either level is missing, and a non-string leaf throws.
        String back = null;
        if (modleMap == null) {
            modleMap = resultMap;
        }
        Map<String, Object> map = (Map<String, Object>) (modleMap
                .get(key));
        if (map != null) {
            back = (String) map.get(secondValue);
        }
        if (back == null) {
            back = subValue;
        }
        return back;
    }


    /**
     * 根据提供的 key 和 value 查找整数值, 大于 0 时返回 true;
     * 取不到值的时候按 defaultValue 处理
     * @param defaultValue
     * @return
     */
    public static boolean getBooleanValue(String key,String value,boolean defaultValue){
        // Truncation applies, so 0.5 counts as 0 and gives false, as does any negative number; a
        // missing key with default true passes 1 and gives true.
        return getInteger(key,value,defaultValue ? 1 : 0) > 0 ? true : false;
    }

    /***
     * 按三级 key 取字符串值, 取不到或为空时返回 defaultValue
     * @param mainKey
     * @param subKey
     * @param finalResult
     * @param defaultValue
     * @return
     */
    public static String getThirdStringValue(String mainKey,String subKey,String finalResult,String defaultValue) {
        try {
            // Each missing level falls back to the whole resultMap through getMapConfig, so if
            // mainKey is absent, subKey is looked up at the top level.
            Map subResultMap = ConfigUtil.getMapConfig(subKey,ConfigUtil.getMapConfig(mainKey, ConfigUtil.getMap()));
            String value = (String) subResultMap.get(finalResult);
            // An empty string counts as missing; any exception, such as a non-string value, also
            // yields defaultValue.
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
            return value;
        }catch(Exception e){
        }
        return defaultValue;
    }

    private void ConfigUtil(){
    }
}
