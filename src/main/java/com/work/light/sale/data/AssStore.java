/*
 * Carries one item record (titles, images, prices, counters, flags and several query-filter
 * fields) between Android components as a Parcelable. writeToParcel writes a fixed subset of
 * fields in a fixed order. The protected Parcel constructor, reached through CREATOR, reads them
 * back in that same order, so a field added to one must be added at the same position in the
 * other. Nullable Long and Integer fields travel as a presence byte (0 for null, or 1 followed by
 * the value), booleans as one byte, and Strings through writeString/readString. The BigDecimal
 * fields and virtualOrderByFilterList are not written, so they are null in any copy rebuilt from a
 * Parcel.
 */
package com.work.light.sale.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * The only declared constructor takes a Parcel and is protected, so Java adds no no-argument
 * constructor; outside this package and its subclasses, new instances come from
 * CREATOR.createFromParcel.
 */
public class AssStore implements Parcelable {
    private static final long serialVersionUID = 1L;

    /**
     * null-非管理员
     * 1--管理员
     */
    private Integer[] virtualOrderByFilterList;
    /**
     * -1 仅显示虚拟才写 没有显示真实 0全显示 1仅显示真实
     */
    private Integer showVirtualBitFilter;
    /**
     * 0-未购买
     * 1-已购买
     * 2-已售出
     */
    private int virtualBoughtType;
    /**
     * Nullable; parceled after virtualBoughtType behind a presence byte, followed by
     * assStoreIdLessThan, then sourceStoreId and virtualTargetStoreId.
     */
    private Long assStoreIdGreaterThan;
    private Long assStoreIdLessThan;
    /**
     * 样式剧本 id 每个样式剧本只对应一个
     */
    private Long sourceStoreId;
    /**
     * 剧本id 0-适合所有剧本
     */
    private Long virtualTargetStoreId;
    /**
     * Primitive int, so it is 0 when never set; it is the first value written to and read from the
     * Parcel, with no presence byte.
     */
    private int picHeight;
    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them; a
     * Parcel has no field names, so a mismatch in order or width shifts every later read. For each
     * nullable number it first reads the presence byte. For example, when assStoreId was null the
     * writer put only a 0 byte, so this reads 0, sets null and skips readLong, leaving the next
     * read on userId's marker byte.
     */
    protected AssStore(Parcel in) {
        picHeight = in.readInt();
        if (in.readByte() == 0) {
            assStoreId = null;
        } else {
            assStoreId = in.readLong();
        }
        if (in.readByte() == 0) {
            userId = null;
        } else {
            userId = in.readLong();
        }
        // Strings need no marker byte because readString gives back null for a null that
        // writeString wrote.
        type = in.readString();
        mainTitle = in.readString();
        subTitle = in.readString();
        mainImage = in.readString();
        subImage = in.readString();
        invAmount = in.readString();
        if (in.readByte() == 0) {
            size = null;
        } else {
            size = in.readLong();
        }
        soldAmount = in.readString();
        if (in.readByte() == 0) {
            sort = null;
        } else {
            sort = in.readLong();
        }
        status = in.readString();
        delFlag = in.readString();
        productionDate = in.readString();
        warrantyPeriod = in.readString();
        warrantyPeriod2 = in.readString();
        batchNumStart = in.readString();
        batchNumEnd = in.readString();
        if (in.readByte() == 0) {
            lightningCoin = null;
        } else {
            lightningCoin = in.readLong();
        }
        // Any nonzero byte reads as true; the writer only emits 0 or 1.
        virtualBought = in.readByte() != 0;
        lightningEnable = in.readString();
        graphicDetails = in.readString();
        urlJson = in.readString();
        paramJson = in.readString();
        specsJson = in.readString();
        if (in.readByte() == 0) {
            praiseTotal = null;
        } else {
            praiseTotal = in.readLong();
        }
        if (in.readByte() == 0) {
            commentTotal = null;
        } else {
            commentTotal = in.readLong();
        }
        if (in.readByte() == 0) {
            playTotal = null;
        } else {
            playTotal = in.readLong();
        }
        urlJumpAppJson = in.readString();
        // isCheck and then virtualPraise follow urlJumpAppJson as two single bytes, matching the
        // writer's order.
        isCheck = in.readByte() != 0;
        virtualPraise = in.readByte() != 0;
        // This filter is an Integer, so after its marker it reads a 4-byte int with readInt,
        // matching writeInt in writeToParcel; reading a long here would misalign every later
        // field.
        if (in.readByte() == 0) {
            showVirtualBitFilter = null;
        } else {
            showVirtualBitFilter = in.readInt();
        }
        // virtualBoughtType is a primitive int, so it is read directly with no marker byte.
        virtualBoughtType = in.readInt();
        if (in.readByte() == 0) {
            assStoreIdGreaterThan = null;
        } else {
            assStoreIdGreaterThan = in.readLong();
        }
        if (in.readByte() == 0) {
            assStoreIdLessThan = null;
        } else {
            assStoreIdLessThan = in.readLong();
        }
        if (in.readByte() == 0) {
            sourceStoreId = null;
        } else {
            sourceStoreId = in.readLong();
        }
        if (in.readByte() == 0) {
            virtualTargetStoreId = null;
        } else {
            virtualTargetStoreId = in.readLong();
        }
    }

