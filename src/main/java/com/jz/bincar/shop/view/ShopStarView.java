/*
 * Shows a shop rating as five partly filled star bars plus a text score. initView inflates the
 * layout and gathers the five CBRatingBar views into the starts array in display order. setScore
 * then fills each bar from a score string and shows that string with a 分 suffix. Every constructor
 * builds the array first, so setScore can index it safely.
 */
package com.jz.bincar.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jz.bincar.R;
import com.jz.bincar.shop.bean.ShopBannerBean;
import com.jz.bincar.shop.view.starview.CBRatingBar;

import java.util.List;

public class ShopStarView extends LinearLayout implements View.OnClickListener{
    private View mRootView;
    private Context mContext;
    private CBRatingBar rating_bar1,rating_bar2,rating_bar3,rating_bar4,rating_bar5;
    /**
     * Index 0 is the first star; setScore maps star number j to index j-1, so the order here must
     * match the layout.
     */
    private CBRatingBar[] starts;
    private TextView tv_shop_score;

    public ShopStarView(Context context) {
        super(context);
        initView(context);
    }
    public ShopStarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public ShopStarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_shop_star,this,true);
        rating_bar1 = findViewById(R.id.rating_bar1);
        rating_bar2 = findViewById(R.id.rating_bar2);
        rating_bar3 = findViewById(R.id.rating_bar3);
        rating_bar4 = findViewById(R.id.rating_bar4);
        rating_bar5 = findViewById(R.id.rating_bar5);
        starts = new CBRatingBar[]{rating_bar1,rating_bar2,rating_bar3,rating_bar4,rating_bar5};
        tv_shop_score = findViewById(R.id.tv_shop_score);
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     *
     * @param scroe 默认评分满分为5
     */
    public void setScore(String scroe) {
        // If the string cannot be parsed, the exception is swallowed and score stays 0, so every
        // bar is left empty.
        float score = 0f;
        try {
            score = Float.valueOf(scroe);
        } catch (Exception e) {

        }
        // A star j from 1 to 5 is full when score is at least j; otherwise its fraction score-j+1
        // is clamped at 0 and scaled to percent. For example, 3.4 fills stars 1–3 at 100, star 4
        // at 40 and star 5 at 0, and any score above 5 fills all five.
        for (int j = 1; j < 6;j++) {
            CBRatingBar starts_ = starts[j-1];
            if (score < j) {
                float s = score- j + 1;
                s = s <= 0f? 0:s;
                if (0 ==s ) {
                    starts_.setStarProgress(0);
                }else {
                    starts_.setStarProgress(s*100);
                }
            }else {
                starts_.setStarProgress(100);
            }
        }

        // The label uses the raw string rather than the parsed value, so unparsable input still
        // appears as typed beside empty bars.
        tv_shop_score.setText(scroe+"分");
    }


    public void noitfyDataChanged(List<ShopBannerBean> list) {

    }
}
