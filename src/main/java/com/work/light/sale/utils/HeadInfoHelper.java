/*
 * A process-wide registry that forwards user-data refresh events to every registered listener in
 * registration order. getInstance creates the listener list and the instance together on its first
 * call.
 */
package com.work.light.sale.utils;

import com.work.light.sale.data.UserData;

import java.util.LinkedList;

public class HeadInfoHelper {
    private static HeadInfoHelper instance;
    private static LinkedList<IHeadChangeListener> mListener;

    public static HeadInfoHelper getInstance() {
        if(mListener == null){
            mListener = new LinkedList<>();
            instance = new HeadInfoHelper();
        }
        return instance;
    }

    public interface IHeadChangeListener {
        public void refresh(UserData userData);

        public void userInfoRefresh();
    }

    /**
     * Duplicates are allowed, so a listener added twice is called twice. removeHeadChangeListener
     * drops only the first matching entry.
     */
    public void addHeadChangeListener(IHeadChangeListener listener) {
        mListener.add(listener);
    }

    public void removeHeadChangeListener(IHeadChangeListener listener) {
        mListener.remove(listener);
    }

    public void refresh(UserData userData) {
        for (int i = 0; i < mListener.size(); i++)
            mListener.get(i).refresh(userData);
    }

    public void userInfoRefresh() {
        for (int i = 0; i < mListener.size(); i++)
            mListener.get(i).userInfoRefresh();
    }
}
