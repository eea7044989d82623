/* Part of the stand-in server: one account, sent to the app as its UserData (the password stays here). */
package com.work.light.server;

public class User {
    long userId;
    String userName;
    String avatar;
    int sex;
    String location;
    String remark;
    String createTime;
    String img2;
    /** "1": a member (registered or bound with a phone); a guest is "0" */
    String vipFlag = "0";
    String engineerFlag = "0";
    String csFlag = "0";
    String shopFlag = "0";
    int lightningCoinTotal;
    int praiseTotal;
    /** 0: notice sound on, 1: off */
    int noticeSoundFlag;
    transient String loginName;
    transient String password;
    transient String imei;
}
