// Stand-in for the Tencent IM SDK (V2 API): a user's profile; fields left unset are not changed by setSelfInfo.
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {
    private String nickName;
    private String faceUrl;
    private String selfSignature;
    private Integer gender;
    private Integer allowType;

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setSelfSignature(String selfSignature) {
        this.selfSignature = selfSignature;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setAllowType(int allowType) {
        this.allowType = allowType;
    }

    public String getNickName() {
        return nickName;
    }

    /** 把 info 中设置过的字段写入本资料 */
    void merge(V2TIMUserFullInfo info) {
        if (info.nickName != null) nickName = info.nickName;
        if (info.faceUrl != null) faceUrl = info.faceUrl;
        if (info.selfSignature != null) selfSignature = info.selfSignature;
        if (info.gender != null) gender = info.gender;
        if (info.allowType != null) allowType = info.allowType;
    }
}
