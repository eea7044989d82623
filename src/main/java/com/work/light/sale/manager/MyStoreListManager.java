/*
 * Requests the user's store list from a fixed action address and notifies the one registered
 * listener when the call ends. myStoreList sends the address with no query parameters through
 * HttpUtil. On success the response data is not read, so the listener learns only that the call
 * succeeded; a failure passes the code and message through.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IMyStoreList;
import com.work.light.sale.listener.IMyStoreListListener;
import com.work.light.sale.logical.Action;

public class MyStoreListManager implements IMyStoreList {

    private Context _context;
    private IMyStoreListListener mListener = null;

    public MyStoreListManager(Context context) {
        _context = context;
    }

    @Override
    public void myStoreList() {
        Uri uri = Uri.parse(Action.ACTION_STORE_LISTMY);
        Uri.Builder build = uri.buildUpon();
        String url = build.toString();
        new HttpUtil().reqUrl(_context, url, new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData data) {
                // With no listener registered, the outcome is dropped.
                if (mListener != null) {
                    mListener.onMyStoreListSuccess();
                }
            }

            @Override
            public void responseFailure(int code, String msg) {
                if (mListener != null) {
                    mListener.onMyStoreListFailure(code, msg);
                }
            }
        });
    }

    @Override
    public boolean addMyStoreListListener(IMyStoreListListener listener) {
        mListener = listener;
        // Replaces any earlier listener; null clears it and returns false.
        return mListener != null;
    }

    @Override
    public boolean removeMyStoreListListener(IMyStoreListListener listener) {
        if (listener == null) {
            return false;
        }
        // Any non-null argument clears the stored listener, whether or not it matches.
        mListener = null;
        return true;
    }
}
