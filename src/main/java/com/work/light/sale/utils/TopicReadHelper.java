/*
 * Process-wide broadcaster that forwards topic-read and content-deletion events to each registered
 * ITopicReadHelperListener in registration order. getInstance creates the listener list and the
 * instance together the first time it finds the list null, so callers must go through getInstance
 * before adding, removing or dispatching.
 */
package com.work.light.sale.utils;

import java.util.LinkedList;

public class TopicReadHelper {

    private static LinkedList<ITopicReadHelperListener> mListener;
    private static TopicReadHelper instance;

    public static TopicReadHelper getInstance() {
        if (mListener == null) {
            mListener = new LinkedList<>();
            instance = new TopicReadHelper();
        }
        return instance;
    }

    public void addTopicReadHelperListener(ITopicReadHelperListener listener) {
        // Duplicates are allowed and each copy is notified; remove drops only the first matching
        // copy.
        mListener.add(listener);
    }

    public void removeTopicReadHelperListener(ITopicReadHelperListener listener) {
        mListener.remove(listener);
    }

    public void isRead(Long topicId) {
        for (int i = 0; i < mListener.size(); i++) {
            mListener.get(i).isRead(topicId);
        }
    }

    public void delContentNotify(Long topicId){
        for (int i = 0; i < mListener.size(); i++) {
            mListener.get(i).delContentNotify(topicId);
        }
    }

    public interface ITopicReadHelperListener {
        void isRead(Long topicId);

        void delContentNotify(Long topicId);
    }

}
