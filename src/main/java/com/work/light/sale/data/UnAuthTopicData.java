/*
 * Setter-filled page of topics awaiting review; total can be set but has no getter, so only rows
 * are read back.
 */
package com.work.light.sale.data;

import java.util.List;

/**
 * 待审核话题的一页（取自应答的 total 和 rows）
 */
public class UnAuthTopicData {
    private long total;
    private List<AssTopic> rows;

    public void setTotal(long total) {
        this.total = total;
    }

    public List<AssTopic> getRows() {
        return rows;
    }

    public void setRows(List<AssTopic> rows) {
        this.rows = rows;
    }
}
