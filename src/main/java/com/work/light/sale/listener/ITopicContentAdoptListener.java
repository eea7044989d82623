/*
 * Callbacks for topicContentAdopt: success carries no data, failure an int status and a message.
 */
package com.work.light.sale.listener;

public interface ITopicContentAdoptListener{
    void onTopicContentAdoptSuccess();
    void onTopicContentAdoptFailure(int status,String message);
}
