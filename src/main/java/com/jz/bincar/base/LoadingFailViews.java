/*
 * Builds full-size white FrameLayouts that start hidden, each holding one centred child: a spinner
 * for loading, or grey text for the failure notice. The owner adds them over its content and
 * decides which one is visible.
 */
package com.jz.bincar.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading and failure states shared by BaseLoadingFailActivity and BaseLoadingFailFragment.
 */
class LoadingFailViews {

    static View loadingView(Context context) {
        FrameLayout layout = fullLayout(context);
        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return layout;
    }

    static View failView(Context context, View.OnClickListener retry) {
        FrameLayout layout = fullLayout(context);
        TextView text = new TextView(context);
        text.setText("加载失败，点击重试");
        text.setTextColor(Color.parseColor("#999999"));
        text.setTextSize(15);
        layout.addView(text, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The listener is set on the whole layer, not only the text, so a tap anywhere on the
        // notice retries.
        layout.setOnClickListener(retry);
        return layout;
    }

    private static FrameLayout fullLayout(Context context) {
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setBackgroundColor(Color.WHITE);
        // Starts GONE so the content shows until the owner picks a state; once shown, the white
        // background covers whatever lies below.
        layout.setVisibility(View.GONE);
        return layout;
    }
}
