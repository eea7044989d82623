/*
 * Callbacks for stsInfo: success delivers an STSData, failure an int status and a message.
 */
package com.work.light.sale.listener;

import com.work.light.sale.data.STSData;

public interface IStsInfoListener{
    void onStsInfoSuccess(STSData v);
    void onStsInfoFailure(int status,String message);
}
