package com.jz.bincar.videoedit.bean;

import android.graphics.Bitmap;

/**
 * What a BubbleView draws: its text, the bubble background and the style.
 */
public class BubbleViewParams {
    public String text;
    public Bitmap bubbleBitmap;
    public TCSubtitleInfo wordParamsInfo;

    public static BubbleViewParams createDefaultParams(String text) {
        BubbleViewParams params = new BubbleViewParams();
        params.text = text;
        return params;
    }
}
