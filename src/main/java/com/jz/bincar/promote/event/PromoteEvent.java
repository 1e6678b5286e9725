package com.jz.bincar.promote.event;

/**
 * Posted after an article's promotion was bought; lists mark that article as pushed.
 */
public class PromoteEvent {
    private String articleId;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
}
