/*
 * Broadcasts Q&A list events to registered listeners. Screens add and remove an IQaHelperListener,
 * and delItem, refresh and isRead forward each event to every listener in the order they were
 * added.
 */
package com.work.light.sale.utils;

import com.work.light.sale.data.TopicContentData;

import java.util.LinkedList;

public class QaHelper {

    private static QaHelper instance;

    /**
     * Created together with instance the first time getInstance() finds it null, and both are then
     * kept for the life of the process.
     */
    private static LinkedList<IQaHelperListener> mListener;

    public static QaHelper getInstance() {
        if (mListener == null) {
            mListener = new LinkedList<>();
            instance = new QaHelper();
        }
        return instance;
    }

    public void addQaHelperListener(IQaHelperListener listener) {
        mListener.add(listener);
    }

    public void removeQaHelperListener(IQaHelperListener listener) {
        // A listener that is never removed keeps receiving events and stays reachable from this
        // static list.
        mListener.remove(listener);
    }

    public void delItem(int position) {
        for (int index = 0; index < mListener.size(); index++) {
            mListener.get(index).qaDelItem(position);
        }
    }

    public void refresh(int qaType, int position, TopicContentData data) {
        for (int index = 0; index < mListener.size(); index++) {
            mListener.get(index).qaRefresh(qaType, position, data);
        }
    }

    public void isRead(Long id) {
        for (int index = 0; index < mListener.size(); index++) {
            mListener.get(index).isRead(id);
        }
    }

    public interface IQaHelperListener {
        void qaDelItem(int position);

        void qaRefresh(int qaType, int position, TopicContentData data);

        void isRead(Long id);
    }


}
