/*
 * Holds one user's public profile and counters, plus the topic and content ids the user is linked
 * to. It works as a data-binding model and can also travel between Android components in a Parcel.
 * Views read the @Bindable getters, but only setRemark sends a change notification; the other
 * setters just store the value. writeToParcel and the Parcel constructor share one fixed field
 * order. Each boxed number is sent as a presence byte, followed by its value only when it is
 * non-null.
 */
package com.work.light.sale.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

public class AnonUserQO extends BaseObservable implements Parcelable {
    /**
     * Boxed fields such as this one may be null and are parcelled behind a presence byte;
     * primitive fields default to 0 and are always written.
     */
    private Long userId;
    private String userName;
    private String avatar;
    private String img2;
    private int sex;
    private String location;
    private int followStatus;
    private int lightningCoinTotal;
    private Long followTotal;
    private Long fansTotal;
    private Integer channelStatus;
    private String shopFlag;
    private String csFlag;
    private String vipFlag;
    private String engineerFlag;
    private String remark;
    private Long assTopicContentId;
    private Long assTopicId;


    /**
     * Android calls createFromParcel to rebuild an instance from the bytes written by
     * writeToParcel, and newArray to make arrays of this type; the platform looks for a public
     * static field with exactly this name.
     */
    public static final Creator<AnonUserQO> CREATOR = new Creator<AnonUserQO>() {
        @Override
        public AnonUserQO createFromParcel(Parcel in) {
            return new AnonUserQO(in);
        }

        @Override
        public AnonUserQO[] newArray(int size) {
            // Every slot of the new array starts as null.
            return new AnonUserQO[size];
        }
    };


    /**
     * Builds an empty instance for code that fills it through setters; every boxed field starts
     * null and every int starts 0.
     */
    public AnonUserQO() {
    }

    @Bindable
    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    @Bindable
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Bindable
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Bindable
    public Long getFollowTotal() {
        return followTotal;
    }

    public void setFollowTotal(Long followTotal) {
        this.followTotal = followTotal;
    }

    @Bindable
    public Long getFansTotal() {
        return fansTotal;
    }

    public void setFansTotal(Long fansTotal) {
        this.fansTotal = fansTotal;
    }

    @Bindable
    public Integer getChannelStatus() {
        return channelStatus;
    }

    public void setChannelStatus(Integer channelStatus) {
        this.channelStatus = channelStatus;
    }

    @Bindable
    public String getShopFlag() {
        return shopFlag;
    }

    public void setShopFlag(String shopFlag) {
        this.shopFlag = shopFlag;
    }

    @Bindable
    public String getCsFlag() {
        return csFlag;
    }

    public void setCsFlag(String csFlag) {
        this.csFlag = csFlag;
    }

    @Bindable
    public String getVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(String vipFlag) {
        this.vipFlag = vipFlag;
    }

    @Bindable
    public String getEngineerFlag() {
        return engineerFlag;
    }

    public void setEngineerFlag(String engineerFlag) {
        this.engineerFlag = engineerFlag;
    }

    @Bindable
    public Long getAssTopicContentId() {
        return assTopicContentId;
    }

    public void setAssTopicContentId(Long assTopicContentId) {
        this.assTopicContentId = assTopicContentId;
    }

    @Bindable
    public Long getAssTopicId() {
        return assTopicId;
    }

    public void setAssTopicId(Long assTopicId) {
        this.assTopicId = assTopicId;
    }

    @Bindable
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    @Bindable
    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    @Bindable
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
        // notifyChange with no property id tells every observer that all bindable properties may
        // have changed, so views bound to any getter re-read it.
        notifyChange();
    }

    @Bindable
    public int getLightningCoinTotal() {
        return lightningCoinTotal;
    }

    public void setLightningCoinTotal(int lightningCoinTotal) {
        this.lightningCoinTotal = lightningCoinTotal;
    }

    @Bindable
    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel carries no field
     * names, so moving or adding a field on one side only shifts every later read onto the wrong
     * bytes.
     */
    protected AnonUserQO(Parcel in) {
        // A 0 byte means null was written with nothing after it, so no int is read and the field
        // stays null.
        if (in.readByte() == 0) {
            channelStatus = null;
        } else {
            channelStatus = in.readInt();
        }
        img2 = in.readString();
        // Example: a userId of 42 was written as byte 1 and then the long 42, so this branch reads
        // the long; a null userId was written as a single byte 0.
        if (in.readByte() == 0) {
            userId = null;
        } else {
            userId = in.readLong();
        }
        userName = in.readString();
        avatar = in.readString();
        followStatus = in.readInt();
        if (in.readByte() == 0) {
            followTotal = null;
        } else {
            followTotal = in.readLong();
        }
        if (in.readByte() == 0) {
            fansTotal = null;
        } else {
            fansTotal = in.readLong();
        }
        vipFlag = in.readString();
        shopFlag = in.readString();
        csFlag = in.readString();
        engineerFlag = in.readString();
        if (in.readByte() == 0) {
            assTopicContentId = null;
        } else {
            assTopicContentId = in.readLong();
        }
        if (in.readByte() == 0) {
            assTopicId = null;
        } else {
            assTopicId = in.readLong();
        }
        // Primitives are read with no presence byte because they can never be null.
        sex = in.readInt();
        location = in.readString();
        remark = in.readString();
        lightningCoinTotal = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the written values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The null check must come before writeInt, since unboxing a null Integer throws
        // NullPointerException.
        if (channelStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(channelStatus);
        }
        // Strings need no presence byte because Parcel.writeString accepts null and readString
        // returns it as null.
        dest.writeString(img2);
        if (userId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(userId);
        }

        dest.writeString(userName);
        dest.writeString(avatar);
        dest.writeInt(followStatus);
        if (followTotal == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(followTotal);
        }
        if (fansTotal == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(fansTotal);
        }
        dest.writeString(vipFlag);
        dest.writeString(shopFlag);
        dest.writeString(csFlag);
        dest.writeString(engineerFlag);
        if (assTopicContentId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(assTopicContentId);
        }
        if (assTopicId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(assTopicId);
        }
        dest.writeInt(sex);
        dest.writeString(location);
        dest.writeString(remark);
        // lightningCoinTotal is the last value on both sides; any new field has to go at the same
        // position in this method and in the constructor.
        dest.writeInt(lightningCoinTotal);
    }

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }
}
