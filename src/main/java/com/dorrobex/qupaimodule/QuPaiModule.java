/*
 * Exposes short-video recording to JavaScript and keeps the finished clips in one folder.
 * jsmethod_record turns the JS options into the static AliYunConfig fields and then opens
 * QuPaiActivity, which builds the recorder parameters from those fields, so every field must be
 * set before the activity starts. The callback from record is held in mJsCallback until
 * onActivityResult moves the returned video into VIDEOPATH and answers through success or error.
 * The cache methods measure or delete that same VIDEOPATH folder.
 */
package com.dorrobex.qupaimodule;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class QuPaiModule extends UZModule {

    /**
     * Request code for opening QuPaiActivity; onActivityResult ignores results that carry any
     * other code.
     */
    static final int RECORD_REQUEST_CODE = 100;

    private static final int PERMISSION_REQUEST_CODE = 0x01;
    /**
     * The same two permissions that QuPaiActivity checks before it starts the recorder.
     */
    private static final String[] permissionManifest = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * File names are appended to this path directly, e.g. VIDEOPATH + "1700000000000.mp4". Being
     * static, it holds the value set by the most recently constructed module.
     */
    public static String VIDEOPATH;

    /**
     * Callback of the record call that is still waiting for an answer; success and error each
     * reply once and then clear it, and a new record call replaces it.
     */
    private UZModuleContext mJsCallback;

    public QuPaiModule(UZWebView webView) {
        super(webView);
        //视频存路径
        VIDEOPATH = makeRealPath("fs://qupai/");
        // mkdir creates only the last folder level; onActivityResult repeats this check before it
        // saves a clip.
        File videoDir = new File(VIDEOPATH);
        if (!videoDir.exists()) {
            videoDir.mkdir();
        }

    }

    @UzJavascriptMethod
    public void jsmethod_permissionCheck(UZModuleContext moduleContext){
        // Below Android M, permissions are granted at install time, so only newer versions are
        // checked and requested here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean permissionOK = true;
            for (String per : permissionManifest) {
                if (PermissionChecker.checkSelfPermission(context(), per) != PermissionChecker.PERMISSION_GRANTED) {
                    permissionOK = false;
                }
            }
            if (!permissionOK) {
                ActivityCompat.requestPermissions(activity(), permissionManifest, PERMISSION_REQUEST_CODE);
            }
        }
        // Status true is sent at once, whatever the user later answers, because requestPermissions
        // does not wait for the dialog.
        try {
            JSONObject ret = new JSONObject();
            ret.put("status", true);
            moduleContext.success(ret, true);
        }catch (Exception e) {}
    }

    /**
     * 极简录制配置（配置分辨率,比例，录制时长等参数）
     * @param moduleContext
     */
    @UzJavascriptMethod
    public void jsmethod_record(UZModuleContext moduleContext){
        // Kept so that onActivityResult can answer this call later.
        mJsCallback = moduleContext;

        // Passes whether the page is in immersive state to TopBarUtils before the recorder screen
        // opens.
        TopBarUtils.mIsStatusBar= inImmerseState();

        //录制分辨率 0:360P 1:480P 2:540P  3:720P
        int resolutionMode = moduleContext.optInt("resolutionMode",2);
        // JS counts from 1 where the config counts from 0: 1..4 become 0..3, so the default 2
        // becomes 1 (480P), and any other value also becomes 1.
        if (resolutionMode==1){
            AliYunConfig.ResolutionMode = 0;
        }else if (resolutionMode==2){
            AliYunConfig.ResolutionMode = 1;

        }else if (resolutionMode==3){
            AliYunConfig.ResolutionMode = 2;

        }else if (resolutionMode==4){
            AliYunConfig.ResolutionMode = 3;

        }else {
            AliYunConfig.ResolutionMode = 1;
        }

        //录制比例 0:全屏 1:16:9  2:1:1   3:3:4
        int ratioMode = moduleContext.optInt("ratioMode",2);
        // JS 1..3 become 0..2; the default 2 and any other value become 1 (16:9), so config value
        // 3 (3:4) cannot be chosen from JS.
        if (ratioMode==1){
            AliYunConfig.RatioMode = 0;

        }else if (ratioMode==2){
            AliYunConfig.RatioMode = 1;

        }else if (ratioMode==3){
            AliYunConfig.RatioMode = 2;

        }else {
            AliYunConfig.RatioMode = 1;
        }

        //录制模式：0:点击录制 1:长按录制 2:按下录制
        int recordMode = moduleContext.optInt("recordMode",1);
        // JS 1, 2 and 3 map to config 2, 0 and 1; the default and any unknown value give 2.
        if (recordMode==1){
            AliYunConfig.RecordMode = 2;

        }else if (recordMode==2){
            AliYunConfig.RecordMode = 0;

        }else if (recordMode==3){
            AliYunConfig.RecordMode = 1;

        }else {
            AliYunConfig.RecordMode = 2;
        }

        //美颜开关 true:开启美颜效果  false:关闭美颜效果
        AliYunConfig.BeautyStatus = moduleContext.optBoolean("beautyStatus",true);

        // Clamped to 0..100, e.g. 150 becomes 100 and -5 becomes 0.
        int level = moduleContext.optInt("beautyLevel",80);
        if (level>100){
            level = 100;
        }else if (level<0){
            level = 0;
        }
        //美颜等级 0-100
        AliYunConfig.BeautyLevel = level;

        boolean isCameraBack = moduleContext.optBoolean("isCameraBack",false);
        //前后摄像头 BACK:后摄像头 FRONT:前摄像头
        if (isCameraBack){
            AliYunConfig.mCameraType = CameraType.BACK ;

        }else{
            AliYunConfig.mCameraType = CameraType.FRONT ;

        }

        //闪光灯类型 Auto:自动模式 ON:打开模式 OFF:关闭模式 Torch:常亮模式
        int flashType = moduleContext.optInt("flashType",1);
        // The default 1 and any unknown value both give AUTO.
        if (flashType==1){
            AliYunConfig.mFlashType = FlashType.AUTO;

        }else if (flashType==2){
            AliYunConfig.mFlashType = FlashType.OFF;

        }else if (flashType==3){
            AliYunConfig.mFlashType = FlashType.ON;

        }else if (flashType==4){
            AliYunConfig.mFlashType = FlashType.TORCH;

        }else {
            AliYunConfig.mFlashType = FlashType.AUTO;

        }

        //是否需要裁剪 true表示需要裁剪 false表示不需要裁剪
        AliYunConfig.NeedClip = true;
        //录制时长
        AliYunConfig.MinDuration= moduleContext.optInt("minDuration",2);
        // Both durations are in seconds; QuPaiActivity multiplies them by 1000, so the default 30
        // becomes 30000 ms.
        AliYunConfig.MaxDuration= moduleContext.optInt("maxDuration",30);

        //录制视频质量 LD:低(无或很少噪点) SD:标清 HD:高(有少量噪点) SSD:超高
        int videoQuality = moduleContext.optInt("videoQuality",1);
        // The default 1 picks LD, while unknown values pick HD.
        if (videoQuality==1){
            AliYunConfig.mVideoQuality = VideoQuality.LD;

        }else if (videoQuality==2){
            AliYunConfig.mVideoQuality = VideoQuality.SD;

        }else if (videoQuality==3){
            AliYunConfig.mVideoQuality = VideoQuality.HD;

        }else if (videoQuality==4){
            AliYunConfig.mVideoQuality = VideoQuality.SSD;

        }else {
            AliYunConfig.mVideoQuality = VideoQuality.HD;

        }

        //保存关键帧的间隔数，默认为5
        AliYunConfig.gop = moduleContext.optInt("gop",5);

        //录制，裁剪时长
        AliYunConfig.MinVideoDuration = AliYunConfig.MinDuration;
        // Trim limits follow the recording limits, so the shortest crop equals the shortest
        // recording.
        AliYunConfig.MaxVideoDuration = AliYunConfig.MaxDuration;
        AliYunConfig.MinCropDuration = AliYunConfig.MinDuration;
        //视频帧率
        AliYunConfig.FrameRate = moduleContext.optInt("frameRate",25);

        //录制界面显示裁剪模式 FILL:拉伸裁剪 SCALE:缩放裁剪
        int scaleMode = moduleContext.optInt("scaleMode",1);
        // Only 2 selects SCALE; the default 1 and any other value give FILL.
        if (scaleMode==2){
            AliYunConfig.mScaleMode = VideoDisplayMode.SCALE;

        }else {
            AliYunConfig.mScaleMode = VideoDisplayMode.FILL;

        }

        boolean isImport = moduleContext.optBoolean("isImport",true);
        AliYunConfig.mIsImport = isImport;

        //启动录制界面
        Intent intent = new Intent(context(), QuPaiActivity.class);
        // The outcome returns through onActivityResult with RECORD_REQUEST_CODE.
        startActivityForResult(intent, RECORD_REQUEST_CODE);
    }

    /**
     * 获取缓存大小
     * @param moduleContext
     */
    @UzJavascriptMethod
    public void jsmethod_getCacheSize(UZModuleContext moduleContext){
        try {
            File workFile = new File(VIDEOPATH);
            // The size is sent as a two-decimal string, e.g. 1.5 becomes "1.50"; if anything
            // throws, JS gets no reply.
            double size = FileOperator.getDirSize(workFile);

            JSONObject ret = new JSONObject();
            ret.put("status", true);
            ret.put("cacheSize", new DecimalFormat("0.00").format(size));
            moduleContext.success(ret, true);
        } catch (Exception e) {
        }
    }

    /**
     * 清除缓存
     * @param moduleContext
     */
    @UzJavascriptMethod
    public void jsmethod_clearCache(UZModuleContext moduleContext){
        try {
            File workFile = new File(VIDEOPATH);
            // If anything throws, JS gets no reply.
            FileOperator.deleteFile(workFile);

            JSONObject ret = new JSONObject();
            ret.put("status", true);
            moduleContext.success(ret, true);
        } catch (Exception e) {

        }

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RECORD_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Recreated if it no longer exists, so the copy or move into it can still succeed.
                File videoDir = new File(VIDEOPATH);
                if (!videoDir.exists()) {
                    videoDir.mkdir();
                }
                // The recorder reports 4001 for a cropped result and 4002 for a plain recording;
                // any other type is answered with error.
                final int resultType = data.getIntExtra("result_type", 0);
                //4001:裁剪结果
                if (resultType == 4001) {
                    //返回的视频路径
                    String path = data.getStringExtra("crop_path");
                    long duration = data.getLongExtra("duration", 0);
                    // Named after the current time in milliseconds, e.g. 1700000000000.mp4.
                    String fileName = String.valueOf(System.currentTimeMillis());
                    String newPath = VIDEOPATH+fileName+".mp4";

                    // The source file is deleted only after the copy succeeds and JS has been
                    // answered.
                    try {
                        boolean isSuccess = AliYunUtils.fileCopy(path,newPath);
                        if (isSuccess){
                            success(newPath,duration);
                            File tempFile = new File(path);
                            if (tempFile.exists()){
                                tempFile.delete();
                            }
                        }else {
                            error();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        error();
                    }

                } else if (resultType == 4002) {
                    //录制
                    String path = data.getStringExtra("output_path");

                    String fileName = String.valueOf(System.currentTimeMillis());
                    File newFile = new File(VIDEOPATH+fileName+".mp4");
                    // The recording is moved instead of copied; renameTo returns false if the move
                    // fails, which leads to error.
                    if (path != null && new File(path).renameTo(newFile)) {
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        media.setDataSource(newFile.getPath());
                        try {
                            media.release();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // No duration is read for this case, so -1 is passed.
                        success(newFile.getPath(),-1);
                    } else {
                        error();
                    }
                }else {
                    error();
                }

            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Covers the user backing out and any failure inside QuPaiActivity, since that
                // activity finishes with RESULT_CANCELED in those cases.
                error();
            }
        }
    }


    /**
     * 成功
     * @param videoPath
     * @param duration
     */
    public void success(String videoPath,long duration){
        // Sends status true with videoPath, plus thumbnailPath when a frame could be saved.
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
            ret.put("videoPath", videoPath);
            boolean isSaveSuccess = false;
            // Thumbnail errors are swallowed, so JS still gets status true, only without
            // thumbnailPath.
            try {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(videoPath);
                Bitmap bitmap = media.getFrameAtTime();
                media.release();
                // The thumbnail sits beside the video, e.g. 1700.mp4 gives 1700.png.
                String path = videoPath.replace(".mp4",".png");
                isSaveSuccess = FileOperator.saveBitmap(bitmap,path);
                if(isSaveSuccess){
                    ret.put("thumbnailPath",path);
                }
            } catch (Exception e) {

            }
        }catch (JSONException e) {}

        if (mJsCallback!=null){
            mJsCallback.success(ret, true);
        }
        // Cleared so that a later result cannot answer the same call twice.
        mJsCallback = null;
    }

    /**
     * 失败
     */
    public void error(){
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", false);
        }catch (JSONException e) {}

        if (mJsCallback!=null){
            // Failures also go through success, with status false, so JS handles both outcomes in
            // one callback.
            mJsCallback.success(ret, true);
        }
        mJsCallback = null;
    }


}
