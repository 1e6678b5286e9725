// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, not served here): one entry of a popup menu.
package com.tencent.qcloud.tim.uikit.component.action;

public class PopMenuAction {
    private String mActionName;
    private PopActionClickListener mActionClickListener;

    public String getActionName() {
        return mActionName;
    }

    public void setActionName(String actionName) {
        mActionName = actionName;
    }

    public PopActionClickListener getActionClickListener() {
        return mActionClickListener;
    }

    public void setActionClickListener(PopActionClickListener actionClickListener) {
        mActionClickListener = actionClickListener;
    }
}
