/*
 * Adds sticker fields to FloatLayerView, all stored unchecked, and reuses the base class's unique
 * id.
 */
package com.jz.bincar.videoedit.paster.view;

import android.content.Context;

import com.jz.bincar.videoedit.view.FloatLayerView;

/**
 * A sticker in the float layer: a still picture or the key frame of an animated sticker.
 */
public class PasterView extends FloatLayerView {
    /**
     * Values for mChildType; setChildType accepts any int, and a new view is a still sticker until
     * told otherwise.
     */
    public static final int TYPE_CHILD_VIEW_PASTER = 1;
    public static final int TYPE_CHILD_VIEW_ANIMATED_PASTER = 2;

    private int mChildType = TYPE_CHILD_VIEW_PASTER;
    private String mPasterPath;
    private String mIconPath;
    private String mPasterName;

    public PasterView(Context context) {
        super(context);
    }

    /**
     * Returns the same value as the base class's getUniqueId, under the spelling TCPasterViewInfo
     * also uses.
     */
    public String getUnqueId() {
        return getUniqueId();
    }

    public int getChildType() {
        return mChildType;
    }

    public void setChildType(int childType) {
        mChildType = childType;
    }

    public String getPasterPath() {
        return mPasterPath;
    }

    public void setPasterPath(String pasterPath) {
        mPasterPath = pasterPath;
    }

    public String getIconPath() {
        return mIconPath;
    }

    public void setIconPath(String iconPath) {
        mIconPath = iconPath;
    }

    public String getPasterName() {
        return mPasterName;
    }

    public void setPasterName(String pasterName) {
        mPasterName = pasterName;
    }
}
