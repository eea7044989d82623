/*
 * Holds one user's follow, fan and lightning-coin counts next to two ids, all as nullable Long
 * fields. Each getter returns its field unchanged, so a value never set reads as null and unboxing
 * it throws.
 */
package com.work.light.sale.data;

/**
 * user的数量信息
 */
public class AssUserInfo {
    private Long assUserInfoId;

    private Long userId;

    private Long followTotal;

    private Long fansTotal;

    /**
     * lightningCoinTotal is a Long here, while BillData holds the same-named count as an int.
     */
    private Long lightningCoinTotal;

    public void setAssUserInfoId(Long assUserInfoId) {
        this.assUserInfoId = assUserInfoId;
    }

    public Long getAssUserInfoId() {
        return this.assUserInfoId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setFollowTotal(Long followTotal) {
        this.followTotal = followTotal;
    }

    public Long getFollowTotal() {
        return this.followTotal;
    }

    public void setFansTotal(Long fansTotal) {
        this.fansTotal = fansTotal;
    }

    public Long getFansTotal() {
        return this.fansTotal;
    }

    public void setLightningCoinTotal(Long lightningCoinTotal) {
        this.lightningCoinTotal = lightningCoinTotal;
    }

    public Long getLightningCoinTotal() {
        return this.lightningCoinTotal;
    }
}
