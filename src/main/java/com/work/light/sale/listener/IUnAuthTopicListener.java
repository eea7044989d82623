/*
 * Success delivers a single UnAuthTopicData object rather than a list; failure delivers an error
 * code and message.
 */
package com.work.light.sale.listener;

import com.work.light.sale.data.UnAuthTopicData;

public interface IUnAuthTopicListener {
    void onUnAuthTopicSuccess(UnAuthTopicData unAuthTopicData);
    void onUnAuthTopicFailure(int errorCode, String errorString);
}
