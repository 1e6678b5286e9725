/*
 * Binds recommended groups into rows through BaseQuickAdapter's convert callback: a rounded logo
 * loaded with Glide, the name and intro, an official badge, and a join button whose label, outline
 * and colour follow the membership state. Clicks on the join button are not handled here; they are
 * registered as child clicks, which the adapter's owner receives through BaseQuickAdapter's
 * child-click listener.
 */
package com.jz.bincar.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.bean.FindGroupBean;

import java.util.List;

public class SearchGroupAdapter  extends BaseQuickAdapter<FindGroupBean.DataBean.RecommendBean, BaseViewHolder> {

    private final Activity activity;

    public SearchGroupAdapter(Activity activity, @Nullable List<FindGroupBean.DataBean.RecommendBean> data) {
        super(R.layout.item_search_group, data);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper,FindGroupBean.DataBean.RecommendBean item) {
        if (item!=null){
            ImageView avatar_from_me = helper.getView(R.id.iv_head);
            // The logo is center-cropped first and then given corners of radius 10 pixels, so the
            // rounding applies to the cropped image.
            Glide.with(activity)
                    .load(item.getLogo())
                    .apply(new RequestOptions().transform(new CenterCrop(),new RoundedCorners(10)))
                    .into(avatar_from_me);
            helper.setText(R.id.tv_name,  item.getName());
            helper.setText(R.id.tv_intro, item.getIntro());
            TextView textView = helper.getView(R.id.tv_add_group);
            // is_ingroup is compared with equals, so it must not be null; a value outside 0 to 3
            // matches no branch and leaves the button's text, background and colour as the
            // recycled view last had them.
            String is_ingroup = item.getIs_ingroup();
            if (is_ingroup.equals("1")){
                //0未加入 1已加入 2待审核 3被拒绝
                textView.setText("已加入");
                textView.setBackgroundResource(R.drawable.shape_gray_stroke);
                textView.setTextColor(activity.getResources().getColor(R.color.news_gry));
            }else if (is_ingroup.equals("0")){
                //未加入
                textView.setText("加入");
                textView.setBackgroundResource(R.drawable.shape_red_stroke);
                textView.setTextColor(activity.getResources().getColor(R.color.red));
                helper.addOnClickListener(R.id.tv_add_group);
            }else if (is_ingroup.equals("2")){
                textView.setText("待审核");
                textView.setBackgroundResource(R.drawable.shape_gray_stroke);
                textView.setTextColor(activity.getResources().getColor(R.color.news_gry));
            }else if (is_ingroup.equals("3")){
                textView.setText("被拒绝");
                textView.setBackgroundResource(R.drawable.shape_gray_stroke);
                textView.setTextColor(activity.getResources().getColor(R.color.news_gry));
            }
            // This registration runs for every row whatever the state, so child clicks on the
            // button also arrive for joined, pending and refused groups.
            helper.addOnClickListener(R.id.tv_add_group);
            ImageView vip = helper.getView(R.id.iv_is_official);
            // Only the string "1" shows the official badge; any other non-null value hides it with
            // GONE.
            if (item.getIs_official().equals("1")){
                vip.setVisibility(View.VISIBLE);
            }else {
                vip.setVisibility(View.GONE);
            }
        }

    }


}
