package com.work.light.sale.listener;

import com.work.light.sale.http.HttpUtil;

public interface ITopicContentRewardCoin{
    /**
     * rewardLightningCoin is a String and assTopicContentId is a long; a per-call MyResponse
     * callback is also passed.
     */
    void topicContentRewardCoin( String rewardLightningCoin, long assTopicContentId, HttpUtil.MyResponse callback);
    boolean addTopicContentRewardCoinListener(ITopicContentRewardCoinListener listener);
    boolean removeTopicContentRewardCoinListener(ITopicContentRewardCoinListener listener);
}
