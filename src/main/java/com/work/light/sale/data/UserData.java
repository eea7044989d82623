/*
 * Observable profile of the signed-in user. Each getter is @Bindable, so a BR id exists for it.
 * Each setter calls notifyPropertyChanged with the matching id, so bound views re-read just that
 * property. userId, createTime and the four flags have no setters, so they change only with a new
 * instance.
 */
package com.work.light.sale.data;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.work.light.sale.BR;

/**
 * 当前登录用户的资料（app/getUseInfo、captchaLogin、guestRegister 的 data）。
 * 我的页面绑定 userName 和 remark，所以 setter 按 BR 的 id 通知界面刷新。
 */
public class UserData extends BaseObservable {

    /**
     * Primitive, so a missing id reads as 0.
     */
    private long userId;
    private String userName;
    private String avatar;
    /** 0 男，1 女 */
    private int sex;
    private String location;
    /** 个性签名 */
    private String remark;
    /** 注册时间 yyyy-MM-dd HH:mm:ss */
    private String createTime;
    /** 背景图 */
    private String img2;
    /** 以下标识 "0" 否 "1" 是 */
    private String vipFlag;
    private String engineerFlag;
    private String csFlag;
    private String shopFlag;

    /**
     * Bindable but without a setter, so nothing notifies BR.userId; bound views see the value from
     * the first binding pass.
     */
    @Bindable
    public long getUserId() {
        return userId;
    }

    @Bindable
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        // Without this call, bound views keep showing the old name; the id has to match the
        // getter's property name.
        notifyPropertyChanged(BR.userName);
    }

    @Bindable
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        notifyPropertyChanged(BR.avatar);
    }

    @Bindable
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
        notifyPropertyChanged(BR.sex);
    }

    @Bindable
    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
        notifyPropertyChanged(BR.location);
    }

    @Bindable
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
        notifyPropertyChanged(BR.remark);
    }

    @Bindable
    public String getCreateTime() {
        return createTime;
    }

    @Bindable
    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
        notifyPropertyChanged(BR.img2);
    }

    /**
     * Kept as a string; check against "1" rather than parsing a number.
     */
    @Bindable
    public String getVipFlag() {
        return vipFlag;
    }

    @Bindable
    public String getEngineerFlag() {
        return engineerFlag;
    }

    @Bindable
    public String getCsFlag() {
        return csFlag;
    }

    @Bindable
    public String getShopFlag() {
        return shopFlag;
    }
}
