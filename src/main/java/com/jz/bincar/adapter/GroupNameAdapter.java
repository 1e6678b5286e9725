/*
 * Displays the names of the groups an article author belongs to, one name per row, each followed
 * by a single trailing space. It takes no context because it only sets text.
 */
package com.jz.bincar.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jz.bincar.R;
import com.jz.bincar.bean.ArticleAuthorBean;

import java.util.List;

public class GroupNameAdapter extends BaseQuickAdapter<ArticleAuthorBean.DataBean.UserBean.GroupNameBean, BaseViewHolder> {

    public GroupNameAdapter(@Nullable List<ArticleAuthorBean.DataBean.UserBean.GroupNameBean> data) {
        super(R.layout.item_group_name_layout, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ArticleAuthorBean.DataBean.UserBean.GroupNameBean item) {
        if (item != null) {
            helper.setText(R.id.tv_group_name, item.getName() + " ");
        }
    }
}
