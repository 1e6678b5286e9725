/*
 * Binds author-group entries into item_author_group_layout rows through BaseQuickAdapter. Each row
 * shows the group logo, name, member count and intro, and registers the row root as a child-click
 * target.
 */
package com.jz.bincar.adapter;

import android.app.Activity;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.bean.AuthorGroupBean;

import java.util.List;

public class AuthorgroupAdapter extends BaseQuickAdapter<AuthorGroupBean.DataBean.ListBean, BaseViewHolder> {
    private  final Activity activity;

    public AuthorgroupAdapter(Activity activity, @Nullable List<AuthorGroupBean.DataBean.ListBean>  data) {

        // The layout id passed to super is inflated by the base adapter for every row, and it then
        // calls convert to fill that row.
        super(R.layout.item_author_group_layout, data);
        this.activity=activity;
    }
    @Override
    protected void convert(@NonNull BaseViewHolder helper, AuthorGroupBean.DataBean.ListBean item) {
        // A null item is skipped, so its row keeps whatever an earlier bind left in it.
        if(item!=null){
            ImageView imageView = helper.getView(R.id.iv_head_group);
            // CenterCrop runs before RoundedCorners(10), so the 10-pixel corner radius is applied
            // to the already-cropped bitmap.
            Glide.with(activity)
                    .load(item.getLogo())
                    .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10)))
                    .into(imageView);
            helper.setText(R.id.tv_name_group,item.getName());
            // Appends the literal "名成员" to the member count, for example 25 becomes "25名成员".
            helper.setText(R.id.tv_num_group,item.getUser_num()+"名成员");
            helper.setText(R.id.tv_intro_group,item.getIntro());
            // Taps on ll_group_root reach the adapter's child-click listener with this row's
            // position, rather than its item-click listener.
            helper.addOnClickListener(R.id.ll_group_root);
        }

    }
}
