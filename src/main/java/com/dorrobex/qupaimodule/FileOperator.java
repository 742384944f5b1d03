/*
 * Cache-folder helpers: recursive size in megabytes, recursive deletion, and saving a bitmap as
 * PNG. Size and deletion both walk the tree with listFiles, which gives null for plain files and
 * for missing paths.
 */
package com.dorrobex.qupaimodule;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 缓存文件操作
 */
public class FileOperator {

    /**
     * 文件夹大小，单位MB，文件夹不存在时为0
     */
    public static double getDirSize(File dir) {
        // Divides by 1,048,576, so 1,572,864 bytes gives 1.5.
        return getBytes(dir) / (1024.0 * 1024.0);
    }

    private static long getBytes(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            // Null children means a plain file or nothing at all, and only a plain file adds its
            // length.
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += getBytes(child);
        }
        return size;
    }

    /**
     * 删除文件夹及其中所有文件
     */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Children are deleted first because File.delete cannot remove a directory that still has
        // entries.
        file.delete();
    }

    /**
     * 以PNG保存图片，写入成功时返回true
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
