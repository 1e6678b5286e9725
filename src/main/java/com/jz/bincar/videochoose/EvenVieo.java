/*
 * Holds one video path; the preview screen posts it as an event.
 */
package com.jz.bincar.videochoose;

public class EvenVieo {

    String mInVideoPath;

    public EvenVieo(String inVideoPath) {
        mInVideoPath = inVideoPath;
    }

    public String getmInVideoPath() {
        return mInVideoPath;
    }
}
