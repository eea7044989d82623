/*
 * Queries the video state of one store by its id and delivers the parsed AssStore. The listener
 * passed to watchStoreVideo takes priority over the one registered through
 * addWatchStoreVideoListener. Only one of the two is notified per response. The registered slot
 * holds at most one listener, replaced on add and cleared on remove.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.data.AssStore;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.JsonUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IWatchStoreVideo;
import com.work.light.sale.listener.IWatchStoreVideoListener;
import com.work.light.sale.logical.Action;

/**
 * 查看店铺视频状态
 */
public class WatchStoreVideoManager implements IWatchStoreVideo {

    private Context _context = null;
    /**
     * Fallback listener, used only when the per-call listener is null.
     */
    private IWatchStoreVideoListener mListener = null;

    public WatchStoreVideoManager(Context context) {
        _context = context;
    }

    @Override
    public void watchStoreVideo(long storeId, IWatchStoreVideoListener listener) {
        Uri.Builder builder = Uri.parse(Action.ACTION_APP_STORE_WATCHSTOREVIDEO).buildUpon();
        // The store id is sent as decimal text under assStoreId, for example 42 becomes
        // assStoreId=42.
        builder.appendQueryParameter("assStoreId", "" + storeId);

        String url = builder.toString();
        HttpUtil http = new HttpUtil();
        http.reqUrl(_context, url, new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData resp) {
                AssStore store = JsonUtil.toObject(resp.getData().toString(), AssStore.class);
                // Exactly one listener is notified. The per-call listener wins when non-null,
                // otherwise the registered one; if both are null the result is dropped.
                if (listener != null) {
                    listener.onWatchStoreVideoSuccess(store);
                } else if (mListener != null) {
                    mListener.onWatchStoreVideoSuccess(store);
                }
            }

            @Override
            public void responseFailure(int status, String strMsg) {
                // Failures follow the same priority as success, so a caller passing its own
                // listener never triggers the registered one.
                if (listener != null) {
                    listener.onWatchStoreVideoFailure(status, strMsg);
                } else if (mListener != null) {
                    mListener.onWatchStoreVideoFailure(status, strMsg);
                }
            }
        });
    }

    @Override
    public boolean addWatchStoreVideoListener(IWatchStoreVideoListener listener) {
        // A null listener clears the slot and returns false.
        mListener = listener;
        return mListener != null;
    }

    @Override
    public boolean removeWatchStoreVideoListener(IWatchStoreVideoListener listener) {
        // Any non-null argument clears the registered listener; null leaves it in place.
        if (listener == null) {
            return false;
        }
        this.mListener = null;
        return true;
    }
}
