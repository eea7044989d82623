/*
 * Requests one page of topics from the unauthorized-topic endpoint. It reports the result to a
 * single registered IUnAuthTopicListener. pageNum and pageSize go out as query parameters. On
 * success the response's total and rows are packed into an UnAuthTopicData, with rows converted to
 * AssTopic objects. On failure the status and message are passed through unchanged.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.data.AssTopic;
import com.work.light.sale.data.UnAuthTopicData;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.JsonUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IUnAuthTopic;
import com.work.light.sale.listener.IUnAuthTopicListener;
import com.work.light.sale.logical.Action;

/**
 * 未授权话题列表
 */
public class UnAuthTopicManager implements IUnAuthTopic {

    private Context _context = null;
    /**
     * Single listener slot, replaced by each add and cleared by any non-null remove.
     */
    private IUnAuthTopicListener mListener = null;

    public UnAuthTopicManager(Context context) {
        _context = context;
    }

    @Override
    public void unAuthTopic(int pageNum, int pageSize) {
        Uri.Builder builder = Uri.parse(Action.ACTION_TOPIC_UNAUTHORIZEDTOPIC).buildUpon();
        // Both page values are sent as given, with no range check; for example pageNum 1 and
        // pageSize 20 become pageNum=1 and pageSize=20.
        builder.appendQueryParameter("pageNum", "" + pageNum);
        builder.appendQueryParameter("pageSize", "" + pageSize);

        String url = builder.toString();
        HttpUtil http = new HttpUtil();
        http.reqUrl(_context, url, new HttpUtil.MyResponse() {

            @Override
            public void responseSuccess(RespJsonData resp) {
                UnAuthTopicData data = new UnAuthTopicData();
                // Total comes from the response envelope itself, not from the rows, so it can
                // exceed the number of rows on this page.
                data.setTotal(resp.getTotal());
                data.setRows(JsonUtil.toObjectList(resp.getRows().toString(), AssTopic.class));

                // Without a listener the built page data is discarded.
                if (mListener != null) {
                    mListener.onUnAuthTopicSuccess(data);
                }
            }

            @Override
            public void responseFailure(int status, String strMsg) {
                if (mListener != null) {
                    mListener.onUnAuthTopicFailure(status, strMsg);
                }
            }
        });
    }

    @Override
    public boolean addUnAuthTopicListener(IUnAuthTopicListener listener) {
        // A null listener clears the slot and returns false.
        mListener = listener;
        return mListener != null;
    }

    @Override
    public boolean removeUnAuthTopicListener(IUnAuthTopicListener listener) {
        // Clears the held listener for any non-null argument, whether or not it is the one
        // registered.
        if (listener == null) {
            return false;
        }
        this.mListener = null;
        return true;
    }
}
