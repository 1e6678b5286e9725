/*
 * A bottom popup where the user picks a goods spec and a quantity, then confirms. setData fills
 * the image, price, stock, the in-stock spec tags and the count field from a detail bean and an
 * optional preselected spec. A tag click switches the current spec and resets the count to 1. The
 * confirm button hands action, spec and count to the registered listener and dismisses. On
 * dismiss, the spec select flags go back to the last confirmed spec, and the host Activity's
 * window alpha is restored from the dim set at show time.
 */
package com.jz.bincar.shop.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.jz.bincar.R;
import com.jz.bincar.shop.bean.GoodsResDetailBean;
import com.jz.bincar.shop.bean.GoodsSpeci;
import com.jz.bincar.shop.utils.RmbUtils;
import com.jz.bincar.utils.T;
import com.jz.bincar.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GoodsSpecPopWindow extends PopupWindow implements View.OnClickListener, TagsView.onTagClickListener {
    private View mPopView;
    private TagsView fl_goods_spec;
    private EditText et_count;
    private TextView tv_goods_money;
    private TextView tv_stock;
    private ImageView iv_subtract, iv_add, iv_goods_img;
    private TextView tv_goto_buy;
    /**
     * Held as an Activity, not a plain Context, because backgroundAlpha changes this Activity's
     * window; Glide also loads into this context.
     */
    private final Activity context;
    private TextView tv_spec_label;
    /**
     * curSelectNum follows the count field through the watcher and the +/- buttons. maxStock is
     * its upper bound: the current spec's stock, or 0 when no spec has stock.
     */
    private int curSelectNum, maxStock;
    private TextWatcher textWatcher;
    //标识界面状态：0代表选择时候的弹窗；1代表直接购买时候的弹窗
    private int action;
    /**
     * Id of the spec last passed into setData or confirmed with the buy button. The dismiss
     * listener compares the current spec against it.
     */
    private String oldSpecSelectId;
    private GoodsResDetailBean goodsResDetailBean;
    private GoodsSpeci curGoodsSpec;
    //所有库存大于0的规格
    private List<GoodsSpeci> goodsSpecisStock = new ArrayList<>();
    /**
     * Set to false by setData when no spec has stock above 0. All three buttons then show a
     * sold-out toast and do nothing else.
     */
    private boolean hasStock = true;

    public GoodsSpecPopWindow(Activity context) {
        super(context);

        this.context = context;

        initView(context);
        setPopupWindow();
    }

    private void initView(Context context) {
        // Inflated without a parent; setPopupWindow later installs it as the content view.
        this.mPopView = LayoutInflater.from(context).inflate(R.layout.goods_popup_spec, null);
        mPopView.findViewById(R.id.iv_close_window).setOnClickListener(view -> dismiss());
        this.iv_goods_img = mPopView.findViewById(R.id.iv_goods_img);
        this.tv_stock = mPopView.findViewById(R.id.tv_stock);
        this.tv_goods_money = mPopView.findViewById(R.id.tv_goods_money);
        this.tv_goto_buy = mPopView.findViewById(R.id.tv_goto_buy);
        this.fl_goods_spec = mPopView.findViewById(R.id.fl_goods_spec);
        this.iv_subtract = mPopView.findViewById(R.id.iv_subtract);
        this.et_count = mPopView.findViewById(R.id.et_count);
        this.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty or non-numeric text reads as 0 and is reset to "1" while maxStock is above
                // 0. Values above maxStock
                // are clamped, so curSelectNum only changes when the text is already in range. The
                // setText calls re-enter this watcher once, and the clamped value then lands in
                // the else branch.
                int input = RmbUtils.getInt(editable.toString());
                // If maxStock is 0, an input of 0 skips this branch and the else branch sets
                // curSelectNum to 0.
                if (input == 0 && maxStock > 0) {
                    et_count.setText("1");
                } else if (input > maxStock) {
                    et_count.setText(maxStock + "");
                } else {
                    curSelectNum = input;
                }
            }
        };
        // setData removes and re-adds this same watcher instance, so the field is built once and
        // reused.
        this.et_count.addTextChangedListener(textWatcher);
        this.iv_add = mPopView.findViewById(R.id.iv_add);
        this.tv_spec_label = mPopView.findViewById(R.id.tv_spec_label);
        this.tv_goto_buy.setOnClickListener(this);
        this.iv_add.setOnClickListener(this);
        this.iv_subtract.setOnClickListener(this);
        this.fl_goods_spec.setOnTagClickListener(this);
        // On dismiss, the spec list's select flags are reset when the current spec's id differs
        // from oldSpecSelectId. A spec picked by tag click but never confirmed triggers this
        // reset.
        setOnDismissListener(() -> {
                    // curGoodsSpec is null only until setData receives a spec or a tag is clicked.
                    // Until then, nothing was picked and the flags stay as they are.
                    if (curGoodsSpec != null) {
                        if (!curGoodsSpec.getId().equals(oldSpecSelectId)) {
                            // No spec was confirmed before, so every flag is cleared.
                            if (oldSpecSelectId == null) {
                                for (GoodsSpeci speciItem : goodsResDetailBean.getSpeci()) {
                                    speciItem.setSelect(false);
                                }
                            } else {
                                for (GoodsSpeci speciItem : goodsResDetailBean.getSpeci()) {
                                    if (speciItem.getId().equals(oldSpecSelectId)) {
                                        speciItem.setSelect(true);
                                    } else {
                                        speciItem.setSelect(false);
                                    }
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * 设置窗口信息
     */
    private void setPopupWindow() {
        this.setContentView(this.mPopView);// 设置View
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗口的高
        this.setFocusable(true);// 设置弹出窗口可获得焦点
        this.setOutsideTouchable(true);// 设置弹出窗口外可点击
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));// 透明背景
        this.setAnimationStyle(R.style.mypopwindow_anim_style);// 设置弹出窗口的动画
    }

    @Override
    public void dismiss() {
        // Every close in this class goes through this override (the close icon and the buy
        // button), so the Activity's window alpha returns to 1 before the window goes away.
        backgroundAlpha(1f);
        super.dismiss();
    }

    public void showAtLocation(View parent, int gravity, int x, int y, boolean needBg) {
        if (needBg) {
            // Dims the Activity behind the popup to half alpha; dismiss undoes it.
            backgroundAlpha(0.5f);
        }
        showAtLocation(parent, gravity, x, y);
    }

    //弹出窗口时设置屏幕的背景透明度
    public void backgroundAlpha(float f) {
        // Changes the alpha of the whole Activity window, not of the popup. FLAG_DIM_BEHIND is
        // added again on every call, including the restore to 1f.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = f;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_add) {
            if (!hasStock) {
                T.showShort("该商品已售罄");
                return;
            }
            // The count is clamped to maxStock. For example, with maxStock 3 and a count of 3, a
            // tap makes it 4 and then back to 3. setText re-runs the watcher, which sets
            // curSelectNum again from the text.
            curSelectNum++;
            if (curSelectNum > maxStock) {
                curSelectNum = maxStock;
            }
            et_count.setText(curSelectNum + "");
        } else if (view.getId() == R.id.iv_subtract) {
            if (!hasStock) {
                T.showShort("该商品已售罄");
                return;
            }
            curSelectNum--;
            // The button never takes the count below 1. The watcher only turns an empty or 0 entry
            // into "1".
            if (curSelectNum < 1) {
                curSelectNum = 1;
            }
            et_count.setText(curSelectNum + "");
        } else if (view.getId() == R.id.tv_goto_buy) {
            if (!hasStock) {
                T.showShort("该商品已售罄");
                return;
            }
            if (curGoodsSpec == null) {
                T.showShort("请选择规格");
                return;
            }
            // Recorded before dismiss() so the dismiss listener finds matching ids and keeps the
            // new spec's select flag.
            oldSpecSelectId = curGoodsSpec.getId();
            if (onTagClickListener != null) {
                onTagClickListener.onSelectClick(action, curGoodsSpec, curSelectNum);
            }
            dismiss();
        }
    }

    /**
     * Resets the popup for a new show. goodsSpeci may be null (no spec chosen yet). curSelectNum
     * is shown as given and then clamped by the watcher when stock exists. Each stock string goes
     * through Integer.valueOf, so a non-numeric stock throws NumberFormatException.
     */
    public void setData(int action, GoodsResDetailBean goodsResDetailBean, GoodsSpeci goodsSpeci, int curSelectNum) {
        this.goodsResDetailBean = goodsResDetailBean;
        this.action = action;
        this.curGoodsSpec = goodsSpeci;
        this.curSelectNum = curSelectNum;

        // Rebuilt on every call, so the tag list and hasStock reflect only this bean.
        goodsSpecisStock.clear();
        hasStock = true;

        String pic, price, stock;
        List<String> pictures = goodsResDetailBean.getInfo().getPictures();
        if (pictures == null || pictures.size() == 0) {
            // Used when the bean has no pictures. A non-empty spec picture replaces it below.
            pic = "";
        } else {
            pic = pictures.get(0);
        }

        if (goodsSpeci != null) {
            oldSpecSelectId = goodsSpeci.getId();
            String pic1 = goodsSpeci.getPicture();
            if (!TextUtils.isEmpty(pic1)) {
                pic = pic1;
            }
            price = goodsSpeci.getPrice();
            stock = goodsSpeci.getStock();
            maxStock = Integer.valueOf(stock);
        } else {
            price = goodsResDetailBean.getInfo().getPrice();
            // Without a preselected spec, stock defaults to "999" unless a spec's price equals the
            // goods price.
            stock = "999";
            List<GoodsSpeci> speciList = goodsResDetailBean.getSpeci();
            if (speciList != null) {
                for (GoodsSpeci speciItem : speciList) {
                    speciItem.setSelect(false);

                    // The last match wins. For example, with goods price "10" and specs priced
                    // "10", "20", "10" with stock 5, 7, 3, stock becomes "3". Every select flag is
                    // cleared along the way.
                    if (price.equals(speciItem.getPrice())) {
                        stock = speciItem.getStock();
                    }
                }
            }
            maxStock = Integer.valueOf(stock);
        }

        List<GoodsSpeci> speciList = goodsResDetailBean.getSpeci();
        if (speciList != null) {
            for (GoodsSpeci speciItem : speciList) {
                // Specs with stock 0 or below never appear as tags, so a tag click cannot pick a
                // sold-out spec.
                int stockItem = Integer.valueOf(speciItem.getStock());
                if (stockItem > 0) {
                    goodsSpecisStock.add(speciItem);
                }
            }
        }

        // When no spec has stock above 0, the count field is locked and its watcher removed.
        // Otherwise the watcher is re-added and the field re-enabled.
        if (goodsSpecisStock.size() == 0) {
            hasStock = false;
            maxStock = 0;
            et_count.removeTextChangedListener(textWatcher);
            et_count.setEnabled(false);
            et_count.setFocusable(false);
            // The stock label shows 0 even if the preselected spec or the price match gave another
            // value.
            stock = "0";
        } else {
            // Removing first keeps the watcher from being registered twice across repeated setData
            // calls.
            et_count.removeTextChangedListener(textWatcher);
            et_count.addTextChangedListener(textWatcher);
            et_count.setEnabled(true);
            et_count.setFocusable(true);
            et_count.setFocusableInTouchMode(true);
        }

        // The tag area is hidden when no spec has stock, or when the current spec's type is "2".
        // In that case only price, stock and count are shown.
        if (goodsSpecisStock == null || goodsSpecisStock.size() == 0 || ((curGoodsSpec != null) && curGoodsSpec.getType().equals("2"))) {
            fl_goods_spec.setVisibility(View.GONE);
            tv_spec_label.setVisibility(View.GONE);
        } else {
            fl_goods_spec.setVisibility(View.VISIBLE);
            tv_spec_label.setVisibility(View.VISIBLE);

            // Old tags are cleared so repeated calls do not stack tag views.
            fl_goods_spec.removeAllViews();
            fl_goods_spec.setView(goodsSpecisStock);
        }

        // When stock exists, the watcher is attached and clamps this value to maxStock. Otherwise
        // the watcher was removed and the value is shown as given.
        et_count.setText(curSelectNum + "");
        tv_goods_money.setText(RmbUtils.getRmbString(price));
        tv_stock.setText(stock);

        Glide.with(context).asBitmap().load(pic).transform(new CenterCrop(), new RoundedCorners(Utils.dip2px(context, 4)))
                .into(iv_goods_img);
        // Action 0 labels the button 确定, any other value 立即购买. The action is passed back unchanged
        // in onSelectClick.
        if(action==0){
            tv_goto_buy.setText("确定");
        }else{
            tv_goto_buy.setText("立即购买");
        }
    }

    /**
     * Receives the confirmed choice from the buy button. When it is null, the button still records
     * the spec and dismisses.
     */
    private onSelectSpecClickListener onTagClickListener;

    public void setOnTagClickListener(onSelectSpecClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * 选择商品规格的回调
     */
    public interface onSelectSpecClickListener {
        void onSelectClick(int action, GoodsSpeci selectGoodsSpec, int curSelectNum);
    }

    @Override
    public void onTagClick(GoodsSpeci item) {
        //切换规格，数量重置为1
        this.curGoodsSpec = item;
        // The count always restarts at 1 on a spec change. The spec is only marked confirmed when
        // the buy button is pressed.
        this.curSelectNum = 1;
        et_count.setText(curSelectNum + "");
        tv_stock.setText(item.getStock());
        maxStock = Integer.valueOf(item.getStock());
        tv_goods_money.setText(RmbUtils.getRmbString(item.getPrice()));

        // With no spec picture, the previous image stays.
        if (item.getPicture() != null) {
            Glide.with(context).asBitmap().load(item.getPicture()).transform(new CenterCrop(), new RoundedCorners(Utils.dip2px(context, 4)))
                    .into(iv_goods_img);
        }
    }
}
