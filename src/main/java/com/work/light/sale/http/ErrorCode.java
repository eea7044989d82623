/*
 * Holds numeric result codes. RETURN_OK is compared with the HTTP status, and RETCODE_OK with the
 * code field of a JSON reply.
 */
package com.work.light.sale.http;

/**
 * 错误返回码
 */

public class ErrorCode {
    /**
     * 请求成功
     */
    public static int RETCODE_OK = 0;
    public static int PASSWORD_ERRORCODE = 100;
    /**
     * 知识已删除
     */
    public static int KNOWLEDGE_ALEARY_DEL = 4000;
    /**
     * 问题已删除
     */
    public static int QA_ALEARY_DEL = 3001;
    public static final int NO_SCORE = 110;

    public static int RETURN_OK = 200;
}
