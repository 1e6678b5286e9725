package com.jz.bincar.videoedit.util;

import android.graphics.Bitmap;

/**
 * An image shown over the last seconds of the exported video, placed like WaterMarkConfig.
 */
public class TailWaterMarkConfig {
    public Bitmap bitmap;
    public float xOffset;
    public float yOffset;
    public float width;
    public int duration = 3;
}
