/*
 * Reuses SearchFriendAdapter unchanged and only passes the context through.
 */
package com.work.light.sale.adapter;

import android.content.Context;

/**
 * 商家搜索的候选列表（SearchActivity2）：每行一个商家（头像、名称、标识、签名），
 * 行的显示与数据方法同搜索好友列表。
 */
public class SearchAdapter extends SearchFriendAdapter {

    public SearchAdapter(Context ctx) {
        super(ctx);
    }
}
