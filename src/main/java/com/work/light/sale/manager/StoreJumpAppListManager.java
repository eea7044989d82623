/*
 * Loads a list of jump-app configuration entries with a parameterless request. The reply's data
 * part is parsed into a List of JumpAppData with JsonUtil.toObjectList and passed to one
 * IStoreJumpAppListListener. Failures pass the HttpUtil error code and message straight through.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.data.JumpAppData;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.JsonUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IStoreJumpAppList;
import com.work.light.sale.listener.IStoreJumpAppListListener;
import com.work.light.sale.logical.Action;

import java.util.List;

public class StoreJumpAppListManager implements IStoreJumpAppList {
    private Context _context;
    private IStoreJumpAppListListener mListener = null;

    public StoreJumpAppListManager(Context context) {
        _context = context;
    }

    @Override
    public void storeJumpAppList(){
        // The request has no query parameters, so every call fetches the same list.
        Uri.Builder builder = Uri.parse(Action.ACTION_STORE_LISTJUMPAPPCONF).buildUpon();
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.reqUrl(_context, builder.toString(), new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData respJsonData) {
                // Parsing runs before the listener check, and the list goes to the listener as
                // JsonUtil returns it.
                List<JumpAppData> listData = JsonUtil.toObjectList(respJsonData.getData().toString(), JumpAppData.class);
                if (mListener != null) {
                    mListener.onStoreJumpAppListSuccess(listData);
                }
            }

            @Override
            public void responseFailure(int errorCode, String msg) {
                if (mListener != null) {
                    // The failure path gives only the code and message, with no partial list.
                    mListener.onStoreJumpAppListFailure(errorCode, msg);
                }
            }
        });
    }

    @Override
    public boolean addStoreJumpAppListListener(IStoreJumpAppListListener listener){
        // Only one listener is kept, and adding replaces it.
        this.mListener = listener;
        return this.mListener != null;
    }

    @Override
    public boolean removeStoreJumpAppListListener(IStoreJumpAppListListener listener){
        // Null returns false and leaves the slot as it is, while any other value clears it.
        if (listener == null) {
            return false;
        }
        this.mListener = null;
        return true;
    }
}
