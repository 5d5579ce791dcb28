/*
 * Works out a lasting device id and keeps it in a static field. resolveDeviceId reads the id from
 * private SharedPreferences and, when storage permission is granted, from an AES-encrypted file in
 * the cache directory. The file value wins and is copied into preferences, and a preferences-only
 * id is copied to the file. If both are absent, a new UUID is generated and written to both.
 * Without the permission only preferences are used. getDeviceId resolves lazily and then puts the
 * id into the app headers, and resolving also registers this object with DeviceUtils.
 */
package com.belbelor.piano.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.belbelor.piano.util.AesEncryption;
import com.belbelor.piano.util.PathUtil;
import com.evtania.MyApplication;
import com.evtania.util.DeviceUtils;

import java.io.File;
import java.util.Random;
import java.util.UUID;

import lib.tan8.util.DeviceUtilInterface;
import lib.tan8.util.StringUtil;

import org.apache.commons.io.FileUtils;

public class DeviceIdManager implements DeviceUtilInterface {
    private static DeviceIdManager instance;
    private final Context context;
    /**
     * Static, so it outlives any one instance; an empty value makes getDeviceId resolve again.
     */
    private static String cachedDeviceId = "";

    private DeviceIdManager(Context context) {
        this.context = context;
    }

    /**
     * Keeps the first context passed in; later calls get the same instance whatever context they
     * pass.
     */
    public static DeviceIdManager getInstance(Context context){
        if(instance == null) {
            instance = new DeviceIdManager(context);
        }
        return instance;
    }

    public void resolveDeviceId() {
        String spValue = readPrefsDeviceId();
        // Without storage permission nothing is generated or saved. A missing preference leaves
        // the id null, so every getDeviceId call resolves again.
        if(!hasStoragePermission(context)){
            // 未获取存储权限，先使用SP里的
            cachedDeviceId = StringUtil.isNoNull(spValue) ? spValue : null;
        } else {
            // 先从SD卡读
            String fileValue = readFileDeviceId();
            if(StringUtil.isNoNull(fileValue)){
                cachedDeviceId = fileValue;
                if(!StringUtil.equals(fileValue, spValue)){
                    // 同步SP数据
                    savePrefsDeviceId(fileValue);
                }
            } else {
                // Reached when the file is missing or unreadable. For example, a file that fails
                // decryption is overwritten with the preferences id, or both stores get a new id
                // when preferences are empty too.
                if(StringUtil.isEmpty(spValue)){
                    cachedDeviceId = generateDeviceId();
                    savePrefsDeviceId(cachedDeviceId);
                    writeFileDeviceId(cachedDeviceId);
                } else {
                    cachedDeviceId = spValue;
                    writeFileDeviceId(cachedDeviceId);
                }
            }
        }

        DeviceUtils.setDeviceInterface(this);
    }

    @Override
    public String getDeviceId() {
        // The headers get the id only on this lazy path, not when resolveDeviceId is called
        // directly.
        if(StringUtil.isEmpty(cachedDeviceId)){
            resolveDeviceId();
            if(StringUtil.isNoNull(cachedDeviceId)){
                MyApplication.getApplication().getHeaders().putDeviceId(cachedDeviceId);
            }
        }
        return StringUtil.emptyToOther(cachedDeviceId, "1_258725951132");
    }

    private String generateDeviceId(){
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String ANDROID_ID_CHEAT = "9774d56d682e549c";
        // The constant and null are replaced by three random ints in hex,
        // so androidId is never null at hashCode below.
        if (androidId == null || ANDROID_ID_CHEAT.equals(androidId)) {
            Random random = new Random();
            androidId = Integer.toHexString(random.nextInt()) + Integer.toHexString(random.nextInt())
                    + Integer.toHexString(random.nextInt());
        }
        // Each int hash widens to a long, so the UUID's high half comes from the id text and its
        // low half from the build string. The same inputs give the same UUID, while a random
        // replacement id gives a new one each time.
        UUID deviceUuid = new UUID(androidId.hashCode(), buildDeviceInfo().hashCode());
        return deviceUuid.toString();
    }

    /**
     * Changes when the system build changes (Build.ID or Build.VERSION.INCREMENTAL), which changes
     * any id generated afterwards.
     */
    public String buildDeviceInfo() {
        StringBuffer sb = new StringBuffer();
        sb.append(Build.BRAND);
        sb.append("/");
        sb.append(Build.PRODUCT);
        sb.append("/");
        sb.append(Build.DEVICE);
        sb.append("/");
        sb.append(Build.ID);
        sb.append("/");
        sb.append(Build.VERSION.INCREMENTAL);
        return sb.toString();
    }

    /**
     * Must use the same file name and key as savePrefsDeviceId; returns null when nothing is
     * stored.
     */
    private String readPrefsDeviceId() {
        final String SP_FILE_NAME = "device_uuid";
        final String SP_STORAGE_KEY = "sp_storage_key";
        SharedPreferences prefs = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        return prefs.getString(SP_STORAGE_KEY, null);
    }

    private void savePrefsDeviceId(String deviceId) {
        final String SP_FILE_NAME = "device_uuid";
        final String SP_STORAGE_KEY = "sp_storage_key";
        SharedPreferences prefs = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        // apply writes to disk in the background, but the in-memory preferences hold the value at
        // once.
        prefs.edit().putString(SP_STORAGE_KEY, deviceId).apply();
    }

    /**
     * Returns null when permission, the file, the read or decryption is missing or fails, and
     * resolveDeviceId treats all of these as no file.
     */
    private String readFileDeviceId() {
        if(!hasStoragePermission(context)) return null;
        final String appDeviceFileFullName = PathUtil.getCacheDir()
                + File.separator+"device.id";
        File file = new File(appDeviceFileFullName);
        if (file.exists()) {
            String cache = null;
            try {
                cache = FileUtils.readFileToString(file);
                return AesEncryption.decrypt(cache, AesEncryption.getKey());
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Failures are only printed. The id still lives in memory and preferences, and a later resolve
     * that finds no file writes it again.
     */
    private void writeFileDeviceId(String deviceId) {
        if(!hasStoragePermission(context)) return;
        final String appDeviceFileFullName = PathUtil.getCacheDir()
                + File.separator+"device.id";
        File device = new File(appDeviceFileFullName);
        try {
            FileUtils.write(device, AesEncryption.encrypt(deviceId, AesEncryption.getKey()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasStoragePermission(Context context){
        return ContextCompat.checkSelfPermission(context,
                "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }
}
