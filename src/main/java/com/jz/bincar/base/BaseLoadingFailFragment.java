/*
 * Wraps the subclass's view from createView in a FrameLayout, puts the loading and failure layers
 * on top, and returns that wrapper as the fragment's view. The three state methods only flip the
 * visibility of those same three views. The retry calls lazyLoad() directly, because
 * BaseLazyFragment's isLoaded flag would keep tryLazyLoad from running it a second time.
 */
package com.jz.bincar.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A lazily loaded fragment with loading and failure states over its content (see
 * BaseLoadingFailActivity). Subclasses set up their views in initRootView, where the states can
 * already be used; tapping the failure notice shows the loading state and runs lazyLoad() again.
 */
public abstract class BaseLoadingFailFragment extends BaseLazyFragment {
    private FrameLayout mRootLayout;
    private View mContentView;
    private View mLoadingView;
    private View mFailView;

    protected abstract void initRootView(View rootView);

    /**
     * Final so the wrapping always happens. BaseLazyFragment.onCreateView calls it after
     * createView and before initListener, so the states already exist when initRootView and
     * initListener run.
     */
    @Override
    protected final void initView(View view) {
        mContentView = view;
        mRootLayout = new FrameLayout(view.getContext());
        // Added first so it lies beneath the loading and failure layers, which are added after it
        // and drawn above it.
        mRootLayout.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLoadingView = LoadingFailViews.loadingView(view.getContext());
        mRootLayout.addView(mLoadingView);
        mFailView = LoadingFailViews.failView(view.getContext(), v -> {
            startLoading();
            lazyLoad();
        });
        mRootLayout.addView(mFailView);
        initRootView(view);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view the parent returns is the unwrapped one; the wrapper built in initView is used
        // instead.
        super.onCreateView(inflater, container, savedInstanceState);
        return mRootLayout;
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
