/*
 * Holds the values of a push request in public fields with snake_case names, including a nested
 * Message and an array of ChannelRules.
 */
package com.work.light.sale.push;

public class PushJson {

    public String[] account_list;
    public boolean multi_pkg;
    public String message_type;
    public String environment;
    public String audience_type;
    public Message message;
    public ChannelRules[] channel_rules;

    public long push_speed;
    public Integer upload_id;
}
