/*
 * Sort bar with three options: comprehensive, sales, and price. The price option toggles between
 * ascending and descending on repeated taps. The layout variant comes from a styled attribute read
 * before inflation. onClick updates the selected state and the price arrow icons, stores the sort
 * code, and reports the clicked view with that code to the listener.
 */
package com.jz.bincar.shop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.jz.bincar.R;
import com.jz.bincar.shop.interfaces.IConditionViewClickListener;

//商品综合，销量，价格排序栏
public class GoodsConditionView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private View mRootView;
    private RelativeLayout rl_comprehensive,rl_saleout,rl_price;
    private ImageView iv_price_up,iv_price_down;
    /**
     * Read by parseAttrs from the first attribute of the styleable; 0 selects the first layout and
     * any other value selects the second.
     */
    private int layoutType;//布局类型
    private int sortType = 0;//排序方式，0 综合，1 销量，2 价格由低到高，3 价格由高到低
    private IConditionViewClickListener conditionViewClickListener;

    public GoodsConditionView(Context context) {
        // This constructor skips parseAttrs, so layoutType stays 0 and the first layout is used.
        super(context);
        initView(context);
    }

    public GoodsConditionView(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        parseAttrs(context,attrs);
        initView(context);
    }

    public GoodsConditionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttrs(context,attrs);
        initView(context);
    }

    private void parseAttrs(Context mContext, @Nullable AttributeSet attrs) {
        // parseAttrs must run before initView, because the inflated layout depends on layoutType;
        // the TypedArray is recycled once read.
        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.Select_Goods_Condition);
        layoutType = array.getInt(0, 0);
        array.recycle();
    }

    private void initView(Context context) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(layoutType ==0?R.layout.view_shop_goods_condition:R.layout.view_shop_goods_condition2, this, true);
        rl_comprehensive = mRootView.findViewById(R.id.rl_comprehensive);
        // Starts with the comprehensive option selected, matching the initial sortType of 0.
        rl_comprehensive.setSelected(true);
        rl_saleout = mRootView.findViewById(R.id.rl_saleout);
        rl_price = mRootView.findViewById(R.id.rl_price);
        rl_comprehensive.setOnClickListener(this);
        rl_saleout.setOnClickListener(this);
        rl_price.setOnClickListener(this);

        // Looked up on this view, which reaches the same children because the layout was attached
        // to it.
        iv_price_up = findViewById(R.id.iv_price_up);
        iv_price_down = findViewById(R.id.iv_price_down);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_comprehensive) {//综合
            sortType = 0;
            rl_comprehensive.setSelected(true);
            rl_price.setSelected(false);
            rl_saleout.setSelected(false);
            iv_price_up.setImageResource(R.mipmap.price_up_unsel);
            iv_price_down.setImageResource(R.mipmap.price_down_unsel);
        }else if (v.getId() == R.id.rl_saleout) {//销量
            sortType = 1;
            rl_comprehensive.setSelected(false);
            rl_price.setSelected(false);
            rl_saleout.setSelected(true);
            iv_price_up.setImageResource(R.mipmap.price_up_unsel);
            iv_price_down.setImageResource(R.mipmap.price_down_unsel);
        }else if (v.getId() == R.id.rl_price) {//价格
            rl_comprehensive.setSelected(false);
            rl_price.setSelected(true);
            rl_saleout.setSelected(false);
            // Repeated price taps alternate 2, 3, 2 and so on. Choosing another option sets
            // sortType to 0 or 1, so the next price tap starts again at 2 (low to high).
            if (sortType == 2) {
                sortType = 3;
                iv_price_up.setImageResource(R.mipmap.price_up_unsel);
                iv_price_down.setImageResource(R.mipmap.price_down_sel);
            }else {
                sortType = 2;
                iv_price_up.setImageResource(R.mipmap.price_up_sel);
                iv_price_down.setImageResource(R.mipmap.price_down_unsel);
            }
        }
        // Fires on every tap, including a tap on the option already selected, so listeners may
        // receive the same sortType twice in a row.
        if (conditionViewClickListener != null) {
            conditionViewClickListener.onConditionclick(v,sortType);
        }
    }


    public void setOnItemListener(IConditionViewClickListener listener) {
        conditionViewClickListener = listener;
    }

}
