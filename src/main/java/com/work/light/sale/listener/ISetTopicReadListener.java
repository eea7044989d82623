/*
 * Callbacks for setTopicRead: success carries no data, failure an int status and a message.
 */
package com.work.light.sale.listener;

public interface ISetTopicReadListener{
    void onSetTopicReadSuccess();
    void onSetTopicReadFailure(int status,String message);
}
