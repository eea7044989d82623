/*
 * Logs a user in with a name, a password and a remember-me flag, and gives the session id plus
 * parsed login data to the one registered listener. login sends the three values as RequestParams,
 * with a fixed login address, through HttpUtil. On success the callback parses data.getData() into
 * LoginResponse and passes it on together with data.getjSessionId().
 */
package com.work.light.sale.manager;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.work.light.sale.data.LoginResponse;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.JsonUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.ILogin;
import com.work.light.sale.listener.ILoginListener;
import com.work.light.sale.logical.Action;

public class LoginManager implements ILogin {
    private Context _context;
    private ILoginListener mListener = null;

    public LoginManager(Context context) {
        _context = context;
    }

    @Override
    public void login(String userName, String password, String autoLogin) {
        RequestParams params = new RequestParams();
        params.put("username", userName);
        params.put("password", password);
        // The flag is sent as text under "rememberMe"; appending "" makes a null flag the string
        // "null".
        params.put("rememberMe", autoLogin + "");
        new HttpUtil().reqUrl(_context, Action.ACTION_LOGIN, params, new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData data) {

                // toString() is called on the payload before parsing, so a null payload throws
                // here before the listener is reached. The parse also runs when no listener is
                // set.
                LoginResponse response=JsonUtil.toObject(data.getData().toString(),LoginResponse.class);
                if (mListener != null) {
                    mListener.onLoginSuccess(data.getjSessionId(), response);
                }
            }

            @Override
            public void responseFailure(int code, String msg) {
                if (mListener != null) {
                    // Failures pass the server code and message through unchanged.
                    mListener.onLoginFailure(code, msg);
                }
            }
        });
    }

    @Override
    public boolean addLoginListener(ILoginListener listener) {
        mListener = listener;
        return mListener != null;
    }

    @Override
    public boolean removeLoginListener(ILoginListener listener) {
        if (listener == null) {
            return false;
        }
        // Clears the stored listener for any non-null argument.
        mListener = null;
        return true;
    }
}
