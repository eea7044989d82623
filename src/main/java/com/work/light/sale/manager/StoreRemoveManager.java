/*
 * Asks the server to remove stores named by an ids string. A caller can pass its own response
 * callback, or leave it null so the result goes to the registered listener. storeRemove builds the
 * query URL and calls HttpUtil.reqUrl once, down one of those two paths.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IStoreRemove;
import com.work.light.sale.listener.IStoreRemoveListener;
import com.work.light.sale.logical.Action;

public class StoreRemoveManager implements IStoreRemove {
    private Context _context;
    private IStoreRemoveListener mListener = null;

    public StoreRemoveManager(Context context) {
        _context = context;
    }

    @Override
    public void storeRemove(String ids, HttpUtil.MyResponse resp) {
        Uri.Builder builder = Uri.parse(Action.ACTION_APP_STORE_REMOVE).buildUpon();
        // The ids text is passed as given and encoded by the builder. Its format is not checked
        // here.
        builder.appendQueryParameter("ids", ids);

        HttpUtil httpUtil = new HttpUtil();

        // When the caller supplies a callback, that callback gets the result and the registered
        // listener hears nothing for this request.
        if (resp != null){
            httpUtil.reqUrl(_context, builder.toString(), resp);
        }else {
            httpUtil.reqUrl(_context, builder.toString(), new HttpUtil.MyResponse() {
                @Override
                public void responseSuccess(RespJsonData resp) {
                    if (mListener != null) {
                        mListener.onStoreRemoveSuccess(resp.getMsg());
                    }
                }

                @Override
                public void responseFailure(int errorCode, String errorMsg) {
                    if (mListener != null) {
                        mListener.onStoreRemoveFailure(errorCode, errorMsg);
                    }
                }
            });
        }

    }

    @Override
    public boolean addStoreRemoveListener(IStoreRemoveListener listener) {
        // Keeps only the latest listener and returns whether it is non-null.
        mListener = listener;
        return mListener != null;
    }

    @Override
    public boolean removeStoreRemoveListener(IStoreRemoveListener listener) {
        // Clears the slot for any non-null argument, whichever listener it is.
        if (listener == null) {
            return false;
        } else {
            mListener = null;
            return true;
        }
    }
}
