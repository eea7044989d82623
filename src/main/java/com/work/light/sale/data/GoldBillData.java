/*
 * One coin-ledger row. type is a dictionary code whose display text is the TypeListData with the
 * same dictValue. content is the only field with a setter, so the text can be replaced after
 * parsing.
 */
package com.work.light.sale.data;

/**
 * 闪电币明细的一条
 */
public class GoldBillData {
    /** 类别，对应 typeList 的 dictValue */
    private String type;
    /** 对方用户 */
    private Long targetUserId;
    private int lightningCoin;
    private String content;
    private String createTime;

    public String getType() {
        return type;
    }

    public Long getTargetUserId() {
        return targetUserId;
    }

    public int getLightningCoin() {
        return lightningCoin;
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
}
