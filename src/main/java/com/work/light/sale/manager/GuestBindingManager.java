package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IGuestBinding;
import com.work.light.sale.listener.IGuestBindingListener;
import com.work.light.sale.logical.Action;

public class GuestBindingManager implements IGuestBinding {

    private Context _context;
    private IGuestBindingListener mListener = null;

    public GuestBindingManager(Context context) {
        _context = context;
    }

    @Override
    public void guestBinding(String phoneNum, String password, String validateCode) {
        Uri uri = Uri.parse(Action.ACTION_APP_GUESTBINDINGPHONENUMBER);
        Uri.Builder build = uri.buildUpon();
        build.appendQueryParameter("phonenum", phoneNum);
        build.appendQueryParameter("password", password);
        build.appendQueryParameter("validateCode", validateCode);
        String url = build.toString();
        new HttpUtil().reqUrl(_context, url, new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData data) {
                if (mListener != null) {
                    mListener.onGuestBindingSuccess(data.getMsg());
                }
            }

            @Override
            public void responseFailure(int code, String msg) {
                if (mListener != null) {
                    mListener.onGuestBindingFailure(code, msg);
                }
            }
        });
    }

    @Override
    public boolean addGuestBindingListener(IGuestBindingListener listener) {
        mListener = listener;
        return mListener != null;
    }

    @Override
    public boolean removeGuestBindingListener(IGuestBindingListener listener) {
        if (listener == null) {
            return false;
        }
        mListener = null;
        return true;
    }
}
