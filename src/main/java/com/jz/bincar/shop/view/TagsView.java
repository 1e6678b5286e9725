/*
 * Renders one selectable chip per GoodsSpeci item and keeps at most one chosen. setView adds a
 * chip for each item and stores the item as the TextView's tag. onClick moves the selection from
 * the previous chip to the clicked one, updating both the view's selected state and the item's
 * select field, then notifies the listener.
 */
package com.jz.bincar.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jz.bincar.R;
import com.jz.bincar.shop.bean.GoodsSpeci;

import java.util.List;

public class TagsView extends ATagsView<List<GoodsSpeci>> implements View.OnClickListener{
    /**
     * Only the last item arriving with select set is kept here, so a later click clears only that
     * chip.
     */
    private View selectV; //选中的标签view


    public TagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void setView(List<GoodsSpeci> data) {
        for (int i = 0; i < data.size(); i++) {
            GoodsSpeci tags = data.get(i);
            View view = inflater.inflate(R.layout.tagsview_layout, null);
            TextView textView = view.findViewById(R.id.text);
            if (tags.isSelect()) {
                selectV = textView;
                textView.setSelected(true);
            }else {
                textView.setSelected(false);
            }
            textView.setTag(tags);
            textView.setText(tags.getSpeci());
            // Stock is read as an integer; items at 0 or below are disabled and get no click
            // listener, so they can never be selected.
            if (Integer.valueOf(tags.getStock())<=0) {
                textView.setEnabled(false);
            }else {
                textView.setOnClickListener(this);
            }
            addView(view);
        }


    }

    @Override
    public void onClick(View view) {
        GoodsSpeci tag = (GoodsSpeci) view.getTag();
        // Clicking the chip that is already selected returns early, so the listener is not called
        // twice for the same choice.
        if (tag.isSelect()) {
            return;
        }
        if (selectV != null) {
            selectV.setSelected(false);
            ((GoodsSpeci)selectV.getTag()).setSelect(false);
        }
        selectV = view;
        selectV.setSelected(true);
        tag.setSelect(true);
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(tag);
        }

    }
    private onTagClickListener onTagClickListener;
    public void setOnTagClickListener(TagsView.onTagClickListener listener) {
        this.onTagClickListener = listener;
    }
    public interface onTagClickListener{
        void onTagClick(GoodsSpeci tags);
    }


}
