/*
 * Fetches user data for the given csFlag and maps the reply to one UserInfoObj for the single
 * registered listener. getCustomerList adds the flag to the query string and always uses its own
 * MyResponse. That callback parses the data first and then checks mListener. The listener is read
 * when the reply arrives, so whoever is registered at that moment receives the object.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.data.UserInfoObj;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.JsonUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IGetCustomerList;
import com.work.light.sale.listener.IGetCustomerListListener;
import com.work.light.sale.logical.Action;

public class GetCustomerListManager implements IGetCustomerList {

    private IGetCustomerListListener mListener = null;
    private Context _context = null;

    public GetCustomerListManager(Context ct) {
        _context = ct;
    }

    @Override
    public void getCustomerList(String csFlag) {
        Uri.Builder uri = Uri.parse(Action.ACTION_APP_USER_ANONLIST).buildUpon();
        // The flag is sent as given, percent-encoded by the builder.
        uri.appendQueryParameter("csFlag", csFlag);

        HttpUtil http = new HttpUtil();
        http.reqUrl(_context, uri.toString(), new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData re) {
                // getData is mapped directly into a single UserInfoObj, not a list. The parsing
                // runs even when no listener is registered.
                UserInfoObj userInfo = JsonUtil.toObject(re.getData(), UserInfoObj.class);
                if (mListener != null) {
                    mListener.onGetCustomerListSuccess(userInfo);
                }
            }

            @Override
            public void responseFailure(int errCode, String errMsg) {
                // Failure forwards the error code and message unchanged.
                if (mListener != null) {
                    mListener.onGetCustomerListFailure(errCode, errMsg);
                }
            }
        });
    }

    @Override
    public boolean addGetCustomerListListener(IGetCustomerListListener listener) {
        // Replaces any earlier listener; passing null clears it and returns false.
        mListener = listener;

        return mListener != null;
    }

    @Override
    public boolean removeGetCustomerListListener(IGetCustomerListListener listener) {
        // Clears the slot for any non-null argument, without comparing it to the registered
        // listener.
        if(listener == null)
            return false;

        mListener = null;

        return true;
    }
}
