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
    /** Store places bought with coins, over the usual limit */
    int storeMaxExtra;
    /** 0: notice sound on, 1: off */
    int noticeSoundFlag;
    /** The bill, newest first (GoldBillData lines) */
    transient java.util.List<Object> bills = new java.util.ArrayList<>();
    /** Whom this user follows */
    transient java.util.Set<Long> follows = java.util.concurrent.ConcurrentHashMap.newKeySet();
    transient String loginName;
    transient String password;
    transient String imei;
}
