/*
 * Callbacks for topicContentRewardCoin: success carries no data, failure an int status and a
 * message.
 */
package com.work.light.sale.listener;

public interface ITopicContentRewardCoinListener{
    void onTopicContentRewardCoinSuccess();
    void onTopicContentRewardCoinFailure(int status,String message);
}
