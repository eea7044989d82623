/*
 * Success hands over the group list as an untyped Object; failure gives a code and message.
 */
package com.work.light.sale.listener;

public interface ITopicGroupListListener {
    void onTopicGroupListSuccess(Object assTopicGroup);
    void onTopicGroupListFailure(int errorCode, String errorString);
}
