package com.jz.bincar.bean.eventbean;

/** Event: search searchText in the result tab at index type. */
public class SearchEventBean {

    private String searchText;
    private int type;

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
