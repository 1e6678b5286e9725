/*
 * Lets the user attach one goods item to a video and enter a custom title for it. Tapping the view
 * opens FenxiaoGoodsListActivity with this view's hashCode as a sign. The choice comes back as a
 * RetailGoodsEvent on EventBus, and only the view whose hashCode matches the sign applies it.
 * goodsId drives the display through updateView: a non-empty id shows the goods title, the close
 * icon and the custom-title row, while null or empty shows the "add goods" prompt.
 */
package com.jz.bincar.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jz.bincar.R;
import com.jz.bincar.shop.activity.FenxiaoGoodsListActivity;
import com.jz.bincar.shop.bean.FenXiaoMeBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoRetailGoodsView extends RelativeLayout {
    private TextView tv_retail_goods;
    private RelativeLayout rl_retail_title;
    private ImageView iv_arraws;
    private String goodsId;
    private String goidsTitle;
    private EditText et_goods_titile;

    /**
     * Null and the empty string both count as no selection, so setGoodsId's "" and the close
     * icon's null end up in the same state.
     */
    private boolean isSelectGoods() {
        return !TextUtils.isEmpty(goodsId);
    }

    public VideoRetailGoodsView(Context context) {
        super(context);
        initView(context);
    }

    public VideoRetailGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoRetailGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view listens only while attached to a window, so events posted while it is detached
        // are not received. The subscriber runs on the main thread because it updates views.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshTags(RetailGoodsEvent event) {
        // Every registered instance receives each event. The sign is the hashCode passed when the
        // picker was opened, so other instances ignore an event meant for a different view.
        if (event.getSign() == this.hashCode()) {
            goodsId = event.getGoodsBean().getGoodsid();
            goidsTitle = event.getGoodsBean().getGoods().getTitle();
            updateView();
        }
    }


    /**
     * This restores an earlier state. The custom title is written only when it is non-empty, so
     * otherwise the field keeps its current text.
     */
    public void init(String goodsId, String listTitle, String customTitle) {
        this.goodsId = goodsId;
        this.goidsTitle = listTitle;
        updateView();
        if (!TextUtils.isEmpty(customTitle)) {
            et_goods_titile.setText(customTitle);
        }
    }

    public String getGoodsId() {
        return goodsId;
    }

    /**
     * Despite its name, this clears the selection by storing "" and refreshes the view to the add
     * prompt.
     */
    public void setGoodsId() {
        this.goodsId = "";
        updateView();
    }

    public String getCustomGoodsTitle() {
        // An empty field gives null rather than an empty string.
        if (TextUtils.isEmpty(et_goods_titile.getText())) {
            return null;
        } else {
            return et_goods_titile.getText().toString();
        }
    }

    private void updateView() {
        if (isSelectGoods()) {
            //已选择的商品，显示title
            tv_retail_goods.setText(goidsTitle);
            iv_arraws.setImageResource(R.mipmap.comment_list_close);
            rl_retail_title.setVisibility(View.VISIBLE);
        } else {
            tv_retail_goods.setText("添加商品");
            iv_arraws.setImageResource(R.mipmap.search_user_gry_back);
            rl_retail_title.setVisibility(View.GONE);
        }
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.layout_video_retailgoods, this);
        view.setOnClickListener(v -> {
            // The sign passed here must come back unchanged in RetailGoodsEvent.sign for
            // onRefreshTags to accept the result.
            FenxiaoGoodsListActivity.startVideoSelectActivity(getContext(), this.hashCode());
        });
        iv_arraws = (ImageView) view.findViewById(R.id.iv_arraws);
        tv_retail_goods = (TextView) view.findViewById(R.id.tv_retail_goods);
        rl_retail_title = (RelativeLayout) view.findViewById(R.id.rl_retail_title);
        et_goods_titile = (EditText) view.findViewById(R.id.et_goods_titile);
        // Clicking the close icon clears the selection. Its own listener takes the click, so the
        // picker is not opened then. With nothing selected, the arrow opens the picker.
        iv_arraws.setOnClickListener(v -> {
            if (!isSelectGoods()) {
                FenxiaoGoodsListActivity.startVideoSelectActivity(getContext(), this.hashCode());
                return;
            }
            goodsId = null;
            goidsTitle = null;
            updateView();
        });
        // This first call shows the add prompt, because goodsId starts as null.
        updateView();
    }


    /**
     * This event carries the picked goods item and the sign that routes it back. Whoever posts it
     * must set sign to the value given to startVideoSelectActivity, or no view will accept it.
     */
    public static class RetailGoodsEvent {

        private FenXiaoMeBean.FenXiaoGoods goodsBean;
        private int sign;

        public int getSign() {
            return sign;
        }

        public void setSign(int sign) {
            this.sign = sign;
        }


        public FenXiaoMeBean.FenXiaoGoods getGoodsBean() {
            return goodsBean;
        }

        public void setGoodsBean(FenXiaoMeBean.FenXiaoGoods goodsBean) {
            this.goodsBean = goodsBean;
        }
    }
}
