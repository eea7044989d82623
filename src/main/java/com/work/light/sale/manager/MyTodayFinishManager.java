/*
 * Fetches the daily tasks the user has finished today and passes them, as a list of AssDailyTask,
 * to the one registered listener. myTodayFinish sends a fixed action address without query
 * parameters through HttpUtil. On success the payload is converted to a string and parsed as a
 * JSON list; on failure the code and message pass through unchanged.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.data.AssDailyTask;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.JsonUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IMyTodayFinish;
import com.work.light.sale.listener.IMyTodayFinishListener;
import com.work.light.sale.logical.Action;

import java.util.List;

public class MyTodayFinishManager implements IMyTodayFinish {

    private Context _context;
    private IMyTodayFinishListener mListener = null;

    public MyTodayFinishManager(Context context) {
        _context = context;
    }

    @Override
    public void myTodayFinish() {
        Uri uri = Uri.parse(Action.ACTION_APP_DAILYTASK_MYTODAYFINISH);
        Uri.Builder build = uri.buildUpon();
        String url = build.toString();
        new HttpUtil().reqUrl(_context, url, new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData data) {
                // toObjectList reads the payload as an array, one AssDailyTask per element. A null
                // payload throws at toString() before any listener is told.
                List<AssDailyTask> response=JsonUtil.toObjectList(data.getData().toString(),AssDailyTask.class);
                if (mListener != null) {
                    mListener.onMyTodayFinishSuccess(response);
                }
            }

            @Override
            public void responseFailure(int code, String msg) {
                if (mListener != null) {
                    // The failure is dropped when no listener is registered at response time.
                    mListener.onMyTodayFinishFailure(code, msg);
                }
            }
        });
    }

    @Override
    public boolean addMyTodayFinishListener(IMyTodayFinishListener listener) {
        // Only one listener is kept; setting null clears it and returns false.
        mListener = listener;
        return mListener != null;
    }

    @Override
    public boolean removeMyTodayFinishListener(IMyTodayFinishListener listener) {
        if (listener == null) {
            return false;
        }
        // Any non-null argument clears the stored listener, whether or not it matches.
        mListener = null;
        return true;
    }
}
