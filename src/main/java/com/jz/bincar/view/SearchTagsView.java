/*
 * Renders a list of TagInfo entries as clickable text chips and forwards taps to an optional
 * listener. setView rebuilds every chip from the list and attaches each TagInfo to its text view,
 * so onClick can pass the tapped entry to onTagClick.
 */
package com.jz.bincar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jz.bincar.R;
import com.jz.bincar.shop.view.ATagsView;
import com.jz.bincar.view.flowlayout.TagInfo;

import java.util.List;

public class SearchTagsView extends ATagsView<List<TagInfo>> implements View.OnClickListener {
    public interface onTagClickListener {
        void onTagClick(TagInfo tagInfo);
        void onDelClick(TagInfo tagInfo);
    }

    private onTagClickListener onTagClickListener;


    public SearchTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setView(List<TagInfo> list) {

        // Old chips are removed first, so each call replaces the content; a null list leaves the
        // view empty.
        removeAllViews();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            TagInfo tagInfo = list.get(i);
            View detailsName = inflater.inflate(R.layout.layout_search_tagsview, null);
            TextView textView =  detailsName.findViewById(R.id.text);
            // The tag carries the entry, so onClick needs no index lookup.
            textView.setTag(tagInfo);
            textView.setText(tagInfo.tagName);
            textView.setOnClickListener(this);
            addView(detailsName);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text) {
            TagInfo tagInfo = (TagInfo) v.getTag();
            // With no listener set, taps are ignored.
            if (onTagClickListener != null) {
                onTagClickListener.onTagClick(tagInfo);
            }
        }
    }

    public void setOnTagClickListener(SearchTagsView.onTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }


    public void setIsEdit(boolean isEdit) {

    }
}
