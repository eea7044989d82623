package com.work.light.sale.data;

/**
 * 关注列表 mainList 的一项；界面只用 userList，这里不读字段。
 */
public class FollowData {
}
