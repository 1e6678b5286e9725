package com.jz.bincar.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

/** First-level row of the custom classes list; holds its second-level rows. */
public class CustClass0Item extends AbstractExpandableItem<CustClass1Item> implements MultiItemEntity {

    private String id;
    private String name;
    private String is_check;

    public CustClass0Item(String id, String name, String is_check) {
        this.id = id;
        this.name = name;
        this.is_check = is_check;
        // the screen reads the second-level rows of every class, also of those that have none
        mSubItems = new ArrayList<>();
    }

    @Override
    public int getItemType() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIs_check() {
        return is_check;
    }

    public void setIs_check(String is_check) {
        this.is_check = is_check;
    }
}
