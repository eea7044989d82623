/*
 * Requests an SMS captcha for a phone number and reports the result to the single registered
 * listener. getAuthCode adds the number to the query string and always uses its own MyResponse.
 * That callback reads mListener when the reply arrives, so adding or removing a listener after the
 * call changes who hears the result.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IGetAuthCode;
import com.work.light.sale.listener.IGetAuthCodeListener;
import com.work.light.sale.logical.Action;

public class GetAuthCodeManager implements IGetAuthCode {

    private IGetAuthCodeListener mListener = null;
    private Context _context = null;

    public GetAuthCodeManager(Context ct) {
        _context = ct;
    }

    @Override
    public void getAuthCode(String phonenum) {
        Uri.Builder uri = Uri.parse(Action.ACTION_CAPTCHASMS).buildUpon();
        // The number is sent as given; the builder percent-encodes characters such as a leading
        // plus sign.
        uri.appendQueryParameter("phonenum", phonenum);
        HttpUtil http = new HttpUtil();
        http.reqUrl(_context, uri.toString(), new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData re) {
                if (mListener != null) {
                    // Success passes only the reply's message.
                    mListener.onGetAuthCodeSuccess(re.getMsg());
                }
            }

            @Override
            public void responseFailure(int errCode, String errMsg) {
                if (mListener != null) {
                    mListener.onGetAuthCodeFailure(errCode, errMsg);
                }
            }
        });
    }

    @Override
    public boolean addGetAuthCodeListener(IGetAuthCodeListener listener) {
        // Replaces the earlier listener; passing null empties the slot and returns false.
        mListener = listener;

        return mListener != null;
    }

    @Override
    public boolean removeGetAuthCodeListener(IGetAuthCodeListener listener) {
        // Any non-null argument clears the slot, even one that was never added.
        if(listener == null)
            return false;

        mListener = null;

        return true;
    }
}
