/*
 * Carries one user's live-stream channel record: its system and cloud channel ids, its owner and
 * manager user ids, push and pull stream addresses, titles and several status codes. Every field
 * is a boxed Long or a String, so any of them is null until set. The accessors only store or
 * return the value, with no checks or conversions.
 */
package com.work.light.sale.data;

/**
 * 用户直播通道
 */

public class AssChannel {

    /** 系统通道标识 */
    private Long assChannelId;
    /** 用户id */
    private Long userId;
    /** 云通道标识 */
    private String cloudChannelId;
    /** 管理员用户id */
    private Long managerUserId;
    /** 直播开通状态 */
    private String status;
    /** 直播推流地址 */
    private String rtmpPushUrl;
    /** 直播标题 */
    private String mainTitle;
    /** 直播拉流地址 */
    private String mainPullUrl;
    /** 直播卖点 */
    private String subTitle;
    /** 被禁累计次数 */
    private Long forcedForbidTotal;
    /** 直播的状态 */
    private Long cloudStatus;
    /** 观看方式 */
    private Long openType;
    /** 删除状态 */
    private String delFlag;

    public void setAssChannelId(Long assChannelId) {
        this.assChannelId = assChannelId;
    }

    public Long getAssChannelId() {
        return assChannelId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setCloudChannelId(String cloudChannelId) {
        this.cloudChannelId = cloudChannelId;
    }

    public String getCloudChannelId() {
        return cloudChannelId;
    }

    public void setManagerUserId(Long managerUserId) {
        this.managerUserId = managerUserId;
    }

    public Long getManagerUserId() {
        return managerUserId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setRtmpPushUrl(String rtmpPushUrl) {
        this.rtmpPushUrl = rtmpPushUrl;
    }

    public String getRtmpPushUrl() {
        return rtmpPushUrl;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainPullUrl(String mainPullUrl) {
        this.mainPullUrl = mainPullUrl;
    }

    public String getMainPullUrl() {
        return mainPullUrl;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    /**
     * Holds a running count as a Long, so getForcedForbidTotal returns null rather than 0 when it
     * was never set, and unboxing that in arithmetic would throw.
     */
    public void setForcedForbidTotal(Long forcedForbidTotal) {
        this.forcedForbidTotal = forcedForbidTotal;
    }

    public Long getForcedForbidTotal() {
        return forcedForbidTotal;
    }

    /**
     * cloudStatus and openType are numeric codes held as Long, while status and delFlag are codes
     * held as String; with equals, a Long 1 and the String "1" never match, so each must be
     * compared in its own type.
     */
    public void setCloudStatus(Long cloudStatus) {
        this.cloudStatus = cloudStatus;
    }

    public Long getCloudStatus() {
        return cloudStatus;
    }

    public void setOpenType(Long openType) {
        this.openType = openType;
    }

    public Long getOpenType() {
        return openType;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getDelFlag() {
        return delFlag;
    }
}
