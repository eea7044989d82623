package com.work.light.sale.listener;

/**
 * Success hands back the server's message rather than removal data.
 */
public interface ITopicRemoveListener {
    void onTopicRemoveSuccess(String msg);
    void onTopicRemoveFailure(int errorCode, String errorString);
}
