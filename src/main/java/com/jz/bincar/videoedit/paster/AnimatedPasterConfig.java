package com.jz.bincar.videoedit.paster;

import java.util.ArrayList;
import java.util.List;

/**
 * An animated sticker's config.json: its frames in order, the frame shown while editing
 * (keyframe, 1-based), the period of one loop in ms and the frame size.
 */
public class AnimatedPasterConfig {
    public String name;
    public int count;
    public int period;
    public int width;
    public int height;
    public int keyframe;
    public List<PasterPicture> frameArray = new ArrayList<>();

    public static class PasterPicture {
        /** picture file name without ".png" */
        public String pictureName;
    }
}
