/*
 * Callbacks for topicContentPrise: success carries no data, failure an int status and a message.
 */
package com.work.light.sale.listener;

public interface ITopicContentPriseListener{
    void onTopicContentPriseSuccess();
    void onTopicContentPriseFailure(int status,String message);
}
