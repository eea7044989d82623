package com.work.light.sale.listener;

import com.work.light.sale.http.HttpUtil;

public interface ITopicContentRewardCoin{
    /**
     * id is a String and count is a long; a per-call MyResponse callback is also passed.
     */
    void topicContentRewardCoin( String id, long count, HttpUtil.MyResponse callback);
    boolean addTopicContentRewardCoinListener(ITopicContentRewardCoinListener listener);
    boolean removeTopicContentRewardCoinListener(ITopicContentRewardCoinListener listener);
}
