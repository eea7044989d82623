package com.work.light.sale.listener;

import com.work.light.sale.data.ChatDetailData;

public interface  ITopicContentListListener{
    void onTopicContentListSuccess(ChatDetailData v);
    void onTopicContentListFailure(int status,String message);
    /**
     * Sub-list success carries an int type; plain onTopicContentListSuccess carries none.
     */
    void onSubTopicContentListSuccess(int type, ChatDetailData v);
}
