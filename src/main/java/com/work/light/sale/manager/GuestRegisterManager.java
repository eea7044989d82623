/*
 * Registers a guest account from a device identifier and a password, and hands the created user's
 * data to the one registered listener. guestRegister appends both values as query parameters to a
 * fixed action address and sends the request via HttpUtil. On success it parses data.getData()
 * into UserData before forwarding it; failures pass the code and message through unchanged.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.data.UserData;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.JsonUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IGuestRegister;
import com.work.light.sale.listener.IGuestRegisterListener;
import com.work.light.sale.logical.Action;

public class GuestRegisterManager implements IGuestRegister {
    private Context _context;
    private IGuestRegisterListener mListener = null;

    public GuestRegisterManager(Context context) {
        _context = context;
    }

    @Override
    public void guestRegister(String imei, String password) {

        Uri uri = Uri.parse(Action.ACTION_APP_GUESTREGISTER);
        Uri.Builder build = uri.buildUpon();
        // appendQueryParameter percent-encodes each value, so both values, the password included,
        // travel in the URL query string rather than a request body.
        build.appendQueryParameter("imei", imei);
        build.appendQueryParameter("password", password);
        String url = build.toString();
        new HttpUtil().reqUrl(_context, url, new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData data) {
                UserData userData = JsonUtil.toObject(data.getData(), UserData.class);
                // The parse above runs before this check, so it happens even when no listener is
                // set and the result is then dropped.
                if (mListener != null) {
                    mListener.onGuestRegisterSuccess(userData);
                }
            }

            @Override
            public void responseFailure(int code, String msg) {
                if (mListener != null) {
                    mListener.onGuestRegisterFailure(code, msg);
                }
            }
        });
    }

    @Override
    public boolean addGuestRegisterListener(IGuestRegisterListener listener) {
        mListener = listener;
        // Replaces any earlier listener; null clears it and returns false.
        return mListener!=null;
    }

    @Override
    public boolean removeGuestRegisterListener(IGuestRegisterListener listener) {
        if (listener == null) {
            return false;
        }
        mListener = null;
        return true;
    }
}
