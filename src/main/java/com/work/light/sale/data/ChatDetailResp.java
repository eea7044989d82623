/*
 * Read-only holder for the type string and its payload; nothing here checks that type is one of
 * the known values.
 */
package com.work.light.sale.data;

/**
 * IM 通知的自定义消息内容：type 为 "topicGroup"（一级回复）或 "assTopicContent"（二级回复）。
 */
public class ChatDetailResp {
    private String type;
    private ChatNotifyData data;

    public String getType() {
        return type;
    }

    public ChatNotifyData getData() {
        return data;
    }
}
