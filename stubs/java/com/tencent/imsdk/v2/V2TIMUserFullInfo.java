// Stand-in for the Tencent IM SDK (V2 API): a user's profile; fields left unset are not sent by setSelfInfo.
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

    /**
     * Only the nickname reads back here; the SDK class also has getters for face URL, signature,
     * gender and allow type.
     */
    public String getNickName() {
        return nickName;
    }

    /** 设置过的字段，作为请求参数（&name=value...） */
    String query() {
        StringBuilder query = new StringBuilder();
        Object[] fields = {"nickName", nickName, "faceUrl", faceUrl, "selfSignature", selfSignature, "gender", gender, "allowType", allowType};
        for (int i = 0; i < fields.length; i += 2) {
            if (fields[i + 1] != null) {
                query.append('&').append(fields[i]).append('=').append(ImCore.enc(String.valueOf(fields[i + 1])));
            }
        }
        return query.toString();
    }
}
