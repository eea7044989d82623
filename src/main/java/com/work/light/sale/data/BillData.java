/*
 * Bindable model for data-binding layouts: every getter is @Bindable, so the generated BR class
 * has an id for each property. Every setter stores the new value, then calls notifyPropertyChanged
 * with that id so bound views re-read it. All properties are primitives except remark, so unset
 * numbers read as 0 and remark reads as null.
 */
package com.work.light.sale.data;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.work.light.sale.BR;

public class BillData extends BaseObservable {


    /**
     * assUserInfoId and the totals are int, while userId below is long.
     */
    private int assUserInfoId;
    private long userId;
    private int followTotal;
    private int fansTotal;
    private int lightningCoinTotal;

    /**
     * 日志
     */
    private String remark;

    private int praiseTotal;

    /**
     * Primitive, so 0 until setNoticeSoundFlag is called.
     */
    private int noticeSoundFlag;

    @Bindable
    public int getAssUserInfoId() {
        return assUserInfoId;
    }

    public void setAssUserInfoId(int assUserInfoId) {
        this.assUserInfoId = assUserInfoId;
        // The field is assigned before notifying, so a listener that runs during
        // notifyPropertyChanged reads the new value.
        notifyPropertyChanged(BR.assUserInfoId);
    }
    @Bindable
    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
        notifyPropertyChanged(BR.userId);
    }
    @Bindable
    public int getFollowTotal() {
        return followTotal;
    }

    public void setFollowTotal(int followTotal) {
        this.followTotal = followTotal;
        notifyPropertyChanged(BR.followTotal);
    }
    @Bindable
    public int getFansTotal() {
        return fansTotal;
    }

    public void setFansTotal(int fansTotal) {
        this.fansTotal = fansTotal;
        notifyPropertyChanged(BR.fansTotal);
    }

    @Bindable
    public int getLightningCoinTotal() {
        return lightningCoinTotal;
    }

    public void setLightningCoinTotal(int lightningCoinTotal) {
        this.lightningCoinTotal = lightningCoinTotal;
        notifyPropertyChanged(BR.lightningCoinTotal);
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
    public int getPraiseTotal() {
        return praiseTotal;
    }

    @Bindable
    public void setPraiseTotal(int praiseTotal) {
        this.praiseTotal = praiseTotal;
        notifyPropertyChanged(BR.praiseTotal);
    }
    @Bindable
    public int getNoticeSoundFlag() {
        return noticeSoundFlag;
    }

    public void setNoticeSoundFlag(int noticeSoundFlag) {
        this.noticeSoundFlag = noticeSoundFlag;
        notifyPropertyChanged(BR.noticeSoundFlag);
    }
}
