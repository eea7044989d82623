/*
 * Requests STS information for a file name from one of two server actions and turns the response
 * data into an STSData object for the listener. The flag form picks the action and reports through
 * mListener. The overload that takes a callback always uses the non-temporary action and sends the
 * raw response to the caller.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.data.STSData;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.JsonUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IStsInfo;
import com.work.light.sale.listener.IStsInfoListener;
import com.work.light.sale.logical.Action;

public class StsInfoManager implements IStsInfo {
    private Context _context;
    private IStsInfoListener mListener = null;

    public StsInfoManager(Context context) {
        _context = context;
    }

    @Override
    public void stsInfo(String filename, int flag) {
        Uri.Builder builder;
        // Only a flag of exactly 1 selects the temporary action. Any other value, such as 0 or 2,
        // selects ACTION_APP_OSS_STSINFO.
        if (1 == flag) {
            builder = Uri.parse(Action.ACTION_APP_OSS_TMPSTSINFO).buildUpon();
        } else {
            builder = Uri.parse(Action.ACTION_APP_OSS_STSINFO).buildUpon();
        }
        builder.appendQueryParameter("filename", filename);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.reqUrl(_context, builder.toString(), new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData resp) {
                // The data is converted to text and parsed before the listener check, so parsing
                // runs even when no listener is set.
                STSData stsData = JsonUtil.toObject(resp.getData().toString(), STSData.class);
                if (mListener != null) {
                    mListener.onStsInfoSuccess(stsData);
                }
            }

            @Override
            public void responseFailure(int errorCode, String errorMsg) {
                if (mListener != null) {
                    mListener.onStsInfoFailure(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * This overload has no flag and never uses the temporary action. The caller's callback
     * replaces the listener path entirely.
     */
    public void stsInfo(String filename, HttpUtil.MyResponse resp) {
        Uri.Builder builder = Uri.parse(Action.ACTION_APP_OSS_STSINFO).buildUpon();
        builder.appendQueryParameter("filename",filename);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.reqUrl(_context, builder.toString(), resp);
    }

    @Override
    public boolean addStsInfoListener(IStsInfoListener listener) {
        // Replaces any previous listener. A null argument returns false.
        mListener = listener;
        return mListener != null;
    }

    @Override
    public boolean removeStsInfoListener(IStsInfoListener listener) {
        // Clears the slot for any non-null argument, even a different listener.
        if (listener == null){
            return false;
        }else{
            mListener = null;
            return true;
        }
    }
}
