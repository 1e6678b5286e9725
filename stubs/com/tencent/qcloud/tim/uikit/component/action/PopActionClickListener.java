// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, not served here): a popup-menu action's click handler.
package com.tencent.qcloud.tim.uikit.component.action;

public interface PopActionClickListener {
    void onActionClick(int position, Object data);
}
