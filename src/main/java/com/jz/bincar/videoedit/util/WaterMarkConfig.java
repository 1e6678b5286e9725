package com.jz.bincar.videoedit.util;

import android.graphics.Bitmap;

/**
 * A watermark image and where it sits, as fractions (0-1) of the video's width and height.
 */
public class WaterMarkConfig {
    public Bitmap bitmap;
    public float xOffset;
    public float yOffset;
    public float width;
}
