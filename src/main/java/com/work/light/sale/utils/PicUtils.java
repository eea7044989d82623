/*
 * Produces a random UUID as 32 hex digits without hyphens, for file names.
 */
package com.work.light.sale.utils;

import java.util.UUID;

public class PicUtils {

    /**
     * 不带横线的随机 UUID，用作文件名
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
