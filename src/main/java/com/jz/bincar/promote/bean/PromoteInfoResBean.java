/*
 * Holds two lists of MeArticleBean.DataBean.ArticleBean items, on and end, on top of what
 * ResultBean provides, with ResultBean parameterized by this class itself; the accessors only
 * store and return the list references, and each list stays null until set.
 */
package com.jz.bincar.promote.bean;

import com.jz.bincar.bean.MeArticleBean;
import com.jz.bincar.live.manager.ResultBean;

import java.util.List;

public class PromoteInfoResBean extends ResultBean<PromoteInfoResBean> {

    private List<MeArticleBean.DataBean.ArticleBean> on;
    private List<MeArticleBean.DataBean.ArticleBean> end;

    public List<MeArticleBean.DataBean.ArticleBean> getOn() {
        return on;
    }

    public void setOn(List<MeArticleBean.DataBean.ArticleBean> on) {
        this.on = on;
    }

    public List<MeArticleBean.DataBean.ArticleBean> getEnd() {
        return end;
    }

    public void setEnd(List<MeArticleBean.DataBean.ArticleBean> end) {
        this.end = end;
    }
}
