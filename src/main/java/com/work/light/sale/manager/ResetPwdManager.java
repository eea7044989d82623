/*
 * Sends a password reset for a login name, with a validation code and the new password, through
 * HttpUtil, and passes the outcome to one IResetPwdListener. The request is sent whether or not a
 * listener is set, so a reply that comes back while the slot is empty is dropped.
 */
package com.work.light.sale.manager;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IResetPwd;
import com.work.light.sale.listener.IResetPwdListener;
import com.work.light.sale.logical.Action;

public class ResetPwdManager implements IResetPwd {
    private Context _context;
    private IResetPwdListener mListener = null;

    public ResetPwdManager(Context context) {
        _context = context;
    }

    @Override
    public void resetPwd(String validateCode, String loginName, String password){
        RequestParams params = new RequestParams();
        // The three values are sent as request parameters, not as query text on the action URL.
        params.put("validateCode", validateCode);
        params.put("loginName", loginName);
        params.put("password", password);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.reqUrl(_context, Action.ACTION_APP_USER_RESETPWD, params, new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData respJsonData) {
                // The listener field is checked at reply time, which lets the caller detach before
                // the reply arrives.
                if (mListener != null) {
                    // Only the message text from the reply is passed on.
                    mListener.onResetPwdSuccess(respJsonData.getMsg());
                }
            }

            @Override
            public void responseFailure(int errorCode, String msg) {
                if (mListener != null) {
                    mListener.onResetPwdFailure(errorCode, msg);
                }
            }
        });
    }

    @Override
    public boolean addResetPwdListener(IResetPwdListener listener){
        // Overwrites the previous listener; returns whether a non-null one is now held.
        this.mListener = listener;
        return this.mListener != null;
    }

    @Override
    public boolean removeResetPwdListener(IResetPwdListener listener){
        // Clears the slot for any non-null argument, whether or not it matches the current
        // listener.
        if (listener == null) {
            return false;
        }
        this.mListener = null;
        return true;
    }
}
