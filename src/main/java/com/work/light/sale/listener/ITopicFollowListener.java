/*
 * Callbacks telling a caller whether following a topic succeeded, or failed with a code and
 * message.
 */
package com.work.light.sale.listener;

public interface ITopicFollowListener {

    void onTopicFollowSuccess();
    void onTopicFollowFailure(int errorCode, String errorString);
}
