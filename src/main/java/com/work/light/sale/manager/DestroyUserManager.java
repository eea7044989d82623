/*
 * Sends a validation code to the user-destroy action and reports the outcome to the single
 * registered listener. Unlike the URL-based managers, it passes the code as RequestParams to an
 * HttpUtil overload, not as a query string. destroyUser always uses its own MyResponse, which
 * reads mListener when the reply arrives.
 */
package com.work.light.sale.manager;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IDestroyUser;
import com.work.light.sale.listener.IDestroyUserListener;
import com.work.light.sale.logical.Action;

public class DestroyUserManager implements IDestroyUser {

    private IDestroyUserListener mListener = null;
    private Context _context = null;

    public DestroyUserManager(Context ct) {
        _context = ct;
    }

    @Override
    public void destroyUser(String validateCode) {
        RequestParams params = new RequestParams();
        // The code is sent as given, percent-encoded in the form body.
        params.put("validateCode", validateCode);

        HttpUtil http = new HttpUtil();
        http.reqUrl(_context, Action.ACTION_APP_DESTROYUSER, params, new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData re) {
                if (mListener != null) {
                    // Success carries nothing from the reply, not even its message.
                    mListener.onDestroyUserSuccess();
                }
            }

            @Override
            public void responseFailure(int errCode, String errMsg) {
                if (mListener != null) {
                    // Failure passes the error code and message through unchanged.
                    mListener.onDestroyUserFailure(errCode, errMsg);
                }
            }
        });
    }

    @Override
    public boolean addDestroyUserListener(IDestroyUserListener listener) {
        // Replaces the earlier listener; passing null empties the slot and returns false.
        mListener = listener;

        return mListener != null;
    }

    @Override
    public boolean removeDestroyUserListener(IDestroyUserListener listener) {
        // Any non-null argument clears the slot, whether or not it matches the current listener.
        if(listener == null)
            return false;

        mListener = null;

        return true;
    }
}
