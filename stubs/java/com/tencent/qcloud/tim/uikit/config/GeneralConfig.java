// Stand-in for TUIKit's GeneralConfig: general settings, here the logged-in user's nickname.
package com.tencent.qcloud.tim.uikit.config;

public class GeneralConfig {
    private String userNickname;

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }
}
