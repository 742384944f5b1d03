/*
 * Reports the free and total byte counts of the external storage volume by reading its block
 * statistics through StatFs and multiplying the block count by the block size.
 */
package com.aliyun.video.common.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class FileUtils {
    //获取SDCard可用空间
    public static long getSdcardAvailableSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(path.getPath());
        long blockSize = statFs.getBlockSize();//每个block 占字节数
        long availableBlocks = statFs.getAvailableBlocks();//获取当前可用的存储空间
        // The product is computed in long, so 1,000,000 available blocks of 4096 bytes give
        // 4,096,000,000 bytes without int overflow.
        return availableBlocks * blockSize;
    }

    //获取SDCard总空间
    public static long getSdcardTotalSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(path.getPath());
        long blockSize = statFs.getBlockSize();//每个block 占字节数
        long blockCount = statFs.getBlockCount();//获取block的个数
        return blockCount * blockSize;
    }
}
