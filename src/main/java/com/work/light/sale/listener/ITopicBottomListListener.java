package com.work.light.sale.listener;

import com.work.light.sale.data.AssTopic;

import java.util.List;

public interface ITopicBottomListListener{
    /**
     * On success, the request's refreshStatus comes with the List of AssTopic; failure carries a
     * status and message.
     */
    void onTopicBottomListSuccess(List<AssTopic> v,int refreshStatus);
    void onTopicBottomListFailure(int status,String message);
}
