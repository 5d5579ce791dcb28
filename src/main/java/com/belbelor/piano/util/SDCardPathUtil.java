/*
 * Lists the storage roots the app can reach, one per storage volume, and checks the storage write
 * permission. getExternalStoragePaths takes each app-specific files directory the platform reports
 * and strips the app-specific suffix to get the volume root. It keeps only the roots that
 * isPathAvailable can query with StatFs.
 */
package com.belbelor.piano.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.StatFs;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SDCardPathUtil
{
	/**
	 * 判断SD卡的读写操作是否被授权
	 */
	public static boolean hasStoragePermission(
			@NonNull Context context)
	{
		// Only WRITE_EXTERNAL_STORAGE is checked.
		return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	
    /**
     * 获得应用所能操作到的所有存储路径。包括SD卡等。
     *
     * @param context 上下文对象
     *
     * @return 返回存储路径。
     */
    public static String[] getExternalStoragePaths(@NonNull Context context)
    {
        List<String> paths = new ArrayList<String>();

        try
        {
            // Returns one directory per volume, with the primary volume first. An entry is null
            // for a volume that is not ready, hence the null check below.
            File[] fileDirs = ContextCompat.getExternalFilesDirs(context, null);

            String pkg = context.getPackageName();

            // Suffix that every app-specific directory ends with. For example,
            // "/storage/emulated/0/Android/data/<pkg>/files" minus this suffix gives
            // "/storage/emulated/0".
            String afterPath = String.format("/Android/data/%s/files", pkg);

            for (File dir : fileDirs)
            {
                if (null != dir)
                {
                    // Failures are caught per directory, so one bad volume does not drop the
                    // others.
                    try
                    {
                        String absFilePath = dir.getAbsolutePath();

                        if (absFilePath.contains(afterPath))
                        {
                            String pathItem = absFilePath.replace(afterPath, "");

                            if(isPathAvailable(pathItem)) // 判断路径是否可以用
                            {
                                paths.add(pathItem);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        }
        catch (Exception e)
        {
        }

        // With no usable volume, or with any error before the loop, the result is an empty array,
        // never null.
        String[] pathItems = new String[paths.size()];
        paths.toArray(pathItems);

        return pathItems;
    }

    /**
     * 判断文件路径是否可用。如果这条路径，表示的是SD卡等存储，返回true;否则返回false。
     *
     * @param path 路径
     * @return 返回true，路径可以用；否则，路径不能用
     */
    public static boolean isPathAvailable(String path)
    {
        try
        {
            // StatFs throws for a path that is not a mounted filesystem, so reaching the return
            // means the volume can be queried.
            StatFs sf = new StatFs(path);

            // 能读取块数即视为可用
            sf.getBlockCount();

            return true;
        }
        catch (Exception e)
        {
        	
        }

        return false;
    }
}
