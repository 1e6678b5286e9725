/*
 * Binds the shared editer's preview output to this FrameLayout. initPlayerLayout must run after
 * the editer exists in VideoEditerSDK, since it does nothing when there is none. The three
 * constructors only pass through to FrameLayout.
 */
package com.jz.bincar.videoedit.interfaces;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jz.bincar.videoedit.util.VideoEditerSDK;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

/**
 * The area the editer renders its preview into.
 */
public class VideoPlayLayout extends FrameLayout {

    public VideoPlayLayout(Context context) {
        super(context);
    }

    public VideoPlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Attaches the editer's preview to this layout, fitted inside it. */
    public void initPlayerLayout() {
        TXVideoEditer editer = VideoEditerSDK.getInstance().getEditer();
        if (editer == null) {
            // No editer yet means no preview; calling this again once one exists attaches it.
            return;
        }
        TXVideoEditConstants.TXPreviewParam param = new TXVideoEditConstants.TXPreviewParam();
        param.videoView = this;
        param.renderMode = 2;
        editer.setRenderRotation(0);
        editer.initWithPreview(param);
    }
}
