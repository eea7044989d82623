/*
 * A single shared registry that tells every registered listener to refresh, in the order they were
 * added. getInstance creates the one instance and its listener list on first use, and listeners
 * register and unregister through it.
 */
package com.work.light.sale.utils;

import java.util.LinkedList;

/**
 * 发布了视频或话题后通知各列表刷新
 */
public class VideoHelper {

    private static VideoHelper instance;

    private static LinkedList<IVideoHelperListener> mListener;

    public static VideoHelper getInstance() {
        if (mListener == null) {
            mListener = new LinkedList<>();
            instance = new VideoHelper();
        }
        return instance;
    }

    public void addVideoHelperListener(IVideoHelperListener listener) {
        mListener.add(listener);
    }

    public void removeVideoHelperListener(IVideoHelperListener listener) {
        mListener.remove(listener);
    }

    public void refresh() {
        for (int index = 0; index < mListener.size(); index++) {
            mListener.get(index).refresh();
        }
    }

    public interface IVideoHelperListener {
        void refresh();
    }
}
