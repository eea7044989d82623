/*
 * Declares a request for unauthorized topics that takes a page number and page size, plus listener
 * registration.
 */
package com.work.light.sale.listener;

public interface IUnAuthTopic {
    void unAuthTopic(int page, int pageSize);
    boolean addUnAuthTopicListener(IUnAuthTopicListener unAuthTopicListener);
    boolean removeUnAuthTopicListener(IUnAuthTopicListener unAuthTopicListener);
}
