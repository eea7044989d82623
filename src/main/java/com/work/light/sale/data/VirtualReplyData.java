/*
 * Reply record for a topic or store thread: IDs, author, content, ordering, praise, status and
 * reward fields. Topic and store identifiers are kept as twin aliases, each setter writing both
 * fields so either name reads the same value. TopicContentData extends it with nested replies, and
 * NONE gives a shared placeholder.
 */
package com.work.light.sale.data;

public class VirtualReplyData {

  /**
   * One shared instance whose parentId is 0 and every other field is at its default (null, 0 or
   * false); being a single mutable object, setters called on it affect every holder.
   */
  public static final VirtualReplyData NONE;
  static {
    NONE = new VirtualReplyData();
    NONE.setParentId(0L);
  }

  /**
   * Mirrors assStoreContentId; the pair is kept equal only through the setters, so a write that
   * bypasses them leaves the twins apart.
   */
  private Long assTopicContentId;

  /**
   * Mirrors assStoreId in the same way.
   */
  private Long assTopicId;

  private Long assStoreContentId;

  private Long assStoreId;

  /**
   * 父ID
   */
  private Long parentId;

  /**
   * 用户ID
   */
  private Long userId;

  /**
   * 内容
   */
  private String content;

  /**
   * 排序
   */
  private Long sort;

  /**
   * 层级数
   */
  private Long levelNum;


  /**
   * 点赞总数
   */
  private Long praiseTotal;

  /**
   * 状态
   */
  private String status;

  /**
   * 删除标志
   */
  private String delFlag;

  /**
   * 创建时间
   */
  private String createTime;

  /**
   * 备注
   */
  private String remark;

  /**
   * 最后更新时间
   */
  private String updateTime;


  /**
   * Unset reads 0, the text code.
   */
  private int type;//类型,0文本,1图片,2语音


  /**
   * 语音消息时长
   */
  private Integer voiceDuration;

  /**
   * Boxed, so null is possible, unlike type and virtualPraise.
   */
  private Integer showVirtualBitFilter;

  /**
   * Primitive, defaults to false; exposed through both isVirtualPraise/setVirtualPraise(boolean)
   * and the boxed Boolean accessors.
   */
  private boolean virtualPraise;

  private String rewardLightningCoin;
  private String rewardExpireTime;
  /**
   * Primitive long, so unset reads 0; the other reward fields are strings and stay null.
   */
  private long rewardTopicContentId;
  private String rewardHandledFlag;
  private String virtualUnreadTotal;


  private String replyContent;


  /**
   * Writes both topic and store content IDs; e.g. setAssTopicContentId(5L) makes
   * getAssStoreContentId() return 5 too, and null clears both.
   */
  public void setAssTopicContentId(Long assTopicContentId) {
    this.assTopicContentId = assTopicContentId;
    assStoreContentId = assTopicContentId;
  }

  public Long getAssTopicContentId() {
    return assTopicContentId;
  }

  /**
   * Same twin write for the topic and store IDs; the last setter called on either wins.
   */
  public void setAssTopicId(Long assTopicId) {
    this.assTopicId = assTopicId;
    assStoreId = assTopicId;
  }

  public Long getAssTopicId() {
    return assTopicId;
  }

  public Long getAssStoreId() {
    return assStoreId;
  }

  /**
   * Mirrors setAssTopicId in reverse; setAssStoreId(7L) after setAssTopicId(3L) leaves both
   * reading 7.
   */
  public void setAssStoreId(Long assStoreId) {
    this.assStoreId = assStoreId;
    assTopicId = assStoreId;
  }

  public Long getAssStoreContentId() {
    return assStoreContentId;
  }

  /**
   * Reverse of setAssTopicContentId, keeping the content ID pair equal.
   */
  public void setAssStoreContentId(Long assStoreContentId) {
    this.assStoreContentId = assStoreContentId;
    assTopicContentId = assStoreContentId;
  }

  public void setParentId(Long parentId) {
    this.parentId = parentId;
  }

  public Long getParentId() {
    return parentId;
  }

  public void setUserId(Long userId) {
    this.userId = userId;
  }

  public Long getUserId() {
    return userId;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public String getContent() {
    return content;
  }

  public void setSort(Long sort) {
    this.sort = sort;
  }

  public Long getSort() {
    return sort;
  }

  public void setLevelNum(Long levelNum) {
    this.levelNum = levelNum;
  }

  public Long getLevelNum() {
    return levelNum;
  }

  public void setPraiseTotal(Long praiseTotal) {
    this.praiseTotal = praiseTotal;
  }

  public Long getPraiseTotal() {
    return praiseTotal;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getStatus() {
    return status;
  }

  public void setDelFlag(String delFlag) {
    this.delFlag = delFlag;
  }

  public String getDelFlag() {
    return delFlag;
  }

  public String getCreateTime() {
    return createTime;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }


  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }


  public String getUpdateTime() {
    return updateTime;
  }

  public void setUpdateTime(String updateTime) {
    this.updateTime = updateTime;
  }


  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }


  public Integer getVoiceDuration() {
    return voiceDuration;
  }

  public void setVoiceDuration(Integer voiceDuration) {
    this.voiceDuration = voiceDuration;
  }


  public boolean isVirtualPraise() {
    return virtualPraise;
  }

  public void setVirtualPraise(boolean virtualPraise) {
    this.virtualPraise = virtualPraise;
  }

  public String getRewardLightningCoin() {
    return rewardLightningCoin;
  }

  public void setRewardLightningCoin(String rewardLightningCoin) {
    this.rewardLightningCoin = rewardLightningCoin;
  }

  public String getRewardExpireTime() {
    return rewardExpireTime;
  }

  public void setRewardExpireTime(String rewardExpireTime) {
    this.rewardExpireTime = rewardExpireTime;
  }

  public long getRewardTopicContentId() {
    return rewardTopicContentId;
  }

  public String getRewardHandledFlag() {
    return rewardHandledFlag;
  }

  public void setRewardHandledFlag(String rewardHandledFlag) {
    this.rewardHandledFlag = rewardHandledFlag;
  }

  public void setRewardTopicContentId(long rewardTopicContentId) {
    this.rewardTopicContentId = rewardTopicContentId;
  }

  /**
   * Autoboxes the primitive field, so it never returns null.
   */
  public Boolean getVirtualPraise() {
    return virtualPraise;
  }

  /**
   * Unboxes into the primitive field, so null throws a NullPointerException; a primitive argument
   * picks the boolean overload instead.
   */
  public void setVirtualPraise(Boolean virtualPraise) {
    this.virtualPraise = virtualPraise;
  }

  public Integer getShowVirtualBitFilter() {
    return showVirtualBitFilter;
  }

  public void setShowVirtualBitFilter(Integer showVirtualBitFilter) {
    this.showVirtualBitFilter = showVirtualBitFilter;
  }

  public String getReplyContent() {
    return replyContent;
  }

  public void setReplyContent(String replyContent) {
    this.replyContent = replyContent;
  }

  public String getVirtualUnreadTotal() {
    return virtualUnreadTotal;
  }

  public void setVirtualUnreadTotal(String virtualUnreadTotal) {
    this.virtualUnreadTotal = virtualUnreadTotal;
  }
}
