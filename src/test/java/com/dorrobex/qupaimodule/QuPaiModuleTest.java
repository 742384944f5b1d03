/*
 * Robolectric tests of the QuPai JS module, driven through a JsHost. Each test calls module
 * methods by name with lenient JSON and inspects the callback's ret object, the cache folder or
 * the static AliYunConfig fields. The recorder takes its camera input from a file named by a
 * system property, so setUp writes a small byte file and points the property at it, and tearDown
 * clears it.
 */
package com.dorrobex.qupaimodule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.aliyun.apsaravideo.recorder.AliyunVideoRecorder;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.sys.AlivcSdkCore;
import com.uzmap.pkg.JsHost;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class QuPaiModuleTest {

    private JsHost host;
    /**
     * Fake camera input. A successful record must reproduce its bytes exactly.
     */
    private File camera;

    @Before
    public void setUp() throws Exception {
        UZWebView.startApp(RuntimeEnvironment.getApplication());
        host = new JsHost();
        camera = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera.mp4");
        Files.write(camera.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 7, 8, 9});
        System.setProperty(AliyunVideoRecorder.INPUT_PROPERTY, camera.getPath());
    }

    @After
    public void tearDown() {
        // System properties are JVM-wide and outlive the test, so clearing this one keeps later
        // tests from inheriting the fake camera.
        System.clearProperty(AliyunVideoRecorder.INPUT_PROPERTY);
    }

    private JSONObject call(String method, String params) throws Exception {
        // Returns the ret object of the first callback. The lenient JSON parser accepts the
        // unquoted keys the tests write.
        return host.call("QuPaiModule", method, new JSONObject(params)).get(0)[0];
    }

    private File[] recorderTempFiles() {
        // Counts cache files whose name starts with record. camera.mp4 never matches.
        return RuntimeEnvironment.getApplication().getCacheDir().listFiles((dir, name) -> name.startsWith("record"));
    }

    @Test
    public void permissionCheckAsksForCameraAndMicrophone() throws Exception {
        // The order of the requested permissions is part of the check: camera first, then
        // microphone.
        assertTrue(call("permissionCheck", "{}").getBoolean("status"));
        assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                shadowOf(host.activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void recorderScreenWaitsForThePermissionAnswer() {
        QuPaiActivity screen = Robolectric.buildActivity(QuPaiActivity.class).setup().get();
        // The first started-for-result intent has no component and nothing follows it, so the
        // recorder itself is not launched before the permissions are answered.
        assertNull(shadowOf(screen).getNextStartedActivityForResult().intent.getComponent()); // the permission dialog
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        // One grant plus one denial is enough to make the screen finish with RESULT_CANCELED.
        screen.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void recordStoresTheRecordingUnderQupai() throws Exception {
        JSONObject ret = call("record", "{maxDuration:10, beautyLevel:150, isCameraBack:true}");
        assertTrue(ret.getBoolean("status"));
        File video = new File(ret.getString("videoPath"));
        assertEquals(new File(host.webView.makeRealPath("fs://qupai/")), video.getParentFile());
        assertTrue(video.getName().endsWith(".mp4"));
        assertArrayEquals(Files.readAllBytes(camera.toPath()), Files.readAllBytes(video.toPath()));
        assertEquals(0, recorderTempFiles().length);
    }

    @Test
    public void recordFailsWithoutCameraInputOrWhenTheDelegateDidNotRun() throws Exception {
        // The first case has no camera input configured. The second has input present but
        // AlivcSdkCore registered with null, which the test name treats as the delegate not
        // running.
        System.clearProperty(AliyunVideoRecorder.INPUT_PROPERTY);
        assertFalse(call("record", "{}").getBoolean("status"));

        System.setProperty(AliyunVideoRecorder.INPUT_PROPERTY, camera.getPath());
        AlivcSdkCore.register(null);
        assertFalse(call("record", "{}").getBoolean("status"));
    }

    @Test
    public void cacheSizeInMegabytesAndClearCache() throws Exception {
        File qupai = new File(host.webView.makeRealPath("fs://qupai/"));
        Files.write(new File(qupai, "a.mp4").toPath(), new byte[1024 * 1024]);
        new File(qupai, "sub").mkdir();
        Files.write(new File(qupai, "sub/b.mp4").toPath(), new byte[512 * 1024]);
        // 1,048,576 plus 524,288 bytes is 1.5 MB, reported with two decimals, which shows that
        // files in subfolders are counted.
        assertEquals("1.50", call("getCacheSize", "{}").getString("cacheSize"));

        assertTrue(call("clearCache", "{}").getBoolean("status"));
        // The folder itself is removed, not just emptied. The size then reads 0.00, and a later
        // record recreates the folder.
        assertFalse(qupai.exists());
        assertEquals("0.00", call("getCacheSize", "{}").getString("cacheSize"));
        assertTrue(new File(call("record", "{}").getString("videoPath")).isFile());
    }

    @Test
    public void recordMapsJsOptionsAndDefaultsIntoConfig() throws Exception {
        // An empty options object yields the defaults checked below.
        call("record", "{}");
        assertEquals(1, AliYunConfig.ResolutionMode);
        assertEquals(1, AliYunConfig.RatioMode);
        assertEquals(2, AliYunConfig.RecordMode);
        assertEquals(80, AliYunConfig.BeautyLevel);
        assertEquals(CameraType.FRONT, AliYunConfig.mCameraType);
        assertEquals(FlashType.AUTO, AliYunConfig.mFlashType);
        assertEquals(VideoQuality.LD, AliYunConfig.mVideoQuality);
        assertEquals(VideoDisplayMode.FILL, AliYunConfig.mScaleMode);
        assertEquals(30, AliYunConfig.MaxVideoDuration);
        assertEquals(2, AliYunConfig.MinCropDuration);

        // Options are mapped rather than copied: resolutionMode 4 gives 3, ratioMode 3 gives 2,
        // recordMode 2 gives 0, flashType 3 gives ON, videoQuality 4 gives SSD and scaleMode 2
        // gives SCALE.
        call("record", "{resolutionMode:4, ratioMode:3, recordMode:2, beautyLevel:150, isCameraBack:true,"
                + " flashType:3, videoQuality:4, scaleMode:2, minDuration:5, maxDuration:10}");
        assertEquals(3, AliYunConfig.ResolutionMode);
        assertEquals(2, AliYunConfig.RatioMode);
        assertEquals(0, AliYunConfig.RecordMode);
        // beautyLevel is clamped into 0 to 100: 150 becomes 100 here, and -5 becomes 0 below.
        assertEquals(100, AliYunConfig.BeautyLevel);
        assertEquals(CameraType.BACK, AliYunConfig.mCameraType);
        assertEquals(FlashType.ON, AliYunConfig.mFlashType);
        assertEquals(VideoQuality.SSD, AliYunConfig.mVideoQuality);
        assertEquals(VideoDisplayMode.SCALE, AliYunConfig.mScaleMode);
        assertEquals(10, AliYunConfig.MaxVideoDuration);
        assertEquals(5, AliYunConfig.MinCropDuration);

        // The config fields are static and shared across calls, so after this call only
        // BeautyLevel is checked.
        call("record", "{beautyLevel:-5}");
        assertEquals(0, AliYunConfig.BeautyLevel);
    }

    /** A module whose pending record call answers into the list. */
    private QuPaiModule recordingModule(List<JSONObject> replies) {
        // The record is left pending, and its reply arrives when the test later calls
        // onActivityResult or success on the returned module. All modules built in one test share
        // the list, so replies are indexed in creation order.
        QuPaiModule module = new QuPaiModule(host.webView);
        module.jsmethod_record(new UZModuleContext(host.webView, new JSONObject(), (ret, err) -> replies.add(ret)));
        return module;
    }

    @Test
    public void recorderResult4002MovesTheRecordingAndMissingOrUnknownResultFails() throws Exception {
        List<JSONObject> replies = new ArrayList<>();
        QuPaiModule module = recordingModule(replies);
        File recording = new File(RuntimeEnvironment.getApplication().getCacheDir(), "record-4002.mp4");
        Files.write(recording.toPath(), new byte[] {1, 2, 3});
        // With result type 4002 and an output path, the file is moved: the source disappears and
        // the reply's videoPath holds the same three bytes.
        module.onActivityResult(QuPaiModule.RECORD_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("result_type", 4002).putExtra("output_path", recording.getPath()));
        assertFalse(recording.exists());
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(replies.get(0).getString("videoPath")).toPath()));

        module = recordingModule(replies);
        // The same path is given again, but the file was already moved away, so the reply is a
        // failure.
        module.onActivityResult(QuPaiModule.RECORD_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("result_type", 4002).putExtra("output_path", recording.getPath()));
        assertFalse(replies.get(1).getBoolean("status"));

        module = recordingModule(replies);
        // A different result type with no output path also fails.
        module.onActivityResult(QuPaiModule.RECORD_REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("result_type", 1));
        assertFalse(replies.get(2).getBoolean("status"));
    }

    @Test
    public void successAddsThumbnailPathWhenAFrameIsSaved() throws Exception {
        List<JSONObject> replies = new ArrayList<>();
        QuPaiModule module = recordingModule(replies);
        String video = host.webView.makeRealPath("fs://qupai/framed.mp4");
        // Registers a 64x48 frame for a path whose file is never written, so the retriever shadow
        // alone supplies the thumbnail.
        ShadowMediaMetadataRetriever.addFrame(video, 1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        module.success(video, 0);
        String thumbnail = replies.get(0).getString("thumbnailPath");
        // The thumbnail sits beside the video with the extension changed to .png, and it decodes
        // at the frame's width.
        assertEquals(host.webView.makeRealPath("fs://qupai/framed.png"), thumbnail);
        assertEquals(64, BitmapFactory.decodeFile(thumbnail).getWidth());

        module = recordingModule(replies);
        // No frame is registered for this path, so the reply omits thumbnailPath entirely rather
        // than carrying an empty value.
        module.success(host.webView.makeRealPath("fs://qupai/plain.mp4"), 0);
        assertFalse(replies.get(1).has("thumbnailPath"));
    }
}
