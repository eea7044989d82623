/*
 * Review submission body filled through setters and written by toJson with Gson; rate is a
 * primitive, so an unset rate is written as 0.
 */
package com.work.light.sale.data;

import com.google.gson.Gson;

/**
 * app/storeRate/add 的请求体：评价内容、空间、图片地址和评分
 */
public class StsRequest {
    private String content;
    private long assStoreId;
    private String[] pics;
    /** 0-10 */
    private int rate;

    public void setContent(String content) {
        this.content = content;
    }

    public void setAssStoreId(long assStoreId) {
        this.assStoreId = assStoreId;
    }

    public void setPics(String[] pics) {
        this.pics = pics;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
