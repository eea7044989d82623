/*
 * Read-only review record with boxed ids and an array of picture addresses.
 */
package com.work.light.sale.data;

/**
 * 空间的一条评价
 */
public class CommentData {
    private Long assStoreRateId;
    private Long userId;
    private String content;
    private String createTime;
    /** 图片地址 */
    private String[] pics;

    public Long getAssStoreRateId() {
        return assStoreRateId;
    }

    public Long getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Returns the stored array itself, so changes made by a caller show up in this object.
     */
    public String[] getPics() {
        return pics;
    }
}
