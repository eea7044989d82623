/*
 * Logs a user in with a phone number and verification code sent as request parameters rather than
 * in the URL, and turns the response data into a UserData object for the stored listener. Failures
 * pass the code and message through unchanged.
 */
package com.work.light.sale.manager;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.work.light.sale.data.UserData;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.JsonUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.ICaptchaLogin;
import com.work.light.sale.listener.ICaptchaLoginListener;
import com.work.light.sale.logical.Action;

public class CaptchaLoginManager implements ICaptchaLogin {

    private ICaptchaLoginListener mListener = null;

    private Context _context;

    public CaptchaLoginManager(Context context) {
        _context = context;
    }

    @Override
    public void captchaLogin(String phonenum, String validateCode) {
        // Unlike the managers that use query strings, this one puts the parameters in a
        // RequestParams object that HttpUtil receives separately from the URL.
        RequestParams params = new RequestParams();
        // Any exception while adding is printed, and the request is still sent with what was
        // added.
        try {
            params.put("phonenum", phonenum);
            params.put("validateCode", validateCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtil httpUtil = new HttpUtil();
        httpUtil.reqUrl(_context, Action.ACTION_APP_CAPTCHALOGIN, params, new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData respJsonData) {
                // The conversion runs before the listener check, so it happens even when no
                // listener is registered, and whatever JsonUtil returns is handed over with no
                // further checks.
                UserData authInfo = JsonUtil.toObject(respJsonData.getData(), UserData.class);
                if (mListener != null) mListener.onCaptchaLoginSuccess(authInfo);
            }

            @Override
            public void responseFailure(int code, String msg) {
                if (mListener != null) mListener.onCaptchaLoginFailure(code, msg);
            }
        });
    }

    @Override
    public boolean addCaptchaLoginListener(ICaptchaLoginListener listener) {
        // Only one listener is kept; returns true when a non-null one is set.
        mListener = listener;
        return mListener != null;
    }

    @Override
    public boolean removeCaptchaLoginListener(ICaptchaLoginListener listener) {
        if (listener == null)
            return false;
        mListener = null;
        return true;
    }
}
