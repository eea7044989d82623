package com.work.light.sale.data;

/**
 * app/version 的 data：最新版本
 */
public class AppVersion {
    /** apk 下载地址 */
    private String url;
    /** 版本号，与 versionCode 比较 */
    private long versionNum;
    /** 更新说明 */
    private String content;

    public String getUrl() {
        return url;
    }

    public long getVersionNum() {
        return versionNum;
    }

    public String getContent() {
        return content;
    }
}
