/*
 * One page of results holding only the item list, with no total count.
 */
package com.work.light.sale.data;

import java.util.List;

/**
 * 空间/视频的一页
 */
public class AssStoreData {
    private List<AssStore> list;

    public List<AssStore> getList() {
        return list;
    }
}
