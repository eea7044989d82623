/*
 * Binds a guest account to a phone number and reports the outcome to the one registered listener.
 * guestBinding packs the phone number, password and validation code into RequestParams. It hands
 * them, together with a fixed action address, to the HttpUtil overload that takes parameters, so
 * the values do not go in the URL query string. The callback passes on the server message, or the
 * failure code and text.
 */
package com.work.light.sale.manager;

import android.content.Context;

import com.loopj.android.http.RequestParams;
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
        RequestParams params = new RequestParams();
        // These keys are what the server receives; renaming one here changes the request.
        params.put("phonenum", phoneNum);
        params.put("password", password);
        params.put("validateCode", validateCode);
        new HttpUtil().reqUrl(_context, Action.ACTION_APP_GUESTBINDINGPHONENUMBER, params, new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData data) {
                if (mListener != null) {
                    // The message is dropped when no listener is registered at response time.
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
        // Clears whatever listener is stored, even when a different one is passed.
        mListener = null;
        return true;
    }
}
