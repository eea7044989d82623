/*
 * Report target codes 1 to 6, compared as plain ints: user, space, chat, chat content, video and
 * video content.
 */
package com.work.light.sale.logical;

public class ReportType {
    public final static int REPORT_TYPE_USER = 1;
    public final static int REPORT_TYPE_SPACE = 2;
    public final static int REPORT_TYPE_CHAT = 3;
    public final static int REPORT_TYPE_CHAT_CONTENT = 4;
    public final static int REPORT_TYPE_VIDEO = 5;
    public final static int REPORT_TYPE_VIDEO_CONTENT = 6;
}
