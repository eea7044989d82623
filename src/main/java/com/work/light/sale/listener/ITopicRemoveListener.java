package com.work.light.sale.listener;

/**
 * Success hands back a listener tag string rather than removal data.
 */
public interface ITopicRemoveListener {
    void onTopicRemoveSuccess(String listenerTag);
    void onTopicemoveFailure(int errorCode, String errorString);
}
