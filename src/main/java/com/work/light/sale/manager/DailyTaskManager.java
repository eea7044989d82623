/*
 * Reports a daily task of a given type to the server. The result goes to the single registered
 * listener. There is no caller-supplied callback here: dailyTask always uses its own MyResponse.
 * That callback reads mListener when the reply arrives, so the listener set at that moment is the
 * one that gets told.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IDailyTask;
import com.work.light.sale.listener.IDailyTaskListener;
import com.work.light.sale.logical.Action;

public class DailyTaskManager implements IDailyTask {

    private IDailyTaskListener mListener = null;
    private Context _context = null;

    public DailyTaskManager(Context ct) {
        _context = ct;
    }

    @Override
    public void dailyTask(int taskType) {
        Uri.Builder uri = Uri.parse(Action.ACTION_DAILYTASK).buildUpon();
        try {
            // The int becomes decimal text, so a type of 2 is sent as "taskType=2".
            uri.appendQueryParameter("taskType", taskType + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtil http = new HttpUtil();
        http.reqUrl(_context, uri.toString(), new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData re) {
                if (mListener != null) {
                    // Only the reply's message is passed on; any data is ignored.
                    mListener.onDailyTaskSuccess(re.getMsg());
                }
            }

            @Override
            public void responseFailure(int errCode, String errMsg) {
                if (mListener != null) {
                    mListener.onDailyTaskFailure(errCode, errMsg);
                }
            }
        });
    }

    @Override
    public boolean addDailyTaskListener(IDailyTaskListener listener) {
        // Replaces the earlier listener; passing null clears it and returns false.
        mListener = listener;

        return mListener != null;
    }

    @Override
    public boolean removeDailyTaskListener(IDailyTaskListener listener) {
        // Any non-null argument clears the slot, even a listener that was never added.
        if(listener == null)
            return false;

        mListener = null;

        return true;
    }
}
