package com.jz.bincar.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Footer row under a comment's replies: the expand/collapse tip; reply_is_over "1" when all replies
 * are shown.
 */
public class CommentFootBean implements MultiItemEntity {

    private String tip;
    private String reply_is_over;

    @Override
    public int getItemType() {
        return 2;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getReply_is_over() {
        return reply_is_over;
    }

    public void setReply_is_over(String reply_is_over) {
        this.reply_is_over = reply_is_over;
    }
}
