/*
 * Checks that FileUtils reports external-storage sizes as block counts times the block size, using
 * Robolectric's StatFs shadow.
 */
package com.aliyun.video.common.utils;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void sdcardSizesAreBlocksTimesBlockSize() {
        // The total, free and available counts all differ, so the asserts prove that the available
        // size uses the available count, not the free one.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 700000, 600000);
        assertEquals(600000L * ShadowStatFs.BLOCK_SIZE, FileUtils.getSdcardAvailableSize());
        assertEquals(1000000L * ShadowStatFs.BLOCK_SIZE, FileUtils.getSdcardTotalSize());
    }
}
