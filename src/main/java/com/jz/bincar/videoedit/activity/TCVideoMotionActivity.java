/*
 * Hosts a full-screen video effect editor with two tabs, one showing a TCMotionFragment and the
 * other a TCTimeFragment, above a shared player layout. onCreate resets the editor duration,
 * starts preview playback through PlayerManagerKit and simulates a click on the motion tab so that
 * a fragment is shown on open. onClick sets the tab index, restyles the tab labels and swaps
 * fragments through showFragment, which hides and shows them so each keeps its state. The OK and
 * cancel buttons stop playback and then finish through the effect listener, which is attached only
 * between onResume and onPause.
 */
package com.jz.bincar.videoedit.activity;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jz.bincar.R;
import com.jz.bincar.application.MyApplication;
import com.jz.bincar.base.BaseActivity;
import com.jz.bincar.utils.TelephonyUtil;
import com.jz.bincar.videoedit.interfaces.IVideoEffectKit;
import com.jz.bincar.videoedit.interfaces.VideoPlayLayout;
import com.jz.bincar.videoedit.motion.TCMotionFragment;
import com.jz.bincar.videoedit.time.TCTimeFragment;
import com.jz.bincar.videoedit.util.DraftEditer;
import com.jz.bincar.videoedit.util.PlayerManagerKit;
import com.jz.bincar.videoedit.util.VideoEditerSDK;

