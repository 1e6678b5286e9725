/*
 * Shows one child view per tag in list order, and keeps child i matched to mTags entry i: setTags
 * rebuilds both together, while deleteTag and moveTag change both at the same index. Edit mode and
 * the selected id live in fields and are reapplied after each rebuild. Listeners read isEdit and
 * isDragEnabled when an event arrives, so toggling them needs no rebuild. onMeasure and onLayout
 * wrap with the same rule: a child starts a new line when it would pass the right edge, but a line
 * always holds at least one child.
 */
package com.jz.bincar.view.flowlayout;

import android.content.ClipData;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.jz.bincar.R;
import com.jz.bincar.view.flowlayout.listener.OnTagClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapping row of tags. It works on the list handed to setTags, so deleting or moving a tag here
 * also changes the caller's list. In edit mode each tag shows a delete mark and a tap asks the
 * listener to delete it; with drag and drop on, a long press lets a tag be moved onto another
 * tag's place.
 */
public class FlowLayout extends ViewGroup {

    /**
     * Both spacings come from the same dimension.
     */
    private final int mHorizontalSpacing;
    private final int mVerticalSpacing;
    /**
     * Holds the caller's list itself, not a copy.
     */
    private List<TagInfo> mTags = new ArrayList<>();
    private OnTagClickListener onTagClickListener;
    private boolean isEdit;
    private boolean isDragEnabled;
    /**
     * Kept so that rebuild can restore the highlight on the new views.
     */
    private String mSelectTagId;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHorizontalSpacing = getResources().getDimensionPixelSize(R.dimen.flow_tag_spacing);
        mVerticalSpacing = getResources().getDimensionPixelSize(R.dimen.flow_tag_spacing);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setTags(List<TagInfo> tags) {
        mTags = tags == null ? new ArrayList<>() : tags;
        rebuild();
    }

    public void setIsEdit(boolean edit) {
        isEdit = edit;
        for (int i = 0; i < getChildCount(); i++) {
            // Relies on every child being inflated from the tag item layout, which has the delete
            // mark.
            getChildAt(i).findViewById(R.id.iv_tag_delete).setVisibility(edit ? VISIBLE : GONE);
        }
    }

    /**
     * Lets a long-pressed tag be dragged onto another tag's place.
     */
    public void enableDragAndDrop() {
        isDragEnabled = true;
    }

    /**
     * Back to plain tags: drag and drop off.
     */
    public void setDefault() {
        isDragEnabled = false;
    }

    public void deleteTag(TagInfo tagInfo) {
        // TagInfo does not override equals, so only the same instance is found.
        int index = mTags.indexOf(tagInfo);
        if (index >= 0) {
            mTags.remove(index);
            // The same index works because the children and the list are kept in step.
            removeViewAt(index);
        }
    }

    public void deleteAllTag() {
        mTags.clear();
        removeAllViews();
    }

    public void setSelectTagId(String tagId) {
        mSelectTagId = tagId;
        for (int i = 0; i < getChildCount(); i++) {
            TextView name = getChildAt(i).findViewById(R.id.tv_tag_name);
            name.setSelected(TextUtils.equals(mTags.get(i).tagId, tagId));
        }
    }

    public void updateSelectTag(String tagId) {
        setSelectTagId(tagId);
    }

    private void rebuild() {
        // Drops all old views before inflating one per tag, so nothing from a previous list
        // remains.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (TagInfo tag : mTags) {
            View tagView = inflater.inflate(R.layout.item_flow_tag, this, false);
            bindTag(tagView, tag);
            addView(tagView);
        }
        // The new views start with layout defaults, so edit mode and selection are applied again
        // here.
        setIsEdit(isEdit);
        setSelectTagId(mSelectTagId);
    }

    private void bindTag(View tagView, TagInfo tag) {
        TextView name = tagView.findViewById(R.id.tv_tag_name);
        ImageView delete = tagView.findViewById(R.id.iv_tag_delete);
        name.setText(tag.tagName);
        // In edit mode a tap anywhere on the tag also asks for deletion; the tag is removed only
        // if the listener calls deleteTag.
        tagView.setOnClickListener(v -> {
            if (onTagClickListener == null) {
                return;
            }
            if (isEdit) {
                onTagClickListener.onTagDelete(tag);
            } else {
                onTagClickListener.onTagClick(tag);
            }
        });
        delete.setOnClickListener(v -> {
            if (onTagClickListener != null) {
                onTagClickListener.onTagDelete(tag);
            }
        });
        tagView.setOnLongClickListener(v -> {
            if (!isDragEnabled) {
                return false;
            }
            // The TagInfo travels as local state, which is what the drop target reads.
            ClipData data = ClipData.newPlainText("tag", tag.tagName);
            return ViewCompat.startDragAndDrop(v, data, new DragShadowBuilder(v), tag, 0);
        });
        tagView.setOnDragListener((v, event) -> {
            if (event.getAction() == DragEvent.ACTION_DROP && event.getLocalState() instanceof TagInfo) {
                moveTag((TagInfo) event.getLocalState(), indexOfChild(v));
            }
            // Returning false while drag is off means this view gets no more events for that drag.
            return isDragEnabled;
        });
    }

    private void moveTag(TagInfo tag, int toIndex) {
        int fromIndex = mTags.indexOf(tag);
        // Dropping a tag onto itself, or an unknown tag, changes nothing.
        if (fromIndex < 0 || toIndex < 0 || fromIndex == toIndex) {
            return;
        }
        // The existing view is reused rather than rebound, and its listeners still capture the
        // same TagInfo.
        View view = getChildAt(fromIndex);
        mTags.remove(fromIndex);
        removeViewAt(fromIndex);
        // With [A, B, C], dropping A onto C gives from 0 and to 2: after removal the list is [B,
        // C], and inserting at 2 gives [B, C, A].
        mTags.add(toIndex, tag);
        addView(view, toIndex);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, everything goes on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (lineWidth > 0 && lineWidth + mHorizontalSpacing + childWidth > maxLineWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                height += lineHeight + mVerticalSpacing;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += (lineWidth > 0 ? mHorizontalSpacing : 0) + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // The last line is never closed inside the loop, so it is added here.
        usedWidth = Math.max(usedWidth, lineWidth);
        height += lineHeight;
        // An exact spec uses the given width; otherwise the widest line plus padding is used, and
        // resolveSize caps it under an at-most spec.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge is in this view's own coordinates, inside the padding.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // left already includes the trailing spacing, so this matches the wrap test in
            // onMeasure.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight + mVerticalSpacing;
                lineHeight = 0;
            }
            child.layout(left, top, left + childWidth, top + childHeight);
            left += childWidth + mHorizontalSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }
}
