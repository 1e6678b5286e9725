// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, not served here): a title bar built in code: back
// button on the left, title in the middle, a "more" button on the right shown once it has a listener.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds in code a white horizontal bar: a back button, a single-line title that takes the
 * remaining width, and a right button that stays invisible until setOnRightClickListener gets a
 * non-null listener.
 */
public class TitleBarLayout extends LinearLayout {
    private Button mLeftButton;
    private TextView mTitle;
    private Button mRightButton;

    public TitleBarLayout(Context context) {
        super(context);
        init();
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        mLeftButton = new Button(getContext());
        mLeftButton.setText("返回");
        addView(mLeftButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTitle = new TextView(getContext());
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitle.setSingleLine(true);
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mRightButton = new Button(getContext());
        mRightButton.setText("···");
        mRightButton.setVisibility(INVISIBLE);
        addView(mRightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnLeftClickListener(View.OnClickListener listener) {
        mLeftButton.setOnClickListener(listener);
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        mRightButton.setOnClickListener(listener);
        mRightButton.setVisibility(listener == null ? INVISIBLE : VISIBLE);
    }

    public TextView getMiddleTitle() {
        return mTitle;
    }
}
