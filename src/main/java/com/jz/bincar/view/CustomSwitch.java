/*
 * A Switch that ignores toggle(), so clicks on it or on its parent leave the checked state alone.
 */
package com.jz.bincar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * FileName: CustomSwitch
 * Description: 自定义Switch 其父组件点击 不能导致 Switch状态的改变
 */
public class CustomSwitch extends Switch {
    public CustomSwitch(Context context) {
        super(context);
    }

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Click handling reaches the state through toggle(); setChecked still changes it.
     */
    @Override
    public void toggle() {
        //nothing
    }
}
