/*
 * Lays out FenXiaoMeBean.FenXiaoGoods entries as square cover cards in item_fenxiao_goods_layout,
 * each with a title, a price and a state area driven by the item's status. The constructor
 * computes one cover size from the screen width, and each bind forces that size onto the image
 * before Glide loads into it. The status chooses between two views, the tv_qianyue button and the
 * tips text. Each handled status shows one of them and hides the other.
 */
package com.jz.bincar.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.shop.bean.FenXiaoMeBean;
import com.jz.bincar.shop.bean.GoodsBean;
import com.jz.bincar.shop.utils.RmbUtils;
import com.jz.bincar.utils.UIUtil;
import com.jz.bincar.utils.Utils;

public class FenxiaoGoodsAdapter extends BaseQuickAdapter<FenXiaoMeBean.FenXiaoGoods, BaseViewHolder> {

    private final Context context;
    private int imgWidth;
    private int imgHeight;

    public FenxiaoGoodsAdapter(Context context) {
        super(R.layout.item_fenxiao_goods_layout);
        this.context = context;

        // The width is half of the screen width minus dp_40, plus one pixel. For a 1080px screen
        // with dp_40 resolving to 120px, that is (1080 - 120) / 2 + 1 = 481. The cast means the
        // context passed in must be an Activity.
        imgWidth = (int) ((UIUtil.getScreenWidth((Activity) context)
                - context.getResources().getDimension(R.dimen.dp_40)) / 2f) + 1;
        // The height equals the width, so the covers are square.
        imgHeight = imgWidth;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FenXiaoMeBean.FenXiaoGoods item) {
        if (item != null) {
            ImageView ivCover = helper.getView(R.id.iv_cover_item);
            // The cast assumes the cover's parent in the layout is a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivCover.getLayoutParams();
            lp.width = imgWidth;
            lp.height = imgHeight;
            ivCover.setLayoutParams(lp);

            GoodsBean goodsBean = item.getGoods();

            RequestBuilder mBuilder = Glide.with(this.context)
                    .load(goodsBean.getShowimg())
                    .transform(new CenterCrop()
                            , new RoundedCorners(Utils.dip2px(context, 4)));
            mBuilder.into(ivCover);
            helper.addOnClickListener(R.id.ll_fenxiao_root);
            helper.addOnClickListener(R.id.tv_qianyue);
            helper.setText(R.id.tv_title_item, goodsBean.getTitle());
            helper.setText(R.id.tv_price, RmbUtils.getRmbString(goodsBean.getPrice()));

            String status = item.getStatus();

            TextView tvTips = helper.getView(R.id.tv_tips);
            TextView tvQianYue = helper.getView(R.id.tv_qianyue);

            // Statuses 1 and 3 show the button with different text and background, and statuses 2
            // and 4 show the tips text instead. Any other status leaves both views as earlier
            // binds set them.
            if (status.equals("1")){
                tvQianYue.setVisibility(View.VISIBLE);
                tvQianYue.setText("申请中");
                tvQianYue.setBackgroundResource(R.drawable.bg_rec_solid_yellow4);
                tvTips.setVisibility(View.GONE);
            }else if (status.equals("2")){
                tvTips.setVisibility(View.VISIBLE);
                tvQianYue.setVisibility(View.GONE);
                tvTips.setText("已驳回");
            }else if (status.equals("3")){
                tvQianYue.setVisibility(View.VISIBLE);
                tvQianYue.setText("签约");
                tvQianYue.setBackgroundResource(R.drawable.bg_circle_red4);
                tvTips.setVisibility(View.GONE);
            }else if (status.equals("4")){
                tvTips.setVisibility(View.VISIBLE);
                tvQianYue.setVisibility(View.GONE);
                // Commission type 1 shows the commission with a yuan suffix, e.g. 5 gives "佣金5元".
                // Any other type shows it as a percentage, e.g. "佣金5%".
                if (item.getCommission_type().equals("1")){
                    tvTips.setText("佣金"+item.getCommission()+"元");
                }else {
                    tvTips.setText("佣金"+item.getCommission()+"%");
                }

            }
        }
    }

}
