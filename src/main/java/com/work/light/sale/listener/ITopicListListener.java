/*
 * Receives the matching topics as an AssTopic list on success, or an error code and message.
 */
package com.work.light.sale.listener;

import com.work.light.sale.data.AssTopic;

import java.util.List;

public interface ITopicListListener {
    void onTopicListSuccess(List<AssTopic> topics);
    void onTopicListFailure(int errorCode, String errorString);
}