public class TCVideoMotionActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_cancel;
    private ImageView iv_ok;
    private TextView tv_motion;
    private TextView tv_time;
    private VideoPlayLayout video_play_layout;

    /**
     * Both fragments are created once in onCreate and then reused, so onClick must not run before
     * onCreate has assigned them.
     */
    private TCMotionFragment tcMotionFragment;
    private TCTimeFragment tcTimeFragment;
    /**
     * The fragment showFragment last made visible, or null before the first switch; it lets a
     * repeated click on the same tab do nothing.
     */
    private Fragment         mCurrentFragment;
    /**
     * Drawn under the active and inactive tab labels. Their bounds are set in onCreate because
     * setCompoundDrawables draws nothing for a drawable with empty bounds.
     */
    private Drawable redPoint,noSelectPoint;
    /**
     * Selected tab: 0 for motion and 1 for time. It starts at 0 to match the tab that onCreate
     * opens.
     */
    private int tab = 0;
    @Override
    public void setTheme(int resid) {
        // initWindowParam runs here because the framework calls setTheme before onCreate, and
        // requestWindowFeature must be called before setContentView.
        super.setTheme(resid);
        initWindowParam();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        redPoint= getResources().getDrawable(R.drawable.bg_circle_soild_red);
        redPoint.setBounds(0, 0, redPoint.getIntrinsicWidth(), redPoint.getIntrinsicHeight());
        noSelectPoint = getResources().getDrawable(R.drawable.bg_bgm_tab_translate);
        noSelectPoint.setBounds(0, 0, noSelectPoint.getIntrinsicWidth(), noSelectPoint.getIntrinsicHeight());

        setContentView(R.layout.activity_video_motion);
        // Clears any duration left over from earlier editing, before the fragments and the player
        // read it.
        VideoEditerSDK.getInstance().resetDuration();

        // The listener is removed again in onDestroy, so the two calls stay paired over the
        // activity's life.
        TelephonyUtil.getInstance().initPhoneListener();

        initView();

        tcMotionFragment = new TCMotionFragment();
        tcTimeFragment = new TCTimeFragment();

        preivewVideo();
        // Because tab is already 0, this click skips initTabView and only updates and shows the
        // motion fragment, so the labels keep their styling from the layout.
        tv_motion.performClick();

    }

    private void initView() {
        iv_cancel =  findViewById(R.id.iv_cancel);
        tv_motion =  findViewById(R.id.tv_motion);
        tv_time =  findViewById(R.id.tv_time);
        iv_ok =  findViewById(R.id.iv_ok);

        video_play_layout =  findViewById(R.id.video_play_layout);

        iv_cancel.setOnClickListener(this);
        tv_motion.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        iv_ok.setOnClickListener(this);
    }


    /**
     * Set in onResume and cleared in onPause, so OK, cancel and back only finish the activity
     * while it is in the foreground.
     */
    private IVideoEffectKit.OnVideoEffectListener mOnVideoEffectListener;

    private void preivewVideo() {
        video_play_layout.initPlayerLayout();
        PlayerManagerKit.getInstance().startPlay();
    }

    private void initWindowParam() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void initTabView(){
        // Only the two values 0 and 1 are used; any value other than 0 styles the time tab as
        // selected.
        if(tab == 0){
            tv_motion.setTextColor(getResources().getColor(R.color.white));
            tv_time.setTextColor(getResources().getColor(R.color.font_gray));
            tv_motion.setCompoundDrawables(null,null,null, redPoint);
            tv_time.setCompoundDrawables(null,null,null, noSelectPoint);
        }else {
            tv_time.setTextColor(getResources().getColor(R.color.white));
            tv_motion.setTextColor(getResources().getColor(R.color.font_gray));
            tv_time.setCompoundDrawables(null,null,null, redPoint);
            tv_motion.setCompoundDrawables(null,null,null, noSelectPoint);
        }
    }

    private IVideoEffectKit.OnVideoEffectListener effectListenerImpl = new IVideoEffectKit.OnVideoEffectListener() {
        @Override
        public void onEffectApply() {
            finish();
        }

        @Override
        public void onEffectCancel() {
            finish();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        mOnVideoEffectListener = effectListenerImpl;
        KeyguardManager km = (KeyguardManager) MyApplication.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        // Playback restarts only when the keyguard is not restricting input, so video does not
        // play behind a lock screen.
        if(!km.inKeyguardRestrictedInputMode()) {
            PlayerManagerKit.getInstance().restartPlay();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlayerManagerKit.getInstance().stopPlay();
        mOnVideoEffectListener = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes all preview and play-state listeners from the shared PlayerManagerKit singleton,
        // so it no longer holds callbacks registered during this screen.
        PlayerManagerKit.getInstance().removeAllPreviewListener();
        PlayerManagerKit.getInstance().removeAllPlayStateListener();
        TelephonyUtil.getInstance().uninitPhoneListener();
    }

    @Override
    public void onBackPressed() {
        PlayerManagerKit.getInstance().stopPlay();
        if (null != mOnVideoEffectListener) {
            mOnVideoEffectListener.onEffectCancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ok:
                PlayerManagerKit.getInstance().stopPlay();
                if (null != mOnVideoEffectListener) {
                    mOnVideoEffectListener.onEffectApply();
                }
                break;
            case R.id.iv_back:
            // Cancel throws away the draft and restores the SDK state before the activity closes.
            case R.id.iv_cancel:
                DraftEditer.getInstance().clear();
                VideoEditerSDK.getInstance().restore();
                PlayerManagerKit.getInstance().stopPlay();
                if (null != mOnVideoEffectListener) {
                    mOnVideoEffectListener.onEffectCancel();
                }
                break;
            case R.id.tv_motion:
                // Labels are restyled only when the tab actually changes, while updateView runs on
                // every click so the fragment refreshes even when it is already showing.
                if(tab == 1){
                    tab = 0;
                    initTabView();
                }
                tcMotionFragment.updateView();
                showFragment(tcMotionFragment, "2");
                break;
            case R.id.tv_time:
                if(tab == 0){
                    tab = 1;
                    initTabView();
                }
                tcTimeFragment.updateView();
                showFragment(tcTimeFragment, "3");
                break;
            default:
                break;
        }
    }

    private void showFragment(@NonNull Fragment fragment, String tag) {
        // Tapping the tab that is already showing returns here without starting a transaction.
        if (fragment == mCurrentFragment) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (null != mCurrentFragment) {
            ft.hide(mCurrentFragment);
        }
        // The first time a fragment is shown it is added with its tag; after that it is only
        // shown, so its views and state survive tab switches.
        if (!fragment.isAdded()) {
            ft.add(R.id.fragment_layout, fragment, tag);
        } else {
            ft.show(fragment);
        }
        mCurrentFragment = fragment;
        ft.commit();
    }
}
