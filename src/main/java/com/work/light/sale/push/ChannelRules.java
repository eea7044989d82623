package com.work.light.sale.push;

/**
 * PushJson 的 channel_rules 的一项；PushJson 没有使用者，字段未定。
 */
public class ChannelRules {
}
