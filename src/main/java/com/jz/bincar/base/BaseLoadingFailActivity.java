package com.jz.bincar.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A screen whose content loads from the network: the layout from setLayoutId() is shown under a
 * loading state until loadSuccess(), or replaced by a failure notice after loadFail(). Tapping
 * the notice opens the screen again.
 */
public abstract class BaseLoadingFailActivity extends BaseActivity {
    private View mContentView;
    private View mLoadingView;
    private View mFailView;

    protected abstract int setLayoutId();

    /** True to draw the screen under a transparent status bar (pages with a picture header). */
    public boolean setIsClearStatus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (setIsClearStatus()) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        FrameLayout root = new FrameLayout(this);
        mContentView = LayoutInflater.from(this).inflate(setLayoutId(), root, false);
        root.addView(mContentView);
        mLoadingView = LoadingFailViews.loadingView(this);
        root.addView(mLoadingView);
        mFailView = LoadingFailViews.failView(this, v -> recreate());
        root.addView(mFailView);
        setContentView(root);
        loadSuccess();
    }

    public void startLoading() {
        mContentView.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);
        mFailView.setVisibility(View.GONE);
    }

    public void loadSuccess() {
        mContentView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mFailView.setVisibility(View.GONE);
    }

    public void loadFail() {
        mContentView.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mFailView.setVisibility(View.VISIBLE);
    }
}
