/*
 * Setter-built update information: download url, version code, an int must flag and release notes.
 */
package com.work.light.sale.data;

/**
 * 更新对话框用的版本信息
 */
public class VersionData {
    private String url;
    private long code;
    /** 2 为强制更新 */
    private int must;
    private String content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    /**
     * Returns the int flag, not a boolean; a forced update is the value 2.
     */
    public int isMust() {
        return must;
    }

    public void setMust(int must) {
        this.must = must;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
