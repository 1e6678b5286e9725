/*
 * Contract for a list row that AutoPlayTool can start and stop as it scrolls.
 */
package com.jz.bincar.utils;

import android.view.View;

public interface AutoPlayItem {
    void setActive();

    void deactivate();

    /**
     * 获取该holder对应视图中需要通过滚动播放的视图
     *
     * @return 返回对象
     */
    View getAutoplayView();

    void setCoverimg(String coverimg);
}
