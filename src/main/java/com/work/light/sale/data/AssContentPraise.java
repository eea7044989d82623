/*
 * Holds one praise record that ties a user id to a topic content id, with praiseFlag for its
 * state; all four fields are nullable Longs behind plain getters and setters.
 */
package com.work.light.sale.data;

/**
 * 点赞表
 */

public class AssContentPraise{

    /** 主键 */
    private Long assContentPraiseId;
    /** 对应内容的id */
    private Long assTopicContentId;
    /** 用户id */
    private Long userId;
    /** 点赞状态 */
    private Long praiseFlag;

    public void setAssContentPraiseId(Long assContentPraiseId) {
        this.assContentPraiseId = assContentPraiseId;
    }

    public Long getAssContentPraiseId() {
        return assContentPraiseId;
    }

    public void setAssTopicContentId(Long assTopicContentId) {
        this.assTopicContentId = assTopicContentId;
    }

    public Long getAssTopicContentId() {
        return assTopicContentId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getUserId() {
        return userId;
    }

    /**
     * A null praiseFlag means no value was set, and unboxing it to compare with a number would
     * throw NullPointerException.
     */
    public void setPraiseFlag(Long praiseFlag) {
        this.praiseFlag = praiseFlag;
    }

    public Long getPraiseFlag() {
        return praiseFlag;
    }
}
