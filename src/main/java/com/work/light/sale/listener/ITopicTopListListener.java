/*
 * Receives the top-list topics as an AssTopic list on success, or an error code and message on
 * failure.
 */
package com.work.light.sale.listener;

import com.work.light.sale.data.AssTopic;

import java.util.List;

public interface ITopicTopListListener {
    void onTopicTopListSuccess(List<AssTopic> topics);
    void onTopicTopListFailure(int errorCode, String errorString);
}
