/*
 * A text view that resizes one compound drawable to a width and height given as XML attributes.
 * The size is read from the RichText styleable, applied to the last non-null drawable, and all
 * four drawables are set back.
 */
package com.jz.bincar.shop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.jz.bincar.R;

/**
 * 用于简化给TextView设置Drawable的操作(直接在xml中设置)
 */
public class RichText extends AppCompatTextView {
    public RichText(Context context) {
        this(context, null);
    }

    public RichText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RichText);
        // Index 1 is read as the width and index 0 as the height. -1 means the attribute is not
        // set, and then no resizing happens.
        int width = typedArray.getDimensionPixelSize(1, -1);
        int height = typedArray.getDimensionPixelSize(0, -1);

        Drawable[] drawables = getCompoundDrawables();
        Drawable drawable = null;
        // Drawables come in left, top, right, bottom order, and the last non-null one wins. If
        // both left and right are set, only the right one is resized.
        for (Drawable d : drawables) {
            if (d != null) {
                drawable = d;
            }
        }
        if (drawable != null && width != -1 && height != -1) {
            drawable.setBounds(0, 0, width, height);
        }
        // All four are reapplied, so the new bounds take effect. setCompoundDrawables, unlike the
        // intrinsic-bounds variants, uses each drawable's current bounds.
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        typedArray.recycle();
    }
}
