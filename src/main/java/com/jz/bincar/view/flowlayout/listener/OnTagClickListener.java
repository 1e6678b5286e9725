package com.jz.bincar.view.flowlayout.listener;

import com.jz.bincar.view.flowlayout.TagInfo;

/**
 * Taps on FlowLayout tags: a plain tap, or the delete mark shown in edit mode.
 */
public interface OnTagClickListener {
    void onTagClick(TagInfo tagInfo);

    void onTagDelete(TagInfo tagInfo);
}
