/*
 * Relays (id, commentId) pairs to every IFragmentStatusListener registered with the one shared
 * instance, calling them in the order they registered. The static list keeps each listener alive
 * until it is removed.
 */
package com.work.light.sale.utils;

import java.util.LinkedList;

public class FragmentStatusHelper {
    public static FragmentStatusHelper instance;
    private static LinkedList<IFragmentStatusListener> mListener;
    public interface IFragmentStatusListener {
        void add(Long id, Long commentId);
    }

    public static FragmentStatusHelper getInstance() {
        // The instance and the list are created together the first time this is called, checked by
        // whether the list is still null.
        if (null == mListener) {
            mListener = new LinkedList<>();
            instance = new FragmentStatusHelper();
        }
        return instance;
    }

    public void addFragmentStatusListener(IFragmentStatusListener listener) {
        // Duplicates are allowed. A listener added twice is called twice, and each remove takes
        // out one occurrence.
        mListener.add(listener);
    }

    public void removeFragmentStatusListener(IFragmentStatusListener listener) {
        mListener.remove(listener);
    }

    public void add(Long id, Long commentId) {
        for (int i = 0; i < mListener.size(); i++) {
            mListener.get(i).add(id, commentId);
        }
    }
}
