/*
 * Lays out child views in rows that wrap when the next child would overflow the available width.
 * onMeasure measures every child, splits the children into rows, and stores each row and its
 * height in two parallel lists. onLayout then reads those lists, so it depends on a measure pass
 * having run first. It places each row's children left to right and stacks the rows by their
 * recorded heights. The lines field can cap how many rows are kept, and subclasses supply their
 * content through setView using the shared inflater.
 */
package com.jz.bincar.shop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jz.bincar.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以换行的 TagView
 */
public abstract class ATagsView<T> extends ViewGroup {

    /**
     * Rows built by the latest onMeasure, in order; each inner list holds that row's children from
     * left to right.
     */
    private List<List<View>> listView = new ArrayList<>();
    /**
     * Height of each row, parallel to listView, so index i here is the height of row
     * listView.get(i).
     */
    private List<Integer> listLineHeight = new ArrayList<>();
    /**
     * Count of rows closed so far in the current measure pass; compared against lines to stop
     * early.
     */
    private int currentLines;

    /**
     * Maximum number of rows, or -1 for no limit; children after the last allowed row are never
     * added to a row, so onLayout never positions them.
     */
    protected int lines = -1;

    //设置边距  上下左右
    private final int margin = UIUtil.dip2px(getContext(), 9);
    //尺寸 左右之间
    private final int dp_10 = UIUtil.dip2px(getContext(), 7);
    //上下之间  尺寸 上下
    private final int dp_5 = UIUtil.dip2px(getContext(), 3);


    public ATagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(this.getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // onMeasure can run several times before a layout, so the row lists are reset each time;
        // otherwise rows from earlier passes would pile up and be laid out twice.
        listView.clear();
        listLineHeight.clear();
        currentLines = 0;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = widthSize;
        int height = heightSize;
        // Rows are built for every spec mode; when both specs are EXACTLY the spec sizes are kept.
        {
            int count = this.getChildCount();
            //每行的宽度
            int lineWidth = 0;
            //每行的高度
            int lineHeight = 0;
            int maxWidth = 0;
            int maxHeight = 0;
            //每行内所有子View
            List<View> tempList = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                View childView = this.getChildAt(i);
                //测量一下孩子的宽高
                measureChild(childView, widthMeasureSpec, heightMeasureSpec);
                //得到测量好之后的宽高
                int childViewMeasuredWidth = childView.getMeasuredWidth();
                int childViewMeasuredHeight = childView.getMeasuredHeight();
                // Wraps only when the width is bounded, the row already holds a child, and the sum
                // exceeds the width. With width 300 and children 120, 120, 100: 120+120=240 fits,
                // 240+100=340 wraps, and the next row starts at width 100. A lone child wider than
                // the limit still gets a row of its own rather than leaving an empty row.
                if (widthMode != MeasureSpec.UNSPECIFIED && !tempList.isEmpty()
                        && lineWidth + childViewMeasuredWidth > widthSize) {
                    //和当前宽度相加之后，超过我们父容器的限制
                    //换行
                    //比较哪行宽度高，记录
                    maxWidth = Math.max(maxWidth, lineWidth);
                    currentLines++;
                    // On break the row being closed is still in tempList and is added after the
                    // loop; only the child that would open the next row is dropped. With lines=2,
                    // the second wrap stops the loop and two rows are kept.
                    if (lines != -1 && currentLines >= lines) {
                        break;
                    }
                    //更新行宽
                    lineWidth = childViewMeasuredWidth;
                    maxHeight += lineHeight;
                    // The height recorded for the row just closed is that row's own height; the
                    // next row starts with the height of the child opening it.
                    listLineHeight.add(lineHeight);
                    lineHeight = childViewMeasuredHeight;
                    listView.add(tempList);
                    tempList = new ArrayList<>();
                    tempList.add(childView);
                } else {
                    //和当前宽度相加之后，不超过我们父容器的限制
                    // 当前孩子和行宽度相叠加，取高度大的
                    lineHeight = Math.max(lineHeight, childViewMeasuredHeight);
                    lineWidth += childViewMeasuredWidth;
                    tempList.add(childView);
                }
            }
            // maxWidth covers only closed rows, so the last row's lineWidth is folded in here.
            width = Math.max(maxWidth, lineWidth);
            height = maxHeight;
            //处理遗留问题，记录最后一行
            if (tempList.size() > 0 && !listView.contains(tempList)) {
                listView.add(tempList);
                height += lineHeight;
                listLineHeight.add(lineHeight);
            }
            // When both sizes are fixed, the computed content size is discarded in favour of the
            // spec sizes.
            if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                width = widthSize;
                height = heightSize;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions are relative to this view's own top-left corner; the l and t arguments and any
        // padding are not used.
        int curTop = 0;
        int lineCount = listView.size();
        for (int i = 0; i < lineCount; i++) {
            //每行内所有子View
            List<View> list = listView.get(i);
            int curLeft = 0;
            int curRight = 0;
            for (int j = 0; j < list.size(); j++) {
                View childView = list.get(j);
                curRight = curLeft + childView.getMeasuredWidth();
                childView.layout(curLeft, curTop, curRight, curTop + childView.getMeasuredHeight());
                curLeft = curRight;
            }
            // Advances by the row's tallest child, so shorter children in the same row stay
            // aligned to the row's top.
            curTop += listLineHeight.get(i);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    /**
     * Created in the constructor for subclasses to inflate tag views in setView.
     */
    protected LayoutInflater inflater;

    /**
     * Subclasses turn the data into child views; the rows are rebuilt on the next measure.
     */
    public abstract void setView(T data);
}
