/*
 * Binds GoodsCommentBean entries into comment rows: a circle-cropped avatar, the name, the text,
 * the time, a five-icon star bar built from the score, and an optional nested picture grid. For
 * photos, blank paths are dropped and the rest are wrapped into WriteGrouopBean objects. These are
 * shown through a new CommenPictureAdapter under a NineGridLayoutManager. The grid is hidden when
 * no usable paths remain.
 */
package com.jz.bincar.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.bean.WriteGrouopBean;
import com.jz.bincar.shop.bean.GoodsCommentBean;
import com.jz.bincar.utils.NineGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class GoodsCommentAdapter extends BaseQuickAdapter<GoodsCommentBean, BaseViewHolder> {
    private final Context context;
    /**
     * Holds one icon per star position: a lit star at position i uses imgstar[i], so each lit
     * position has its own image instead of one shared filled icon.
     */
    private int[] imgstar = new int[5];

    public GoodsCommentAdapter(Context activity) {
        super(R.layout.item_shop_comment_layout);
        this.context = activity;
        imgstar[0] = R.mipmap.goods_comment_h1;
        imgstar[1] = R.mipmap.goods_comment_h2;
        imgstar[2] = R.mipmap.goods_comment_h3;
        imgstar[3] = R.mipmap.goods_comment_h4;
        imgstar[4] = R.mipmap.goods_comment_h5;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GoodsCommentBean item) {
        if (item != null) {
            ImageView ivUserPhone = helper.getView(R.id.iv_user_phone);
            Glide.with(this.context)
                    .load(item.getHeadimg())
                    .circleCrop()
                    .into(ivUserPhone);
            helper.setText(R.id.tv_user_name, item.getNickname());
            helper.setText(R.id.tv_comment_content, item.getContent());
            helper.setText(R.id.tv_comment_time, item.getAdd_time());

            LinearLayout llStar = helper.getView(R.id.ll_comment_star);
            // A null or non-numeric score throws inside the try and leaves the score at 0, so all
            // five stars show the unlit icon.
            int score = 0;
            try {
                score = Integer.valueOf(item.getScore());
            } catch (Exception e) {
            }
            // Assumes ll_comment_star has at least five ImageView children. With a score of 3,
            // positions 0 to 2 get their own lit icons and positions 3 and 4 get
            // goods_comment_star.
            for (int i = 0; i < 5; i++) {
                ImageView ivStar = (ImageView) llStar.getChildAt(i);
                if (score > i) {
                    ivStar.setImageResource(imgstar[i]);
                } else {
                    ivStar.setImageResource(R.mipmap.goods_comment_star);
                }
            }

            RecyclerView recyclerView = helper.getView(R.id.rv_photo);
            List<String> imgs = item.getImg();
            if (imgs != null) {
                // Walks backward so that removing an entry doesn't shift the indices still to be
                // visited. The removal edits the list the bean returned.
                for (int i = imgs.size() - 1; i >= 0; i--) {
                    if (TextUtils.isEmpty(imgs.get(i))) {
                        imgs.remove(i);
                    }
                }
            }

            if (imgs != null && imgs.size() != 0) {
                recyclerView.setVisibility(View.VISIBLE);
                // Turning off nested scrolling lets the outer list scroll the photos along with
                // the row.
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(new NineGridLayoutManager(this.context));
                List<WriteGrouopBean> infoBeanList = new ArrayList<>();
                for (String img : imgs) {
                    WriteGrouopBean bean = new WriteGrouopBean();
                    bean.setPath(img);
                    infoBeanList.add(bean);
                }
                // A new picture adapter is built on each bind. The context must be an Activity for
                // this cast to succeed.
                CommenPictureAdapter adapter = new CommenPictureAdapter((Activity) context,infoBeanList);
                recyclerView.setAdapter(adapter);
            } else {
                recyclerView.setVisibility(View.GONE);
            }

        }
    }


}
