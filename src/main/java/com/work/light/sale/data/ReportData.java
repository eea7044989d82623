/*
 * Report category with a server id and a label, plus a check flag that list screens flip to record
 * the user's choice.
 */
package com.work.light.sale.data;

/**
 * 举报类型。用 fastjson 解析，所以字段都有 setter。
 */
public class ReportData {
    private Long assTipOffTypeId;
    private String label;
    /** 是否勾选，只在本地用 */
    private boolean check;

    public Long getAssTipOffTypeId() {
        return assTipOffTypeId;
    }

    public void setAssTipOffTypeId(Long assTipOffTypeId) {
        this.assTipOffTypeId = assTipOffTypeId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Not part of the server data; false until a caller sets it.
     */
    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
