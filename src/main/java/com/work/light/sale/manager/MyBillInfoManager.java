/*
 * Fetches a bill summary for the current user and hands the parsed BillData to the one registered
 * listener. myBillInfo sends a fixed action address with no query parameters through HttpUtil. The
 * callback converts data.getData() to a string, parses it into BillData and forwards it, or
 * forwards the failure code and message.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.data.BillData;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.JsonUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IMyBillInfo;
import com.work.light.sale.listener.IMyBillInfoListener;
import com.work.light.sale.logical.Action;

public class MyBillInfoManager implements IMyBillInfo {

    private Context _context;
    private IMyBillInfoListener mListener = null;

    public MyBillInfoManager(Context context) {
        _context = context;
    }

    @Override
    public void myBillInfo() {
        Uri uri = Uri.parse(Action.ACTION_APP_MYASSUSEINFO);
        Uri.Builder build = uri.buildUpon();
        String url = build.toString();
        new HttpUtil().reqUrl(_context, url, new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData data) {
                // The payload is parsed even when no listener is set; a null payload throws at
                // toString().
                BillData bill = JsonUtil.toObject(data.getData().toString(), BillData.class);
                if (mListener != null) {
                    mListener.onMyBillInfoSuccess(bill);
                }
            }

            @Override
            public void responseFailure(int code, String msg) {
                if (mListener != null) {
                    mListener.onMyBillInfoFailure(code, msg);
                }
            }
        });
    }

    @Override
    public boolean addMyBillInfoListener(IMyBillInfoListener listener) {
        // Registering replaces the previous listener, so a second caller that registers here stops
        // the first from receiving results.
        mListener = listener;
        return mListener != null;
    }

    @Override
    public boolean removeMyBillInfoListener(IMyBillInfoListener listener) {
        if (listener == null) {
            return false;
        }
        // Clears the stored listener for any non-null argument.
        mListener = null;
        return true;
    }
}
