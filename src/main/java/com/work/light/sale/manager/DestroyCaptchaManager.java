/*
 * Sends a request with no parameters to the captcha-destroy action and reports the result to the
 * single registered listener. destroyCaptcha always uses its own MyResponse, which reads mListener
 * when the reply arrives. So a listener added or removed after the call still decides who hears
 * the outcome.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IDestroyCaptcha;
import com.work.light.sale.listener.IDestroyCaptchaListener;
import com.work.light.sale.logical.Action;

public class DestroyCaptchaManager implements IDestroyCaptcha {

    private IDestroyCaptchaListener mListener = null;
    private Context _context = null;

    public DestroyCaptchaManager(Context ct) {
        _context = ct;
    }

    @Override
    public void destroyCaptcha() {
        // Nothing is appended, so the URL is the action address as it was parsed.
        Uri.Builder uri = Uri.parse(Action.ACTION_APP_DESTROYCAPTCHA).buildUpon();
        HttpUtil http = new HttpUtil();
        http.reqUrl(_context, uri.toString(), new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData re) {
                if (mListener != null) {
                    // Success passes only the reply's message.
                    mListener.onDestroyCaptchaSuccess(re.getMsg());
                }
            }

            @Override
            public void responseFailure(int errCode, String errMsg) {
                if (mListener != null) {
                    mListener.onDestroyCaptchaFailure(errCode, errMsg);
                }
            }
        });
    }

    @Override
    public boolean addDestroyCaptchaListener(IDestroyCaptchaListener listener) {
        // Replaces any earlier listener; passing null clears it and returns false.
        mListener = listener;

        return mListener != null;
    }

    @Override
    public boolean removeDestroyCaptchaListener(IDestroyCaptchaListener listener) {
        // Clears the slot for any non-null argument, without comparing it to the registered
        // listener.
        if(listener == null)
            return false;

        mListener = null;

        return true;
    }
}
