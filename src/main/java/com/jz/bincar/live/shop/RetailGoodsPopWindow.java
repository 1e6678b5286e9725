/*
 * Shows a popup listing a retail user's goods with a RetailGoodsLiveAdapter and a header count.
 * showAtLocation with darken set dims the host activity to half alpha, and dismiss restores full
 * alpha. Tapping a row opens GoodsDetailActivity with the goods id and retailUserId, then closes
 * the popup.
 */
package com.jz.bincar.live.shop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jz.bincar.R;
import com.jz.bincar.shop.activity.GoodsDetailActivity;
import com.jz.bincar.shop.bean.GoodsBean;

import java.util.List;

public class RetailGoodsPopWindow extends PopupWindow implements View.OnClickListener,
        BaseQuickAdapter.OnItemChildClickListener {
    private View mPopView;
    private final Activity context;
    private RetailGoodsLiveAdapter mAreaAdapter;
    private RecyclerView rv_goods;
    private TextView tv_retail_num;
    /**
     * Read by initView for the adapter and the count text, so it must not be null when the
     * constructor runs.
     */
    private List<GoodsBean> beanList;
    private String retailUserId;

    public RetailGoodsPopWindow(Activity context, String retailUserId, List<GoodsBean> beanList) {
        super(context);
        this.context = context;
        this.retailUserId = retailUserId;
        this.beanList = beanList;
        // Must run before setPopupWindow, which installs mPopView as the content view.
        initView(context);
        setPopupWindow();
    }

    private void initView(Context context) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_select_retailgoods, null);
        rv_goods = mPopView.findViewById(R.id.rv_goods);
        tv_retail_num = mPopView.findViewById(R.id.tv_retail_num);

        rv_goods.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The cast holds because the constructor only accepts an Activity.
        mAreaAdapter = new RetailGoodsLiveAdapter((Activity) context, beanList);
        mAreaAdapter.setOnItemChildClickListener(this);
        rv_goods.setAdapter(mAreaAdapter);
        // With 3 goods the text reads 共3件商品.
        tv_retail_num.setText("共" + beanList.size() + "件商品");

    }


    /**
     * 弹出框基本属性
     */
    private void setPopupWindow() {
        this.setContentView(mPopView);// 设置View
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗口的高
        this.setFocusable(true);// 设置弹出窗口可获取焦点
        this.setOutsideTouchable(true);// 设置弹出窗口外部可点击
        // Fully transparent, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);// 实例化一个ColorDrawable颜色为透明
        this.setBackgroundDrawable(dw);// 设置弹出窗体的背景
        this.setAnimationStyle(R.style.mypopwindow_anim_style);// 设置弹出窗口的显示效果
    }

    @Override
    public void dismiss() {
        // PopupWindow routes outside taps and back presses through dismiss, so the host window's
        // alpha returns to 1 on every close path.
        backgroundAlpha(1f);
        super.dismiss();
    }


    public void showAtLocation(View parent, int gravity, int x, int y, boolean darken) {
        if (darken) {
            // Without darken the host alpha is left unchanged, though dismiss still sets it to 1.
            backgroundAlpha(0.5f);
        }
        showAtLocation(parent, gravity, x, y);
    }

    /**
     * 设置背景的透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the host activity's window attributes directly; FLAG_DIM_BEHIND is added on each
        // call and is not cleared here.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }


    @Override
    public void onClick(View v) {

    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // Only the row root is registered by the adapter, so this is the one child id handled.
            case R.id.rl_order_root://跳转详情
                GoodsBean item = (GoodsBean) adapter.getItem(position);
                GoodsDetailActivity.startActivity(context, item.getId(), retailUserId);
                // Closes after starting the detail screen, which also restores the host alpha
                // through the override above.
                dismiss();
                break;
        }
    }
}
