/*
 * Callbacks for topic content removal: success carries no data, failure an int status and a
 * message.
 */
package com.work.light.sale.listener;

public interface ITopicContentRemoveListener{
    void onTopicContentRemoveSuccess();
    void onTopicContentRemoveFailure(int status,String message);
}
