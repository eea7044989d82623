/*
 * Page of coin-ledger rows, list only, without a total.
 */
package com.work.light.sale.data;

import java.util.List;

/**
 * 闪电币明细的一页
 */
public class MainListData {
    private List<GoldBillData> list;

    public List<GoldBillData> getList() {
        return list;
    }
}
