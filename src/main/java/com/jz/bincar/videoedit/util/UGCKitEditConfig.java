/*
 * Mutable settings bag for exporting an edited video; callers set the public fields directly, and
 * both watermark configs stay null unless assigned.
 */
package com.jz.bincar.videoedit.util;

public class UGCKitEditConfig {


    // 视频的编码码率,比如 6500kbps:清晰度会提高
    public int videoBitrate = 6500;
    // 是否生成视频封面
    public boolean isCoverGenerate = true;
    // 是否保存到系统相册
    public boolean isSaveToDCIM = true;
    // 是还否立即发布录制完的视频
    public boolean isPublish = true;

    // 片尾水印配置
    public TailWaterMarkConfig mTailWaterMarkConfig;

    // 水印配置
    public WaterMarkConfig mWaterMarkConfig;

    public int resolution = 3;

}
