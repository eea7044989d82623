/*
 * Process-wide broadcaster that calls refresh on each registered IUserInfoListener in registration
 * order, set up like TopicReadHelper: the first getInstance call creates both the listener list
 * and the instance, and later calls return that same instance.
 */
package com.work.light.sale.utils;

import java.util.LinkedList;

public class UserInfoHelper {

    private static LinkedList<IUserInfoListener> mListener;
    private static UserInfoHelper instance;

    public static UserInfoHelper getInstance() {
        if (mListener == null) {
            mListener = new LinkedList<>();
            instance = new UserInfoHelper();
        }
        return instance;
    }

    public void addUserHelperListener(IUserInfoListener listener) {
        mListener.add(listener);
    }

    public void removeUserHelperListener(IUserInfoListener listener) {
        mListener.remove(listener);
    }

    public void refresh() {
        for (int i = 0; i < mListener.size(); i++) {
            mListener.get(i).refresh();
        }
    }

    public interface IUserInfoListener {
        void refresh();

    }

}
