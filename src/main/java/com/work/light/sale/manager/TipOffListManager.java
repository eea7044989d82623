/*
 * Fetches the list of report types and hands it to one listener as ReportData objects. tipOffList
 * sends a plain request with no parameters. The success callback digs two levels into the response
 * data before parsing the array.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.work.light.sale.data.ReportData;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.ITipOffList;
import com.work.light.sale.listener.ITipOffListListener;
import com.work.light.sale.logical.Action;

import java.util.List;

public class TipOffListManager implements ITipOffList {
    private Context _context;
    private ITipOffListListener mListener = null;

    public TipOffListManager(Context context) {
        _context = context;
    }

    @Override
    public void tipOffList() {
        // No query parameters are appended, so every call requests the same URL.
        Uri.Builder builder = Uri.parse(Action.ACTION_APP_TIPOFFTYPELIST).buildUpon();
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.reqUrl(_context, builder.toString(), new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData resp) {
                // The data must hold a mainPage object that contains a list array. For data
                // {"mainPage":{"list":[{...},{...}]}}, the first step yields the mainPage text and
                // the second yields the two-element array text.
                String mainPage = JSONObject.parseObject(resp.getData().toString()).get("mainPage").toString();
                String listStr = JSONObject.parseObject(mainPage).get("list").toString();
                // Each array element is mapped to one ReportData, in server order.
                List<ReportData> list = JSONObject.parseArray(listStr, ReportData.class);
                if (mListener != null) {
                    mListener.onTipOffListSuccess(list);
                }
            }

            @Override
            public void responseFailure(int errorCode, String errorMsg) {
                if (mListener != null) {
                    mListener.onTipOffListFailure(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public boolean addTipOffListListener(ITipOffListListener listener) {
        // Replaces any previous listener and reports whether the new one is non-null.
        mListener = listener;
        return mListener != null;
    }

    @Override
    public boolean removeTipOffListListener(ITipOffListListener listener) {
        // Empties the slot for any non-null argument. Null returns false.
        if (listener == null) {
            return false;
        } else {
            mListener = null;
            return true;
        }
    }
}
