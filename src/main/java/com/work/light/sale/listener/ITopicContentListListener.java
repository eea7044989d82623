package com.work.light.sale.listener;

import com.work.light.sale.data.ChatDetailData;

public interface  ITopicContentListListener{
    void onTopicContentListSuccess(ChatDetailData v);
    void onTopicContentListFailure(int status,String message);
    /**
     * Sub-list success carries the int position; plain onTopicContentListSuccess carries none.
     */
    void onSubTopicContentListSuccess(int position, ChatDetailData v);
}
