/*
 * A tag row for the publish screen that rebuilds one child view per TagBean, each with a text
 * label and an optional delete icon, and forwards taps on either to an onTagClickListener.
 * setTagView can put a shared add-tag bean in front before drawing, while setView draws the list
 * as given. Flags set beforehand decide whether the add tag and delete icons appear.
 */
package com.jz.bincar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jz.bincar.R;
import com.jz.bincar.bean.TagBean;
import com.jz.bincar.shop.view.ATagsView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布时 标签选择用
 */
public class EditTagsView extends ATagsView<List<TagBean>> implements View.OnClickListener {
    /**
     * Single add-tag bean reused across redraws; setView recognises it with equals to hide its
     * delete icon.
     */
    private TagBean addTagBean = TagBean.createAddTabBean();
    private boolean isEnableClick;
    private boolean isEnableDel;

    private onTagClickListener onTagClickListener;

    /**
     * When false, setTagView draws the tags unchanged with no add tag.
     */
    private boolean isShowAddTag;

    public EditTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setView(List<TagBean> list) {
        // Every call starts from an empty row, so the list fully replaces what was shown; a null
        // list leaves the row empty.
        removeAllViews();
        if (list == null) return;
        for (int i = 0; i < list.size(); i++) {
            final TagBean data = list.get(i);
            View convertView = inflater.inflate(R.layout.layout_edit_tagsview, null);
            TextView textView = convertView.findViewById(R.id.text);
            ImageView img_delte_tag = convertView.findViewById(R.id.del);
            if (isEnableDel) {
                // The add tag never gets a delete icon or delete listener.
                if (data.equals(addTagBean)) {
                    img_delte_tag.setVisibility(View.GONE);
                } else {
                    img_delte_tag.setVisibility(View.VISIBLE);
                    //控制列表项的点击事件
                    img_delte_tag.setOnClickListener(this);
                }
            } else {
                img_delte_tag.setVisibility(View.GONE);
            }
            // Mirrors the bean's selection into the label's selected state for its styling.
            if (data.isSelect()) {
                textView.setSelected(true);
            } else {
                textView.setSelected(false);
            }
            //设置标签
            textView.setTag(data);
            // Both views carry the bean as their tag so onClick can recover which item was tapped.
            img_delte_tag.setTag(data);
            textView.setText(data.getName());
            textView.setOnClickListener(this);
            addView(convertView);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Label taps and delete taps are told apart by view id; with no listener set, taps are
        // ignored.
        if (id == R.id.text) {
            TagBean data = (TagBean) v.getTag();
            if (onTagClickListener != null)
                onTagClickListener.onTagClick(data);
        } else {
            if (id == R.id.del) {
                //handle delete tag
                TagBean data = (TagBean) v.getTag();
                if (onTagClickListener != null)
                    onTagClickListener.onDelClick(data);
            }
        }
    }

    public void setOnTagClickListener(onTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setTagView(ArrayList<TagBean> tags) {
        if (!isShowAddTag) {
            setView(tags);
            return;
        }
        ArrayList<TagBean> tagList = new ArrayList<>();
        // Example: three tags become four items with the add tag first; exactly six tags get no
        // add tag; a null or empty list shows only the add tag.
        if (null != tags && tags.size() != 0) {
            tagList.addAll(tags);
            if (tagList.size() != 6)
                tagList.add(0, addTagBean);
        } else {
            tagList.add(addTagBean);
        }
        setView(tagList);
    }

    public interface onTagClickListener {
        void onTagClick(TagBean data);

        /**
         * 删除啊 标签点击
         */
        void onDelClick(TagBean data);
    }

    public void setEnableClick(boolean isEnableClick) {
        this.isEnableClick = isEnableClick;
    }

    public void setEnableDel(boolean enableDel) {
        isEnableDel = enableDel;
    }

    public void setShowAddTag(boolean showAddTag) {
        isShowAddTag = showAddTag;
    }

}
