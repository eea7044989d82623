/*
 * A single shared registry that passes a comment-count change to every registered listener,
 * together with the list position of the video it belongs to. getInstance creates the one instance
 * and the listener list together on first use. Listeners are added and removed through that
 * instance, and updateCommentCounts calls them in the order they were added.
 */
package com.work.light.sale.utils;

import java.util.LinkedList;

/**
 * 评论弹窗里评论数变了，通知显示该视频的界面（position 为视频在列表中的位置）
 */
public class VideoCommentHelper {

    private static VideoCommentHelper instance;

    private static LinkedList<IVideoCommentHelperListener> mListener;

    public static VideoCommentHelper getInstance() {
        // The first-use check tests the list rather than the instance; both statics are set in
        // this branch, so later calls return the same instance.
        if (mListener == null) {
            mListener = new LinkedList<>();
            instance = new VideoCommentHelper();
        }
        return instance;
    }

    public void addVideoCommentHelperListener(IVideoCommentHelperListener listener) {
        mListener.add(listener);
    }

    public void removeVideoCommentHelperListener(IVideoCommentHelperListener listener) {
        mListener.remove(listener);
    }

    public void updateCommentCounts(int position, long counts) {
        for (int index = 0; index < mListener.size(); index++) {
            mListener.get(index).updateCommentCounts(position, counts);
        }
    }

    public interface IVideoCommentHelperListener {
        void updateCommentCounts(int position, long counts);
    }
}
