package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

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
        Uri uri = Uri.parse(Action.ACTION_LOGIN);
        Uri.Builder build = uri.buildUpon();
        build.appendQueryParameter("username", userName);
        build.appendQueryParameter("password", password);
        build.appendQueryParameter("rememberMe", autoLogin + "");
        String url = build.toString();
        new HttpUtil().reqUrl(_context, url, new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData data) {

                LoginResponse response=JsonUtil.toObject(data.getData().toString(),LoginResponse.class);
                if (mListener != null) {
                    mListener.onLoginSuccess(data.getjSessionId(), response);
                }
            }

            @Override
            public void responseFailure(int code, String msg) {
                if (mListener != null) {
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
        mListener = null;
        return true;
    }
}
