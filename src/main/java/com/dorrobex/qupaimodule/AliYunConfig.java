package com.dorrobex.qupaimodule;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;

/**
 * Static settings shared by the module and the recorder screen. jsmethod_record overwrites them
 * before each launch, and QuPaiActivity reads them in onCreate. Values here are the recorder's own
 * codes, not the numbers JS passes. Durations are in seconds and are turned into ms at use, so 30
 * becomes 30000.
 */
public class AliYunConfig {

    /* ----- 录制 ------- */
    //录制分辨率 0:360P 1:480P 2:540P  3:720P
    public static int ResolutionMode = 2;
    //录制比例 0:全屏 1:16:9  2:1:1   3:3:4
    public static int RatioMode = 1;
    //录制模式：0:点击录制 1:长按录制 2:按下录制
    public static int RecordMode = 2;


    //美颜等级 0-100
    public static int BeautyLevel = 80;
    //美颜开关 true:开启美颜效果  false:关闭美颜效果
    public static boolean BeautyStatus = true;

    //前后摄像头 BACK:后摄像头 FRONT:前摄像头
    public static CameraType mCameraType = CameraType.FRONT;
    //闪光灯类型 Auto:自动模式 ON:打开模式 OFF:关闭模式 Torch:常亮模式
    public static FlashType mFlashType = FlashType.ON;


    //是否需要裁剪 true表示需要裁剪 false表示不需要裁剪
    public static boolean NeedClip = true;
    //最长录制时间 单位s
    public static int MaxDuration = 30;
    //最短录制时间
    public static int MinDuration = 2;
    //录制视频质量 LD:低(无或很少噪点) SD:标清 HD:高(有少量噪点) SSD:超高
    public static VideoQuality mVideoQuality = VideoQuality.HD;
    //保存关键帧的间隔数，默认为5
    public static int gop = 5;


    /* ------ 裁剪 ----- */
    //最长视频时长 单位s
    public static int MaxVideoDuration = 29;
    //最短视频时长
    public static int MinVideoDuration = 2;
    //最短裁剪时间
    public static int MinCropDuration = 3;
    //视频帧率25
    public static int FrameRate = 25;
    //录制界面显示裁剪模式 FILL:拉伸裁剪 SCALE:缩放裁剪
    public static VideoDisplayMode mScaleMode = VideoDisplayMode.SCALE;

    //视频、图片是否可导入
    public static boolean mIsImport;



}
