/*
 * Holds one second-level class row with an id, a name and an is_check string, all set in the
 * constructor and changeable through setters. It reports row type 1 so the multi-item adapter can
 * lay it out apart from the first-level CustClass0Item rows, which return 0.
 */
package com.jz.bincar.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** Second-level row of the custom classes list. */
public class CustClass1Item implements MultiItemEntity {

    private String id;
    private String name;
    private String is_check;

    public CustClass1Item(String id, String name, String is_check) {
        this.id = id;
        this.name = name;
        this.is_check = is_check;
    }

    @Override
    public int getItemType() {
        return 1;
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
