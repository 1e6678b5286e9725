/*
 * Holds one added comment as either a reply bean from CommentListBean or a comment bean from
 * InformationDetallsBean, plus a type string. The two constants are the type values, one for each
 * bean field.
 */
package com.jz.bincar.bean.eventbean;

import com.jz.bincar.bean.CommentListBean;
import com.jz.bincar.bean.InformationDetallsBean;

public class CommentAddListBean {
    public static final String COMMENTPEOPLELIST = "commentPeopleList";
    public static final String INFORMATIONDETAIL = "informationDetail";
    CommentListBean.DataBean.ReplyBean commentPeopleListBean;
    InformationDetallsBean.DataBean.CommentBean informationDetailBean;
    /**
     * Nothing checks this string against the constants or against which bean is non-null, so a
     * reader must compare it with COMMENTPEOPLELIST or INFORMATIONDETAIL itself.
     */
    String commentType;

    public CommentListBean.DataBean.ReplyBean getCommentPeopleListBean() {
        return commentPeopleListBean;
    }

    public void setCommentPeopleListBean(CommentListBean.DataBean.ReplyBean commentPeopleListBean) {
        this.commentPeopleListBean = commentPeopleListBean;
    }

    public InformationDetallsBean.DataBean.CommentBean getInformationDetailBean() {
        return informationDetailBean;
    }

    public void setInformationDetailBean(InformationDetallsBean.DataBean.CommentBean informationDetailBean) {
        this.informationDetailBean = informationDetailBean;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }
}
