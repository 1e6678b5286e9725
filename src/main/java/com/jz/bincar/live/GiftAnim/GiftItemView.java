/*
 * Displays one incoming gift as a vertical row (sender avatar and name, gift name and image, "x"
 * count) that stays visible while counts keep arriving. setGift binds the bean and refreshes the
 * views. Each addNum raises the count, pops the count text with a scale animation, shows the row
 * if it is hidden and restarts a 2-second timer. When the timer fires with no further addNum, the
 * runnable reports the beans collected during the run to OnAnimatorListener, hides the row and
 * clears the list. The listener must be set before that timer fires, since the runnable calls it
 * without a null check.
 */
package com.jz.bincar.live.GiftAnim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jz.bincar.R;

import java.util.ArrayList;

/**
 * 弹幕xml
 */
public class GiftItemView extends LinearLayout {
    private ImageView avatar, giftIv;
    private TextView name, giftName, giftNumTv;
    private GiftListBean.DataBean.GiftBean gift;//礼物信息
    private int giftNum = 1;//送礼物的个数
    private boolean isShow = false;//是否正在显示
    private OnAnimatorListener onAnimatorListener;//监听
    /**
     * new Handler() binds to the Looper of the thread that constructs the view, so the hide
     * runnable runs on that thread.
     */
    Handler handler;
    Runnable runnable;
    String TAG="numGive";
    /**
     * Holds one reference to the current bean per addNum while isAdd is true, so the same object
     * can appear several times.
     */
    ArrayList<GiftListBean.DataBean.GiftBean> giftList = new ArrayList<>();
    private boolean isAdd;

    public GiftItemView(Context context) {
        this(context, null);
    }

    /**
     * Not read here; it is passed unchanged to the listener when the row hides.
     */
    private boolean isCallback;

    public GiftItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "run: ");
                // The listener gets this same ArrayList, which is cleared right after, so a
                // listener that keeps the reference later sees it empty.
                onAnimatorListener.onAnimationEnd(giftList,isCallback);
                isShow = false;
                // Reset to 0 here, but the next setGift reloads it from the bean's give count.
                giftNum = 0;
                setVisibility(View.INVISIBLE);

                giftList.clear();
            }
        };
        setOrientation(VERTICAL);
        // INVISIBLE rather than GONE, so the row keeps its space in the parent while hidden.
        setVisibility(INVISIBLE);
        setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_gift_message, null, false);
        avatar = view.findViewById(R.id.avatar);
        giftIv = view.findViewById(R.id.gift_type);
        name = view.findViewById(R.id.name);
        giftName = view.findViewById(R.id.gift_name);
        giftNumTv = view.findViewById(R.id.gift_num);
        addView(view);
    }

    public void setGift(GiftListBean.DataBean.GiftBean gift, boolean isAdd,boolean isCallback) {
        this.gift = gift;
        this.isAdd =isAdd;

        this.isCallback=isCallback;
        // Rebinds every view from the new bean, including the count shown.
        refreshView();
    }

    public void scaleView(View target, long duration) {
        AnimatorSet sAnimatorSet = new AnimatorSet();
        // Shrinks from double size to normal over the duration, with X and Y played together.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX",
                2.0f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target,
                "scaleY", 2.0f, 1.0f);
        sAnimatorSet.setDuration(duration);
        sAnimatorSet.setInterpolator(new LinearInterpolator());
        sAnimatorSet.play(scaleY).with(scaleX);
        sAnimatorSet.start();
    }

    public void refreshView() {
        if (gift == null) {
            return;
        }
        // Later addNum calls add on top of this, e.g. giveNum 3 then addNum(1) shows x4.
        giftNum = gift.getGiveNum();
        // An empty or null avatar URL falls back to the default head drawable.
        if (!TextUtils.isEmpty(gift.getGiveAvatar())) {
            Glide.with(getContext()).load(gift.getGiveAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).
                    placeholder(R.drawable.default_head).into(avatar);
        } else {
            avatar.setImageResource(R.drawable.default_head);
        }
        name.setText(gift.getGiveName());
        giftName.setText(gift.getName());
        giftNumTv.setText("x" + giftNum);
        Glide.with(getContext()).load(gift.getImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(giftIv);
    }

    /**
     * 叠加礼物
     *
     */
    public void addNum(int num) {
        giftNum = giftNum + num;
        Log.e(TAG, "giftNum: "+giftNum );

        // Writes the running total back into the bean, so every holder of that object sees the new
        // count.
        gift.setGiveNum(giftNum);
        giftNumTv.setText("x" + giftNum);
        if (isAdd){
            giftList.add(gift);
        }
        scaleView(giftNumTv, 200);

        // Cancelling before reposting restarts the 2 s wait, e.g. addNum at 0 s and again at 1.5 s
        // hides the row at 3.5 s.
        handler.removeCallbacks(runnable);
        if (!isShow()) {
            show();
        }
        handler.postDelayed(runnable, 2000);
    }

    /**
     * 显示
     */
    public void show() {
        // Only flips the flag and visibility; the row hides again only through the timer that
        // addNum posts.
        isShow = true;
        setVisibility(View.VISIBLE);
    }


    /**
     * 是否正在显示
     */
    public boolean isShow() {
        return isShow;
    }

    /**
     * 添加礼物显示监听
     */
    public void setOnAnimatorListener(OnAnimatorListener onAnimatorListener) {
        this.onAnimatorListener = onAnimatorListener;
    }

    public interface OnAnimatorListener {
        /**
         * 动画播放完成监听
         */
        void onAnimationEnd(ArrayList<GiftListBean.DataBean.GiftBean> giftList, boolean isCallback);
    }

}
