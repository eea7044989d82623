package com.work.light.sale.listener;

public interface ITopicContentPrise{
    /**
     * Takes an int type, a long assTopicContentId and an int praiseFlag; the outcome reaches
     * listeners.
     */
    void topicContentPrise( int type,  long assTopicContentId,  int praiseFlag);
    boolean addTopicContentPriseListener(ITopicContentPriseListener listener);
    boolean removeTopicContentPriseListener(ITopicContentPriseListener listener);
}
