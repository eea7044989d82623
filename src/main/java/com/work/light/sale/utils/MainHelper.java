/*
 * A singleton listener registry that broadcasts a jumpTo(first, second) request to every
 * registered listener in registration order. getInstance builds the list and the instance on first
 * use.
 */
package com.work.light.sale.utils;

import java.util.LinkedList;

public class MainHelper {
    private static MainHelper instance;
    private static LinkedList<IMainChangeListener> mListener;

    public interface IMainChangeListener {
        void jumpTo(int first, int second);
    }

    public static MainHelper getInstance() {
        if(mListener == null){
            mListener = new LinkedList<>();
            instance = new MainHelper();
        }
        return instance;
    }

    /**
     * Duplicate registrations are kept, and each one gets its own callback.
     */
    public void addMainChangeListener(IMainChangeListener listener) {
        mListener.add(listener);
    }

    public void removeMainChangeListener(IMainChangeListener listener) {
        mListener.remove(listener);
    }

    public void jumpTo(int first, int second) {
        for (int i = 0; i < mListener.size(); i++)
            mListener.get(i).jumpTo(first,second);
    }

}
