package com.work.light.sale.utils;

import java.util.LinkedList;

/**
 * Relays item-delete and refresh requests to every IWageStatusListener registered with the one
 * shared instance, calling them in the order they registered. The list is static, so listeners
 * stay held until they are removed.
 */
public class WageStatusHelper {
    public static WageStatusHelper instance;
    private static LinkedList<IWageStatusListener> mListener;
    public interface IWageStatusListener {
        void delItem(int position);
        void refresh();
    }

    public static WageStatusHelper getInstance() {
        // The instance and the list are created together on the first call, checked by whether the
        // list is still null.
        if (null == mListener) {
            mListener = new LinkedList<>();
            instance = new WageStatusHelper();
        }
        return instance;
    }

    public void addWageStatusListener(IWageStatusListener listener) {
        mListener.add(listener);
    }

    public void removeWageStatusListener(IWageStatusListener listener) {
        mListener.remove(listener);
    }

    /**
     * Every listener gets the same position, so each one must map it to its own data.
     */
    public void delItem(int position) {
        for (int i = 0; i < mListener.size(); i++) {
            mListener.get(i).delItem(position);
        }
    }

    public void refresh() {
        for (int i = 0; i < mListener.size(); i++) {
            mListener.get(i).refresh();
        }
    }
}
