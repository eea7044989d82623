package com.work.light.sale.push;

/**
 * PushJson 的 message；PushJson 没有使用者，字段未定。
 */
public class Message {
}
