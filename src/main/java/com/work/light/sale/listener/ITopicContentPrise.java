package com.work.light.sale.listener;

public interface ITopicContentPrise{
    /**
     * Takes an int pType, a long id and an int value; the outcome reaches listeners.
     */
    void topicContentPrise( int pType,  long id,  int value);
    boolean addTopicContentPriseListener(ITopicContentPriseListener listener);
    boolean removeTopicContentPriseListener(ITopicContentPriseListener listener);
}
