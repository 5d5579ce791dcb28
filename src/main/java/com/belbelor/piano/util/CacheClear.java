/*
 * Recursive deletion of a file or directory tree, used to remove the temp directory. clearPath
 * chooses between deleteFile and deleteDirectory depending on what the path is. deleteDirectory
 * deletes children depth-first, recursing into subdirectories, and removes the directory itself
 * last. Every method returns false when the path is missing or a deletion fails. A directory walk
 * stops at the first failed child and leaves the remaining entries in place.
 */
package com.belbelor.piano.util;

import java.io.File;

public class CacheClear {
    /**
     * 清除临时目录中的数据
     */
    public static boolean clearTempDir() {
        //清除临时目录
        return clearPath(Constant.Path.tempDir);
    }

    /**
     * 删除指定位置的文件（目录或者文件）
     *
     * @param filePath 文件或目录的路径
     */
    public static boolean clearPath(String filePath) {
        File file = new File(filePath);
        if (!file.exists())
            return false;

        if (file.isFile()) {
            return deleteFile(filePath);
        } else {
            return deleteDirectory(filePath);
        }
    }

    /**
     * 删除单个文件
     *
     * @param filePath 被删除文件的路径
     */
    public static boolean deleteFile(String filePath) {
        boolean bFlag = false;
        File file = new File(filePath);

        if (file.isFile() && file.exists()) {
            bFlag = file.delete();
        }

        return bFlag;
    }

    /**
     * 删除目录（包括：目录里的所有文件）
     *
     * @param sPath 删除目录的路径
     */
    public static boolean deleteDirectory(String sPath) {
        boolean flag = false;

        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }

        File dirFile = new File(sPath);
        //如果dir对应的文件不存在，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }

        flag = true;
        File[] files = dirFile.listFiles();
        // listFiles gives null when the directory cannot be read; that case reports true and skips
        // the final delete.
        if (files == null) {
            return true;
        }

        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            } else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }

        if (!flag)
            return false;

        // This runs only after every child is gone, because File.delete fails on a non-empty
        // directory.
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

}
