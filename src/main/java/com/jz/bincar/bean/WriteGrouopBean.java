package com.jz.bincar.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** A cell of an image picker grid: itemType 1 a picked image at path, 2 the add button. */
public class WriteGrouopBean implements MultiItemEntity {

    private String path;

    private int itemType = 1; // a plain picture unless set otherwise (GoodsCommentAdapter never sets it)

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
