/*
 * Header above a goods comment list that offers three sort tags (all, newest, with images) in a
 * FlowLayout. noitfyDataChanged rebuilds the tags with the latest counts and reselects the current
 * sort. A tag click updates the selection and the stored sort id, then passes the tag on to the
 * listener set through setOnItemListener.
 */
package com.jz.bincar.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.jz.bincar.R;
import com.jz.bincar.shop.bean.GoodsCommentResBean;
import com.jz.bincar.view.flowlayout.FlowLayout;
import com.jz.bincar.view.flowlayout.TagInfo;
import com.jz.bincar.view.flowlayout.listener.OnTagClickListener;

import java.util.ArrayList;
import java.util.List;

public class GoodsCommentHeaderView extends LinearLayout implements View.OnClickListener, OnTagClickListener {
    private Context mContext;
    private View mRootView;
    private FlowLayout fl_comment_sort;
    /**
     * Id of the selected tag, where "" is the "all" tag. It is kept so that rebuilding the tags
     * with fresh counts does not reset the selection.
     */
    private String curSort = "";
    private OnTagClickListener onTagClickListener;

    public GoodsCommentHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public GoodsCommentHeaderView(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GoodsCommentHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_goods_comment_header, this, true);
        fl_comment_sort = mRootView.findViewById(R.id.fl_comment_sort);
        fl_comment_sort.setDefault();
        fl_comment_sort.setOnTagClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Rebuilds all three tags on every call with ids "", "1" and "2", putting the total and image
     * counts into the labels.
     */
    public void noitfyDataChanged(GoodsCommentResBean.CommentCount commentCount){
        TagInfo tagInfo1 = new TagInfo();
        tagInfo1.tagName = "全部 ( "+commentCount.getAll()+" )";
        tagInfo1.tagId = "";
        TagInfo tagInfo2 = new TagInfo();
        tagInfo2.tagName = "最新";
        tagInfo2.tagId = "1";
        TagInfo tagInfo3 = new TagInfo();
        tagInfo3.tagName = "有图 ( "+commentCount.getImg()+" )";
        tagInfo3.tagId = "2";

        List<TagInfo> tagInfoList = new ArrayList<>();
        tagInfoList.add(tagInfo1);
        tagInfoList.add(tagInfo2);
        tagInfoList.add(tagInfo3);
        fl_comment_sort.setTags(tagInfoList);
        // Runs after setTags so the selection applies to the tags just created.
        fl_comment_sort.setSelectTagId(curSort);
        fl_comment_sort.setIsEdit(false);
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

    public void setOnItemListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    @Override
    public void onTagClick(TagInfo tagInfo) {
        // Selection and curSort are updated before forwarding, so a listener that triggers a
        // reload sees the new sort when noitfyDataChanged runs again.
        fl_comment_sort.updateSelectTag(tagInfo.tagId);
        curSort = tagInfo.tagId;
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(tagInfo);
        }
    }

    @Override
    public void onTagDelete(TagInfo tagInfo) {

    }
}
