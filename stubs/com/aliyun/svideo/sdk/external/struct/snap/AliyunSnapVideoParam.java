/*
 * Stand-in for the short-video recorder SDK (a camera device, not served by any registry): the
 * recording options, kept in a Bundle that travels to the recorder screen.
 */
package com.aliyun.svideo.sdk.external.struct.snap;

import android.os.Bundle;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;

public class AliyunSnapVideoParam {

    private final Bundle options;

    private AliyunSnapVideoParam(Bundle options) {
        this.options = options;
    }

    public Bundle getOptions() {
        return new Bundle(options);
    }

    public static class Builder {
        private final Bundle options = new Bundle();

        private Builder put(String name, int value) {
            options.putInt(name, value);
            return this;
        }

        private Builder put(String name, Enum<?> value) {
            options.putString(name, value.name());
            return this;
        }

        public Builder setResolutionMode(int mode) { return put("resolution_mode", mode); }
        public Builder setRatioMode(int mode) { return put("ratio_mode", mode); }
        public Builder setRecordMode(int mode) { return put("record_mode", mode); }
        public Builder setBeautyLevel(int level) { return put("beauty_level", level); }
        public Builder setBeautyStatus(boolean on) { options.putBoolean("beauty_status", on); return this; }
        public Builder setCameraType(CameraType type) { return put("camera_type", type); }
        public Builder setFlashType(FlashType type) { return put("flash_type", type); }
        public Builder setNeedClip(boolean needClip) { options.putBoolean("need_clip", needClip); return this; }
        public Builder setMaxDuration(int ms) { return put("max_duration", ms); }
        public Builder setMinDuration(int ms) { return put("min_duration", ms); }
        public Builder setVideoQuality(VideoQuality quality) { return put("video_quality", quality); }
        public Builder setGop(int gop) { return put("gop", gop); }
        public Builder setMinVideoDuration(int ms) { return put("min_video_duration", ms); }
        public Builder setMaxVideoDuration(int ms) { return put("max_video_duration", ms); }
        public Builder setMinCropDuration(int ms) { return put("min_crop_duration", ms); }
        public Builder setFrameRate(int rate) { return put("frame_rate", rate); }
        public Builder setCropMode(VideoDisplayMode mode) { return put("crop_mode", mode); }
        public Builder setSortMode(int mode) { return put("sort_mode", mode); }

        public AliyunSnapVideoParam build() {
            return new AliyunSnapVideoParam(new Bundle(options));
        }
    }
}
