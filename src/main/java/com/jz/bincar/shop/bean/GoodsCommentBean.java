/*
 * Holds one buyer comment as read from a reply: the author's nickname and avatar, the text, the
 * time, the score and any attached image addresses, all as text apart from the image list.
 */
package com.jz.bincar.shop.bean;

import java.util.List;

/** One buyer comment on a goods item; score is a number from 1 to 5 as text. */
public class GoodsCommentBean {

    private String id;
    private String nickname;
    private String headimg;
    private String content;
    private String add_time;
    /**
     * Kept as text, so a rating widget must parse it first; "4" becomes 4 through Integer.parseInt
     * or 4.0f through Float.parseFloat.
     */
    private String score;
    /**
     * Stays null until filled, so callers check it before iterating.
     */
    private List<String> img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }
}
