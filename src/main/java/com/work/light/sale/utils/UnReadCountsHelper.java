package com.work.light.sale.utils;

import java.util.LinkedList;

/**
 * Relays refresh and hide requests for unread counts to every IUnReadCountsListener registered
 * with the one shared instance, calling them in the order they registered. The list is static, so
 * listeners stay held until they are removed.
 */
public class UnReadCountsHelper {

    public interface IUnReadCountsListener {
        void refreshUnRead();
        void hideUnRead(int index);
    }

    private static UnReadCountsHelper instance;
    private static LinkedList<IUnReadCountsListener> mListener;

    public static UnReadCountsHelper getInstance() {
        // The instance and the list are both created on the first call, checked by whether the
        // list is still null.
        if (null == mListener) {
            mListener = new LinkedList<>();
            instance = new UnReadCountsHelper();
        }
        return instance;
    }

    public void addUnReadCountsListener(IUnReadCountsListener listener) {
        mListener.add(listener);
    }

    public void removeUnReadCountsListener(IUnReadCountsListener listener) {
        mListener.remove(listener);
    }

    public void refreshUnRead() {
        for (int i = 0; i < mListener.size(); i++) {
            mListener.get(i).refreshUnRead();
        }
    }

    /**
     * Passes the same index to every listener, and each listener decides what that index means for
     * it.
     */
    public void hideUnRead(int index) {
        for (int i = 0; i < mListener.size(); i++) {
            mListener.get(i).hideUnRead(index);
        }
    }
}
