/*
 * Generic page of items with the total over all pages; only total can be changed after parsing.
 */
package com.work.light.sale.data;

import java.util.List;

/**
 * 通用的一页：list 和总条数 total
 */
public class ListData<T> {
    private List<T> list;
    private long total;

    public List<T> getList() {
        return list;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
