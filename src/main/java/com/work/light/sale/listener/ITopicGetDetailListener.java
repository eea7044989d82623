/*
 * Receives the fetched AssTopic on success, or an error code and message on failure.
 */
package com.work.light.sale.listener;

import com.work.light.sale.data.AssTopic;

public interface ITopicGetDetailListener {

    void onTopicGetDetailSuccess(AssTopic assTopic);
    void onTopicGetDetailFailure(int errorCode,String errorString);
}
