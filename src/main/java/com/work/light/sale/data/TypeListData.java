/*
 * Read-only dictionary pair; a GoldBillData type is shown by finding the entry whose dictValue
 * matches it.
 */
package com.work.light.sale.data;

/**
 * 字典项：dictValue 对应的显示文字 dictLabel
 */
public class TypeListData {
    private String dictValue;
    private String dictLabel;

    public String getDictValue() {
        return dictValue;
    }

    public String getDictLabel() {
        return dictLabel;
    }
}
