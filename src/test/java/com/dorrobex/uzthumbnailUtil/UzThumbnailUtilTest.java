/*
 * Robolectric tests of the thumbnail JS module: size reads image dimensions, transform
 * centre-crops a source and saves it as PNG, and clearCache removes a folder.
 * centerCropScaleBitmap is also checked directly with coloured bands. Each callback yields a [ret,
 * err] pair, so success values sit at index 0 and failures at index 1.
 */
package com.dorrobex.uzthumbnailUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.uzmap.pkg.JsHost;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UzThumbnailUtilTest {

    private JsHost host;
    private String photo;

    @Before
    public void setUp() throws Exception {
        host = new JsHost();
        photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png").getPath();
        // A 300x200 PNG in the cache directory is the source for every test.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private List<JSONObject[]> call(String method, String params) throws Exception {
        return host.call("UzThumbnailUtil", method, new JSONObject(params));
    }

    @Test
    public void sizeGivesWidthAndHeightOrZeroesForUnreadableFile() throws Exception {
        JSONObject[] size = call("size", "{srcPath:'" + photo + "'}").get(0);
        assertEquals("300", size[0].getString("w"));
        assertEquals("200", size[0].getString("h"));

        JSONObject[] missing = call("size", "{srcPath:'" + photo + ".missing'}").get(0);
        // Failure uses different keys from success, picWidth and picHeight, and both hold the
        // string 0.
        assertEquals("0", missing[1].getString("picWidth"));
        assertEquals("0", missing[1].getString("picHeight"));
    }

    @Test
    public void transformSavesCroppedPngAndFallsBackToCacheFolder() throws Exception {
        JSONObject[] named = call("transform",
                "{srcPath:'" + photo + "', size:{w:100,h:100}, destPath:'fs://thumbs', imgName:'small'}").get(0);
        String path = named[0].getString("destPath");
        assertTrue(path.endsWith("/fs/thumbs/small.png"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(100, saved.getWidth());
        assertEquals(100, saved.getHeight());

        // Without destPath or imgName, the file goes into thumbnailUtil under the external cache
        // directory, with a name the module chooses.
        String fallback = call("transform", "{srcPath:'" + photo + "', size:{w:100,h:100}}").get(0)[0].getString("destPath");
        File cacheFolder = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "thumbnailUtil");
        assertEquals(cacheFolder, new File(fallback).getParentFile());
        assertTrue(new File(fallback).isFile());
    }

    @Test
    public void transformOfUnreadableSourceReportsTheError() throws Exception {
        JSONObject[] failed = call("transform", "{srcPath:'" + photo + ".missing', size:{w:100,h:100}, imgName:'x'}").get(0);
        // The error reply carries the failure text in destPath, after a fixed prefix.
        assertTrue(failed[1].getString("destPath").startsWith("错误信息为:"));
    }

    @Test
    public void clearCacheDeletesFolderOnceThenReportsItMissing() throws Exception {
        // Writes into a nested folder so that clearCache has to delete recursively.
        call("transform", "{srcPath:'" + photo + "', size:{w:50,h:50}, destPath:'fs://thumbs/a/b'}");
        List<JSONObject[]> cleared = call("clearCache", "{destPath:'fs://thumbs'}");
        // Exactly one callback arrives per clear.
        assertEquals(1, cleared.size());
        assertEquals("清除成功", cleared.get(0)[0].getString("Message"));
        File thumbs = new File(host.webView.makeRealPath("fs://thumbs"));
        assertFalse(thumbs.exists());
        // Clearing a folder that no longer exists reports through the error slot.
        assertEquals("文件夹不存在", call("clearCache", "{destPath:'fs://thumbs'}").get(0)[1].getString("Message"));

        thumbs.mkdirs();
        // An empty folder also counts as existing and is deleted.
        assertEquals("清除成功", call("clearCache", "{destPath:'fs://thumbs'}").get(0)[0].getString("Message"));
        assertFalse(thumbs.exists());
    }

    /** Three bands of colour along the long side: the centre crop keeps only the middle band. */
    private static Bitmap bands(int width, int height, boolean vertical) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Integer division picks the band. For width 600, x from 0 to 199 gives 3*x/600 =
                // 0 (red), 200 to 399 gives 1 (green), and 400 to 599 gives 2 (blue).
                bitmap.setPixel(x, y, colours[3 * (vertical ? y : x) / (vertical ? height : width)]);
            }
        }
        return bitmap;
    }

    @Test
    public void centreCropKeepsTheMiddleOfWiderAndTallerSources() {
        // 600x200 scaled to height 100 is 300x100, and the centre 100 columns are the middle
        // third, which is all green.
        Bitmap wide = UzThumbnailUtil.centerCropScaleBitmap(bands(600, 200, false), 100, 100);
        assertEquals(100, wide.getWidth());
        assertEquals(100, wide.getHeight());
        // Columns near both edges are probed, so any shift toward the red or blue band fails.
        assertEquals(Color.GREEN, wide.getPixel(2, 50));
        assertEquals(Color.GREEN, wide.getPixel(97, 50));

        Bitmap tall = UzThumbnailUtil.centerCropScaleBitmap(bands(200, 600, true), 100, 100);
        assertEquals(100, tall.getWidth());
        assertEquals(100, tall.getHeight());
        // The same check runs along the long vertical side, probing rows near the top and bottom.
        assertEquals(Color.GREEN, tall.getPixel(50, 2));
        assertEquals(Color.GREEN, tall.getPixel(50, 97));
    }
}
