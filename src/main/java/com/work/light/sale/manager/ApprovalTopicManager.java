/*
 * Approves or rejects topics in one request, with the ids carried as a single caller-built string
 * and the decision as a boolean flag. The single stored listener hears only of success, or gets
 * the failure code and message; nothing from the response body is forwarded.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IApprovalTopic;
import com.work.light.sale.listener.IApprovalTopicListener;
import com.work.light.sale.logical.Action;

public class ApprovalTopicManager implements IApprovalTopic {

    private IApprovalTopicListener mListener = null;

    private Context _context;

    public ApprovalTopicManager(Context context) {
        _context = context;
    }

    @Override
    public void approvalTopic(String assTopicIdList, boolean agreed) {
        Uri uri = Uri.parse(Action.ACTION_TOPIC_APPRO);
        Uri.Builder uriBuilder = uri.buildUpon();
        try {
            // The id list is sent exactly as the caller formatted it; no splitting or joining
            // happens here.
            uriBuilder.appendQueryParameter("assTopicIdList", assTopicIdList);
            // String.valueOf turns the flag into true or false, so a rejection is sent as
            // agreed=false.
            uriBuilder.appendQueryParameter("agreed", String.valueOf(agreed));

        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtil httpUtil = new HttpUtil();
        httpUtil.reqUrl(_context, uriBuilder.toString(), new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData respJsonData) {
                if (mListener != null)
                    mListener.onApprovalTopicSuccess();
            }

            @Override
            public void responseFailure(int code, String msg) {
                if (mListener != null)
                    mListener.onApprovalTopicFailure(code, msg);
            }
        });
    }

    @Override
    public boolean addApprovalTopicListener(IApprovalTopicListener listener) {
        // Replaces any earlier listener; returns false for null.
        mListener = listener;
        return mListener != null;
    }

    @Override
    public boolean removeApprovalTopicListener(IApprovalTopicListener listener) {
        // A null argument is refused and the stored listener is kept.
        if (listener == null)
            return false;
        mListener = null;
        return true;
    }
}
