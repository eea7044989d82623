package com.work.light.sale.data;

public class AddContentReq {
    public long assTopicId;   // 关联topic
    public String content;
    public int type;   // 内容类型
    public int status;   // 内容状态
    public long assStoreId;   // 店铺标识
    public Integer voiceDuration; // 音频时长
    public Integer virtualReturnType; // 虚拟类型归还
    /**
     * Stays 0 unless set, unlike the nullable Integer fields above, which stay null.
     */
    public long parentId = 0;   // 父级内容 id
    public int levelNum = 0;   // 评论第几层

}
