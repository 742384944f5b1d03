package com.dorrobex.qupaimodule;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

import com.aliyun.apsaravideo.recorder.AliyunVideoRecorder;
import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;

public class QuPaiActivity extends Activity {

    private static final int REQUEST_RECORD = 2001;

    private static final int PERMISSION_REQUEST_CODE = 0x01;
    private static final String[] permissionManifest = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    private AliyunSnapVideoParam recordParam;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestPermissions returns at once. When a permission is missing, the recorder is started
        // from onRequestPermissionsResult once the user has answered.
        boolean permissionOK = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String per : permissionManifest) {
                if (PermissionChecker.checkSelfPermission(this, per) != PermissionChecker.PERMISSION_GRANTED) {
                    permissionOK = false;
                }
            }
            if (!permissionOK) {
                ActivityCompat.requestPermissions(this, permissionManifest, PERMISSION_REQUEST_CODE);
            }
        }

        // Every duration from AliYunConfig is in seconds and is multiplied by 1000 here. For
        // example, MaxDuration 30 becomes 30000 ms for all segments together.
        recordParam = new AliyunSnapVideoParam.Builder()
                .setResolutionMode(AliYunConfig.ResolutionMode)//分辨率360P,480P,540P,720P
                .setRatioMode(AliYunConfig.RatioMode)//视频比例16:9,1:1,3:4
                .setRecordMode(AliYunConfig.RecordMode)//录制模式，连续录制，按住录制
                .setBeautyLevel(AliYunConfig.BeautyLevel)//美颜效果
                .setBeautyStatus(AliYunConfig.BeautyStatus)//默认美颜开关
                .setCameraType(AliYunConfig.mCameraType)//默认镜头，前置或后置
                .setFlashType(AliYunConfig.mFlashType)//闪光灯开关，自动，开启，关闭。
                .setNeedClip(AliYunConfig.NeedClip)// 是否需要在录制结束后编辑视频
                .setMaxDuration(AliYunConfig.MaxDuration*1000)//设置最大录制时长  // ms 但是是对所有段视频的总和
                .setMinDuration(AliYunConfig.MinDuration*1000)//设置小于这个时间，录制完成后提示录制时间太短
                .setVideoQuality(AliYunConfig.mVideoQuality)//设置视频质量
                .setGop(AliYunConfig.gop)//关键帧间隔，视频时长(秒)*关键帧频率(frame/秒)
                .setMinVideoDuration(AliYunConfig.MinVideoDuration*1000)//设置视频最小长度 ms
                .setMaxVideoDuration(AliYunConfig.MaxVideoDuration*1000)// 设置视频最大长度 ms
                .setMinCropDuration(AliYunConfig.MinCropDuration*1000)//设置视频裁剪的最短时间 单位ms
                .setFrameRate(AliYunConfig.FrameRate)//视频帧率
                .setCropMode(AliYunConfig.mScaleMode)//裁剪模式
                .setSortMode(0) //按时间升序排列或降序  0降序  1升序
                .build();
        if (!permissionOK) {
            return;
        }

        // If the recorder cannot be launched, close with RESULT_CANCELED so the module's
        // onActivityResult still runs and answers JS with status false.
        try {
            AliyunVideoRecorder.startRecordForResult(this, REQUEST_RECORD, recordParam);
        } catch (Exception e) {
            setResult(RESULT_CANCELED,null);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty answer means the request was cancelled. Unless every permission is granted and
        // the recorder starts, close with RESULT_CANCELED so JS gets status false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted = granted && result == PermissionChecker.PERMISSION_GRANTED;
        }
        if (granted) {
            try {
                AliyunVideoRecorder.startRecordForResult(this, REQUEST_RECORD, recordParam);
                return;
            } catch (Exception e) {
            }
        }
        setResult(RESULT_CANCELED, null);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK with null data sets no result, so the default RESULT_CANCELED is returned. Any
        // other request code also returns RESULT_CANCELED.
        if (requestCode == REQUEST_RECORD) {
            if (resultCode == RESULT_OK && data != null) {
                setResult(RESULT_OK, data);
            }
            else if (resultCode == RESULT_CANCELED){
                setResult(RESULT_CANCELED, data);
            }
        } else {
            setResult(RESULT_CANCELED, data);
        }
        // Always finish, so the recorder's result reaches QuPaiModule.onActivityResult through
        // this screen.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED, null);
        finish();
    }
}
