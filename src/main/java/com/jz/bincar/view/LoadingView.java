/*
 * Custom layout that wraps an inflated loading image and plays or stops its frame animation as it
 * shows or hides itself.
 */
package com.jz.bincar.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jz.bincar.R;

public class LoadingView extends RelativeLayout {
    private ImageView iv_loding;
    private AnimationDrawable animationDrawable;

    public LoadingView(Context context) {
        super(context);
        initView(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.loading_layout, this, false);
        // The layout is inflated without attaching it, so it is added here exactly once.
        addView(view);
        iv_loding = view.findViewById(R.id.iv_loding);
        // The image's drawable must be an AnimationDrawable or this cast throws. A missing
        // drawable leaves the field null, and then startLoading and stopLoading only change
        // visibility.
        animationDrawable = (AnimationDrawable) iv_loding.getDrawable();
    }

    public void startLoading() {
        // Becomes visible before the animation starts; stopLoading uses GONE, so the view takes no
        // layout space while idle.
        setVisibility(VISIBLE);
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    public void stopLoading() {
        setVisibility(GONE);
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }
}
