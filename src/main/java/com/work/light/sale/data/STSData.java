/*
 * Read-only upload details filled entirely from parsed data; there are no setters.
 */
package com.work.light.sale.data;

/**
 * OSS 上传凭证：临时密钥、bucket、上传后的对象名和访问地址。
 */
public class STSData {
    private String endpoint;
    private String bucket;
    /** bucket 中的对象名 */
    private String ossName;
    /**
     * The key id, secret and token form one temporary credential and are used together.
     */
    private String accessKeyId;
    private String accessKeySecret;
    private String stsToken;
    /** 上传后的访问地址 */
    private String url;

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public String getOssName() {
        return ossName;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getStsToken() {
        return stsToken;
    }

    public String getUrl() {
        return url;
    }
}