    /**
     * Android looks up this static CREATOR field to unparcel the class; createFromParcel delegates
     * to the protected constructor, and newArray returns an array of the requested size holding
     * only nulls.
     */
    public static final Creator<AssStore> CREATOR = new Creator<AssStore>() {
        @Override
        public AssStore createFromParcel(Parcel in) {
            return new AssStore(in);
        }

        @Override
        public AssStore[] newArray(int size) {
            return new AssStore[size];
        }
    };

    /**
     * Returns 0 instead of null: the ternary yields a long, which is boxed back to Long, so
     * callers can unbox without a null check. writeToParcel reads the field itself, so a null
     * count stays null across a Parcel even though this getter reports 0.
     */
    public Long getCommentTotal() {
        return commentTotal == null ? 0 : commentTotal.longValue();
    }

    public void setCommentTotal(Long commentTotal) {
        this.commentTotal = commentTotal;
    }

    /**
     * Nullable id, parceled second, right after picHeight, behind a presence byte.
     */
    private Long assStoreId;


    /**
     * Exposed by both getVirtualPraise and isVirtualPraise, which return the same field; parceled
     * as one byte after isCheck.
     */
    private boolean virtualPraise;

    private Long userId;

    private String type;

    private String mainTitle;

    private String subTitle;

    private String mainImage;

    private String subImage;

    /**
     * itemCost and the other BigDecimal fields below (duration, showCost, vipCost, discountCost)
     * are not written by writeToParcel, so they are null in an instance rebuilt from a Parcel.
     */
    private BigDecimal itemCost;

    /**
     * 广告类型（视频、直播）填充时长
     */
    private BigDecimal duration;

    private String invAmount;

    private Long size;

    private String soldAmount;

    private Long sort;

    private BigDecimal showCost;

    private BigDecimal vipCost;

    private BigDecimal discountCost;

    private String status;

    private String delFlag;

    private String productionDate;

    private String warrantyPeriod;

    private String warrantyPeriod2;

    private String batchNumStart;

    private String batchNumEnd;

    private Long lightningCoin;

    /**
     * Parceled as one byte between lightningCoin and lightningEnable; it is separate from the int
     * virtualBoughtType, which is parceled on its own.
     */
    private boolean virtualBought;

    private String lightningEnable;

    private String graphicDetails;

    private String urlJson;

    private String paramJson;

    private String specsJson;

    private Long praiseTotal;
    /**
     * praiseTotal, commentTotal and playTotal are parceled in that order, each behind its own
     * presence byte.
     */
    private Long commentTotal;

    private Long playTotal;

    private String urlJumpAppJson;


    public void setAssStoreId(Long assStoreId) {
        this.assStoreId = assStoreId;
    }

