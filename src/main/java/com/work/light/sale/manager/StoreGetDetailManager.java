/*
 * Fetches one store's details by id. The reply's data part is parsed into an AssStore with
 * JsonUtil and handed to one IStoreGetDetailListener. Errors from HttpUtil are passed on
 * unchanged.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.data.AssStore;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.JsonUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IStoreGetDetail;
import com.work.light.sale.listener.IStoreGetDetailListener;
import com.work.light.sale.logical.Action;

public class StoreGetDetailManager implements IStoreGetDetail {
    private Context _context;
    private IStoreGetDetailListener mListener = null;

    public StoreGetDetailManager(Context context) {
        _context = context;
    }

    @Override
    public void storeGetDetail(long assStoreId){
        Uri.Builder builder = Uri.parse(Action.ACTION_STORE_GETDETAIL).buildUpon();
        // A store id of 9 produces the query assStoreId=9 on the detail action URL.
        builder.appendQueryParameter("assStoreId", ""+assStoreId);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.reqUrl(_context, builder.toString(), new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData respJsonData) {
                // The data part is converted to a string and parsed before the listener is
                // checked, so parsing takes place even when nobody is listening.
                AssStore assStore = JsonUtil.toObject(respJsonData.getData().toString(), AssStore.class);
                if (mListener != null) {
                    // The listener receives whatever JsonUtil returned, without a null check here.
                    mListener.onStoreGetDetailSuccess(assStore);
                }
            }

            @Override
            public void responseFailure(int errorCode, String msg) {
                if (mListener != null) {
                    mListener.onStoreGetDetailFailure(errorCode, msg);
                }
            }
        });
    }

    @Override
    public boolean addStoreGetDetailListener(IStoreGetDetailListener listener){
        // Overwrites any previous listener, and returns false when given null.
        this.mListener = listener;
        return this.mListener != null;
    }

    @Override
    public boolean removeStoreGetDetailListener(IStoreGetDetailListener listener){
        // A null argument is ignored; any other argument empties the slot.
        if (listener == null) {
            return false;
        }
        this.mListener = null;
        return true;
    }
}
