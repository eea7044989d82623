/*
 * Topic record filled from JSON. Its ids and coordinates are boxed and stay null when absent. It
 * also holds a creator profile, an unread count kept as text, a pinned flag and a local check
 * flag.
 */
package com.work.light.sale.data;

/**
 * 话题（群聊）。话题列表用 fastjson 解析，它只经 setter 填值，所以读到的字段都有 setter。
 */
public class AssTopic {
    /**
     * Boxed, so compare ids with equals, not ==.
     */
    private Long assTopicId;
    /** 创建人 */
    private Long userId;
    private String name;
    private String content;
    /**
     * Kept as the server's string; nothing here parses it.
     */
    private String createTime;
    /**
     * Boxed, so null means no location was sent rather than a position of 0,0.
     */
    private Double lat;
    private Double lon;
    /** 创建人信息 */
    private AnonUserQO virtualUser;
    /** 未读数，null 或 "0" 为没有未读 */
    private String virtualUnreadTotal;
    /** 置顶 */
    private boolean top;
    /** 审核列表中是否勾选，只在本地用 */
    private boolean check;

    public Long getAssTopicId() {
        return assTopicId;
    }

    public void setAssTopicId(Long assTopicId) {
        this.assTopicId = assTopicId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public AnonUserQO getVirtualUser() {
        return virtualUser;
    }

    public void setVirtualUser(AnonUserQO virtualUser) {
        this.virtualUser = virtualUser;
    }

    public String getVirtualUnreadTotal() {
        return virtualUnreadTotal;
    }

    public void setVirtualUnreadTotal(String virtualUnreadTotal) {
        this.virtualUnreadTotal = virtualUnreadTotal;
    }

    /**
     * PubChatFragment's long press reads this: true offers unpinning (flag 0), false offers
     * pinning (flag 1).
     */
    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
