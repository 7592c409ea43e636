/*
 * Small java.io.File helpers: a name cut from a URL, directory creation, a depth-first recursive
 * delete, a recursive size total and a megabyte label for sizes.
 */
package com.e.lib_base.util;

import java.io.File;
import java.util.Locale;

/** 文件工具：url 中的文件名、目录创建、递归删除、目录大小 */
public class FileUtils {

    public static String getFileName(String url) {
        // With no slash, lastIndexOf gives -1 and the whole string comes back; a trailing slash
        // gives an empty name.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    public static boolean ensureParentDirectory(String dirPath) {
        File dir = new File(dirPath);
        // Creates dirPath itself with any missing parents; returns false when a non-directory
        // already sits there.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean deleteFile(String path) {
        return deleteRecursively(new File(path));
    }

    public static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // Child results are ignored; the return value is only this file's delete, which fails
        // while any child remains.
        return file.delete();
    }

    public static void deleteAndLog(File file) {
        // The deletion runs while the message is built, so it happens before debug is called.
        logger.Logger.debug("delete " + file + ": " + deleteRecursively(file));
    }

    public static long getFolderSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    public static String formatMegabytes(long bytes) {
        // Example: 5,242,880 bytes gives "5.00M"; Locale.US keeps a dot as the decimal separator.
        return String.format(Locale.US, "%.2fM", bytes / 1024f / 1024f);
    }
}
