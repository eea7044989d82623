/*
 * Request body filled through setters and turned into JSON by toJson with a new default Gson on
 * each call.
 */
package com.work.light.sale.data;

import com.google.gson.Gson;

/**
 * app/user/followList 的请求体
 */
public class FollowListReq {
    /**
     * The ids are boxed so an unset id can be left out, while the int fields default to 0 and are
     * always written.
     */
    private Long userId;
    private Long followUserId;
    /** 1 粉丝，2 关注 */
    private int showVirtualBitFilter;
    private int pageNum;
    private int pageSize;

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setFollowUserId(Long followUserId) {
        this.followUserId = followUserId;
    }

    public void setShowVirtualBitFilter(int showVirtualBitFilter) {
        this.showVirtualBitFilter = showVirtualBitFilter;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * null 的 userId/followUserId 不写进 JSON
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
