// Stand-in for part of Tencent's SuperPlayer demo module (com.tencent.liteav.demo.play; only three of
// its files are in this app's tree): one share target offered at the end of a video.
package com.tencent.liteav.demo.play.bean;

import java.io.Serializable;

public class ArticleShareTypeBean implements Serializable {
    /** "1" WeChat, "2" moments, "3" QQ, "4" Weibo, "5" QQ zone. */
    private String type;
    /** Position in the share bar, compared as a string. */
    private String sort;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
