package com.work.light.sale.data;

/**
 * androidJumpJson 解析出的一项；目前没有地方读它的字段。
 */
public class JumpConfigJson {
}