    public Long getAssStoreId() {
        return this.assStoreId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getMainTitle() {
        return this.mainTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public String getMainImage() {
        return this.mainImage;
    }

    public void setSubImage(String subImage) {
        this.subImage = subImage;
    }

    public String getSubImage() {
        return this.subImage;
    }

    public void setItemCost(BigDecimal itemCost) {
        this.itemCost = itemCost;
    }

    public BigDecimal getItemCost() {
        return this.itemCost;
    }

    public void setDuration(BigDecimal duration) {
        this.duration = duration;
    }

    public BigDecimal getDuration() {
        return this.duration;
    }

    public void setInvAmount(String invAmount) {
        this.invAmount = invAmount;
    }

    public String getInvAmount() {
        return this.invAmount;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public Long getSize() {
        return this.size;
    }

    public void setSoldAmount(String soldAmount) {
        this.soldAmount = soldAmount;
    }

    public String getSoldAmount() {
        return this.soldAmount;
    }

    public void setSort(Long sort) {
        this.sort = sort;
    }

    public Long getSort() {
        return this.sort;
    }

    public void setShowCost(BigDecimal showCost) {
        this.showCost = showCost;
    }

    public BigDecimal getShowCost() {
        return this.showCost;
    }

    public void setVipCost(BigDecimal vipCost) {
        this.vipCost = vipCost;
    }

    public BigDecimal getVipCost() {
        return this.vipCost;
    }

    public void setDiscountCost(BigDecimal discountCost) {
        this.discountCost = discountCost;
    }

    public BigDecimal getDiscountCost() {
        return this.discountCost;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return this.status;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getDelFlag() {
        return this.delFlag;
    }

    public void setProductionDate(String productionDate) {
        this.productionDate = productionDate;
    }

    public String getProductionDate() {
        return this.productionDate;
    }

    public void setWarrantyPeriod(String warrantyPeriod) {
        this.warrantyPeriod = warrantyPeriod;
    }

    public String getWarrantyPeriod() {
        return this.warrantyPeriod;
    }

    public void setWarrantyPeriod2(String warrantyPeriod2) {
        this.warrantyPeriod2 = warrantyPeriod2;
    }

    public String getWarrantyPeriod2() {
        return this.warrantyPeriod2;
    }

    public void setBatchNumStart(String batchNumStart) {
        this.batchNumStart = batchNumStart;
    }

    public String getBatchNumStart() {
        return this.batchNumStart;
    }

    public void setBatchNumEnd(String batchNumEnd) {
        this.batchNumEnd = batchNumEnd;
    }

    public String getBatchNumEnd() {
        return this.batchNumEnd;
    }

    public void setLightningCoin(Long lightningCoin) {
        this.lightningCoin = lightningCoin;
    }

    public Long getLightningCoin() {
        return this.lightningCoin;
    }

    public void setLightningEnable(String lightningEnable) {
        this.lightningEnable = lightningEnable;
    }

    public String getLightningEnable() {
        return this.lightningEnable;
    }

    public void setGraphicDetails(String graphicDetails) {
        this.graphicDetails = graphicDetails;
    }

    public String getGraphicDetails() {
        return this.graphicDetails;
    }

    public void setUrlJson(String urlJson) {
        this.urlJson = urlJson;
    }

    public String getUrlJson() {
        return this.urlJson;
    }

    public void setParamJson(String paramJson) {
        this.paramJson = paramJson;
    }

    public String getParamJson() {
        return this.paramJson;
    }

    public void setSpecsJson(String specsJson) {
        this.specsJson = specsJson;
    }

    public String getSpecsJson() {
        return this.specsJson;
    }

    public void setPraiseTotal(Long praiseTotal) {
        this.praiseTotal = praiseTotal;
    }

    public Long getPraiseTotal() {
        // Like getCommentTotal, turns a null count into 0; the stored field and the parceled value
        // stay null.
        return praiseTotal==null?0:praiseTotal.longValue();
    }

    public void setPlayTotal(Long playTotal) {
        this.playTotal = playTotal;
    }

    /**
     * Unlike the praise and comment getters, returns the raw field, so this can be null and
     * callers must check before unboxing.
     */
    public Long getPlayTotal() {
        return this.playTotal;
    }

    public String getUrlJumpAppJson() {
        return urlJumpAppJson;
    }

    public void setUrlJumpAppJson(String urlJumpAppJson) {
        this.urlJumpAppJson = urlJumpAppJson;
    }

    /**
     * Primitive, so false until set; parceled as one byte right after urlJumpAppJson.
     */
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isVirtualBought() {
        return virtualBought;
    }

    public void setVirtualBought(boolean virtualBought) {
        this.virtualBought = virtualBought;
    }

    /**
     * Returns the same field as isVirtualPraise below.
     */
    public boolean getVirtualPraise() {
        return virtualPraise;
    }
    public void setVirtualPraise(boolean virtualPraise) {
        this.virtualPraise = virtualPraise;
    }

    public Integer getShowVirtualBitFilter() {
        return showVirtualBitFilter;
    }

    public void setShowVirtualBitFilter(Integer showVirtualBitFilter) {
        this.showVirtualBitFilter = showVirtualBitFilter;
    }

    public int getVirtualBoughtType() {
        return virtualBoughtType;
    }

    public void setVirtualBoughtType(int virtualBoughtType) {
        this.virtualBoughtType = virtualBoughtType;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to its elements show in this
     * object; the array is not parceled.
     */
    public Integer[] getVirtualOrderByFilterList() {
        return virtualOrderByFilterList;
    }

    /**
     * Keeps the caller's array reference as it is.
     */
    public void setVirtualOrderByFilterList(Integer[] virtualOrderByFilterList) {
        this.virtualOrderByFilterList = virtualOrderByFilterList;
    }

    public Long getAssStoreIdGreaterThan() {
        return assStoreIdGreaterThan;
    }

    public void setAssStoreIdGreaterThan(Long assStoreIdGreaterThan) {
        this.assStoreIdGreaterThan = assStoreIdGreaterThan;
    }

    public Long getAssStoreIdLessThan() {
        return assStoreIdLessThan;
    }

    public void setAssStoreIdLessThan(Long assStoreIdLessThan) {
        this.assStoreIdLessThan = assStoreIdLessThan;
    }

    public Long getSourceStoreId() {
        return sourceStoreId;
    }

    public void setSourceStoreId(Long sourceStoreId) {
        this.sourceStoreId = sourceStoreId;
    }

    public boolean isVirtualPraise() {
        return virtualPraise;
    }

    public Long getVirtualTargetStoreId() {
        return virtualTargetStoreId;
    }

    public void setVirtualTargetStoreId(Long virtualTargetStoreId) {
        this.virtualTargetStoreId = virtualTargetStoreId;
    }

    public int getPicHeight() {
        return picHeight;
    }

    public void setPicHeight(int picHeight) {
        this.picHeight = picHeight;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them; flags is not consulted. Each
     * nullable number gets a 0 byte alone for null, or a 1 byte then its value: sort = 5 writes 1
     * then 5L, while sort = null writes only 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(picHeight);
        if (assStoreId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(assStoreId);
        }
        if (userId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(userId);
        }
        dest.writeString(type);
        dest.writeString(mainTitle);
        dest.writeString(subTitle);
        dest.writeString(mainImage);
        dest.writeString(subImage);
        dest.writeString(invAmount);
        if (size == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(size);
        }
        dest.writeString(soldAmount);
        if (sort == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(sort);
        }
        dest.writeString(status);
        dest.writeString(delFlag);
        dest.writeString(productionDate);
        dest.writeString(warrantyPeriod);
        dest.writeString(warrantyPeriod2);
        dest.writeString(batchNumStart);
        dest.writeString(batchNumEnd);
        if (lightningCoin == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(lightningCoin);
        }
        // Booleans go out as one byte, 1 for true and 0 for false, and are read back with != 0.
        dest.writeByte((byte) (virtualBought ? 1 : 0));
        dest.writeString(lightningEnable);
        dest.writeString(graphicDetails);
        dest.writeString(urlJson);
        dest.writeString(paramJson);
        dest.writeString(specsJson);
        if (praiseTotal == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(praiseTotal);
        }
        if (commentTotal == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(commentTotal);
        }
        if (playTotal == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(playTotal);
        }
        dest.writeString(urlJumpAppJson);
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeByte((byte) (virtualPraise ? 1 : 0));
        // showVirtualBitFilter is the only nullable Integer field written, so after its marker it
        // is written with writeInt, not writeLong.
        if (showVirtualBitFilter == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(showVirtualBitFilter);
        }
        // Primitive int, so it is written directly with no presence byte.
        dest.writeInt(virtualBoughtType);
        if (assStoreIdGreaterThan == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(assStoreIdGreaterThan);
        }
        if (assStoreIdLessThan == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(assStoreIdLessThan);
        }
        if (sourceStoreId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(sourceStoreId);
        }
        if (virtualTargetStoreId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(virtualTargetStoreId);
        }
    }

    /**
     * Returns 0, declaring no special objects such as file descriptors in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
