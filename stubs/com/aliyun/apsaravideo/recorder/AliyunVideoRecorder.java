/*
 * Stand-in for the short-video recorder SDK's recorder screen (a camera device, not served by any
 * registry). The camera's input is the file that the system property recorder.input names: the
 * screen copies it to a temporary recording and finishes with the SDK's result, or cancels when
 * there is no such file.
 */
package com.aliyun.apsaravideo.recorder;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;

import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;
import com.aliyun.sys.AlivcSdkCore;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Records nothing: instead of using a camera, onCreate copies the file named by the recorder.input
 * system property into a temporary .mp4 in the cache folder and returns that copy's path, and it
 * cancels when the property names no file.
 */
public class AliyunVideoRecorder extends Activity {

    public static final String INPUT_PROPERTY = "recorder.input";

    public static void startRecordForResult(Activity activity, int requestCode, AliyunSnapVideoParam param) {
        if (!AlivcSdkCore.isRegistered()) {
            throw new IllegalStateException("AlivcSdkCore.register has not run");
        }
        Intent intent = new Intent(activity, AliyunVideoRecorder.class);
        intent.putExtras(param.getOptions());
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File input = new File(System.getProperty(INPUT_PROPERTY, ""));
        try {
            if (!input.isFile()) {
                throw new IOException("no camera input");
            }
            File recording = File.createTempFile("record", ".mp4", getCacheDir());
            Files.copy(input.toPath(), recording.toPath(), StandardCopyOption.REPLACE_EXISTING);
            Intent result = new Intent();
            if (getIntent().getBooleanExtra("need_clip", false)) {
                result.putExtra("result_type", 4001);
                result.putExtra("crop_path", recording.getPath());
                result.putExtra("duration", durationOf(recording));
            } else {
                result.putExtra("result_type", 4002);
                result.putExtra("output_path", recording.getPath());
            }
            setResult(RESULT_OK, result);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static long durationOf(File recording) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(recording.getPath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
