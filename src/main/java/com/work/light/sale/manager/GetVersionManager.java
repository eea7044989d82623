/*
 * Asks the server for the Android app's version record and passes the parsed AppVersion to the one
 * registered listener. getVersion adds an appType query parameter to a fixed action address and
 * sends the request through HttpUtil. The callback forwards success or failure to mListener, or
 * drops the result when no listener is set at the moment the response arrives.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.data.AppVersion;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.JsonUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IGetVersion;
import com.work.light.sale.listener.IGetVersionListener;
import com.work.light.sale.logical.Action;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GetVersionManager implements IGetVersion {

    private Context mContext;
    private IGetVersionListener mListener = null;

    public GetVersionManager(Context context) {
        mContext = context;
    }

    @Override
    public void getVersion() {
        Uri versionUrlUri = Uri.parse(Action.ACTION_GET_VERSION);
        Uri.Builder builder = versionUrlUri.buildUpon();
        try {
            // URLEncoder leaves "android" unchanged, and appendQueryParameter encodes the value
            // itself. Every Java platform must support UTF-8, so the catch is not reached in
            // practice.
            builder.appendQueryParameter("appType", URLEncoder.encode("android", "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        new HttpUtil().reqUrl(mContext, builder.toString(), new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData data) {
            AppVersion appVersion = JsonUtil.toObject(data.getData(), AppVersion.class);
            if (mListener != null) {
                mListener.onGetVersionSuccess(appVersion);
            }
            }

            @Override
            public void responseFailure(int code, String msg) {
                if (mListener != null) {
                    mListener.onGetVersionFailure(code, msg);
                }
            }
        });
    }

    @Override
    public boolean addGetVersionListener(IGetVersionListener listener) {
        // Replaces any earlier listener; passing null clears it and returns false.
        mListener = listener;
        return mListener != null;
    }

    @Override
    public boolean removeGetVersionListener(IGetVersionListener listener) {
        if (listener == null) {
            return false;
        }
        // Clears the listener even when the argument differs from the stored one; only a null
        // argument leaves it in place.
        mListener = null;
        return true;
    }
}
