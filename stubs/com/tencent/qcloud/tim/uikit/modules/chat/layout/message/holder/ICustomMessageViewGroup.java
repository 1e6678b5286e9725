// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, not served here): the row a custom message is drawn into.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

public interface ICustomMessageViewGroup {
    /** Replaces the whole row (icon and bubble) with view. */
    void addMessageItemView(View view);

    /** Replaces the bubble's content with view. */
    void addMessageContentView(View view);
}
