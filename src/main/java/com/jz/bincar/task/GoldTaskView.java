/*
 * Floating gold-coin task badge with a countdown ring, the seconds left, a Lottie coin, and a
 * "+coin" label that fades in and out. While attached to a window it is registered with
 * GoldTaskManager. That manager's success, fail, progress and start callbacks store the
 * GoldTaskResult and redraw the ring. The badge is shown only when the result is enabled, not
 * finished, and pageShow is true, and the host page must call onResume and onPause to set
 * pageShow. Tapping the coin opens a WebViewActivity on the task page once the user is logged in.
 */
package com.jz.bincar.task;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.jz.bincar.R;
import com.jz.bincar.activity.WebViewActivity;
import com.jz.bincar.constant.SpKey;
import com.jz.bincar.net.MyUrl;
import com.jz.bincar.utils.MyUtils;
import com.jz.bincar.utils.SPUtil;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;

public class GoldTaskView extends LinearLayout implements View.OnClickListener,IGoldTaskListener {
    private Context mContext;
    private TextView tv_gold_coin,tv_progress;

    private ObjectAnimator animator;
    private CircleProgressView circleProgressView;
    private View mRootView;
    /**
     * Set only by onResume and onPause; initVisible and initData check it, so the badge stays
     * hidden until the host page has resumed.
     */
    private boolean pageShow = false;
    private LottieAnimationView lottie_1;
    /**
     * Null until the first callback. progress and start adopt the first result they receive, while
     * success replaces it on every call.
     */
    private GoldTaskResult goldTaskResult;


    public GoldTaskView(Context context) {
        super(context);
        initView(context);
    }

    public GoldTaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GoldTaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal on detach, so the manager calls back only while this view is in
        // a window.
        GoldTaskManager.getInstance().addGoldTaskListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        GoldTaskManager.getInstance().removeGoldTaskListener(this);
    }

    private void initView(Context context) {
        this.mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_gold_task_float, this, true);
        circleProgressView = mRootView.findViewById(R.id.circle_progress_view);
        tv_progress = mRootView.findViewById(R.id.tv_progress);
        tv_gold_coin = mRootView.findViewById(R.id.tv_gold_coin);
        // The label starts fully transparent so the coin amount appears only during the fade.
        tv_gold_coin.setAlpha(0f);
        // Alpha runs 0 to 1 to 0 over 4000 ms, so the label is fully opaque at about 2000 ms and
        // gone again at the end.
        animator = ObjectAnimator.ofFloat(tv_gold_coin,"alpha", 0,1,0);
        animator.setDuration(4000);
        lottie_1 = mRootView.findViewById(R.id.lottie_1);
        lottie_1.setImageAssetsFolder("images/");
        lottie_1.setAnimation("data.json");
        lottie_1.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Resets to the first frame after each run, so the next success plays the coin
                // from the start.
                lottie_1.cancelAnimation();
                lottie_1.setProgress(0f);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        lottie_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops here when checkLogin returns false; the cast requires the view's context
                // to be an Activity.
                if(!Utils.checkLogin((Activity) getContext())){
                    return;
                }
                String macid = MyUtils.getUUID(getContext());
                String token = SPUtil.getString(SpKey.KEY_TOKEN);
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                // The task page gets origintype=2 plus this device's id and the saved login token
                // as query parameters.
                String weburl = MyUrl.PAY_BASE_URL + "my/task/index?origintype=2&macid="+macid+"&token="+ token;
                intent.putExtra("weburl",weburl);
                getContext().startActivity(intent);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Once the "+coin" fade has ended, a finished task hides the whole badge.
                if (goldTaskResult.isFinish()) {
                    GoldTaskView.this.setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }



    @Override
    public void onClick(View v) {
    }

    public void onResume() {
        pageShow = true;
        // Resuming reshows the badge only for a known result that is enabled and not finished.
        if(goldTaskResult!=null && !goldTaskResult.isFinish()&& goldTaskResult.isEnable()){
            setVisibility(VISIBLE);
        }
    }

    public void onPause() {
        pageShow = false;
        // Pausing hides the badge whatever the result, and pageShow=false keeps later callbacks
        // from showing it again.
        setVisibility(GONE);
    }

    @Override
    public void success(GoldTaskResult result, boolean visible,boolean isFloat) {
        // The stored result is replaced on every success, even when one was already held.
        this.goldTaskResult = result;
        if (visible) {
            // A finished result skips the reset, so its visibility stays as it was until the fade
            // listener hides it.
            if (!goldTaskResult.isFinish()) {
                initData(isFloat);
            }
            // For an enabled task, the coin animation and the "+amount" fade play together; the
            // amount comes from the new result.
            if (result.isEnable()) {
                lottie_1.playAnimation();
                tv_gold_coin.setText("+"+this.goldTaskResult.getCoin());
                animator.start();
            }
        } else {
            // When visible is false, the result is only applied to visibility and the ring is
            // reset.
            initData(isFloat);
        }
    }

    @Override
    public void fail(String msg, boolean show,boolean isFloat) {
        // When show is true a toast shows the message and the badge is left as is; otherwise the
        // badge is hidden.
        if (show) {
            T.showShort(msg);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void progress(GoldTaskResult result, long progress, boolean isFloat) {
        // The first progress adopts the result and resets the ring. Later calls keep the stored
        // result and only recheck visibility.
        if (goldTaskResult == null) {
            goldTaskResult = result;
            initData(isFloat);
        }else {
            initVisible(isFloat);
        }
        // Progress past the duration pins the ring at 100 and the countdown at 0.
        if (progress > goldTaskResult.getDuration()) {
            circleProgressView.setProgress(100);
            tv_progress.setText("0");
        } else {
            // For example, with duration 30000 ms and progress 12000 ms, the ring shows
            // 100*12000/30000 = 40 and the text shows (30000-12000)/1000 = 18 seconds, with
            // division truncating.
            int percentum = (int) (100 * progress / goldTaskResult.getDuration());
            circleProgressView.setProgress(percentum);
            tv_progress.setText((goldTaskResult.getDuration() - progress)/1000+"");
        }

    }

    @Override
    public void start(GoldTaskResult result, long progress) {
        // Like progress, but a result already held is kept without rechecking visibility.
        if (goldTaskResult == null) {
            goldTaskResult = result;
            initData(true);
        }
        if (progress > goldTaskResult.getDuration()) {
            circleProgressView.setProgress(100);
            tv_progress.setText("0");
        } else {
            int percentum = (int) (100 * progress / goldTaskResult.getDuration());
            circleProgressView.setProgress(percentum);
            tv_progress.setText((goldTaskResult.getDuration() - progress)/1000+"");
        }
    }



    private void initVisible(boolean isFloat){
        // Only toggles visibility, leaving the ring and countdown as they were.
        if (goldTaskResult!=null&&goldTaskResult.isEnable()&&!goldTaskResult.isFinish()&&pageShow) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    private void initData(boolean isFloat) {
        if (goldTaskResult!=null&&goldTaskResult.isEnable()&&!goldTaskResult.isFinish()&&pageShow) {
            setVisibility(VISIBLE);
            // Shows the full duration in whole seconds with an empty ring, for example 30000 ms
            // shows "30".
            tv_progress.setText(goldTaskResult.getDuration()/1000+"");
            circleProgressView.setProgress(0);
        }else {
            setVisibility(GONE);
        }
    }

}
