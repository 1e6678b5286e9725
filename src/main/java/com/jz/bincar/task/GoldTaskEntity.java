/*
 * A plain data holder for one stored row per user and article, read and written by the gold task
 * manager through its DAO. The manager looks rows up by user id and article id, and it writes new
 * rows with the finished flag set and the day string it recorded. The DAO's whole table is deleted
 * whenever the recorded day changes.
 */
package com.jz.bincar.task;

public class GoldTaskEntity {
    private String userId;
    private String articleId;
    private String second;
    private boolean isFinish;
    private String recodeDate;
    private Long Id;

    /**
     * Sets every field at once; the manager itself builds rows through the no-argument constructor
     * and setters instead.
     */
    public GoldTaskEntity(String userId, String articleId, String second, boolean isFinish,
            String recodeDate, Long Id) {
        this.userId = userId;
        this.articleId = articleId;
        this.second = second;
        this.isFinish = isFinish;
        this.recodeDate = recodeDate;
        this.Id = Id;
    }

    public GoldTaskEntity() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    /**
     * The manager reads this flag to decide whether an article counts as fully watched today, and
     * caches the answer in memory.
     */
    public boolean getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public String getRecodeDate() {
        return recodeDate;
    }

    public void setRecodeDate(String recodeDate) {
        this.recodeDate = recodeDate;
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }
}
