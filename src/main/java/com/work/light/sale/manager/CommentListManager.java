/*
 * Fetches the ratings for one store, keyed by assStoreId, and maps the reply to a
 * SpaceCommentAllData. commentList builds the query URL and sends it through HttpUtil. A
 * caller-supplied MyResponse gets the raw reply. Without one, the internal callback parses the
 * data itself and hands the result to the single registered listener. That listener is read when
 * the reply arrives, not when the request is made.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.work.light.sale.data.SpaceCommentAllData;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.JsonUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.ICommentList;
import com.work.light.sale.listener.ICommentListListener;
import com.work.light.sale.logical.Action;

public class CommentListManager implements ICommentList {

    private ICommentListListener mListener = null;
    private Context _context = null;

    public CommentListManager(Context ct) {
        _context = ct;
    }

    @Override
    public void commentList(long assStoreId, HttpUtil.MyResponse response) {
        Uri.Builder uri = Uri.parse(Action.ACTION_APP_STORERATE_LIST).buildUpon();
        try {
            // The id goes as decimal text, so 7 becomes "assStoreId=7".
            uri.appendQueryParameter("assStoreId", assStoreId + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtil http = new HttpUtil();
        if (response != null) {
            // The caller's callback receives RespJsonData unparsed, and mListener is skipped.
            http.reqUrl(_context, uri.toString(), response);
        } else {
            http.reqUrl(_context, uri.toString(), new HttpUtil.MyResponse() {
                @Override
                public void responseSuccess(RespJsonData re) {
                    // The data is parsed with fastjson and written back out as a JSON string, so
                    // JsonUtil.toObject gets JSON text whatever form getData returns.
                    String stringData = JSONObject.parseObject(re.getData().toString()).toJSONString();
                    SpaceCommentAllData comment = JsonUtil.toObject(stringData, SpaceCommentAllData.class);

                    // Parsing runs before this check, so it still happens when no listener is
                    // registered.
                    if (mListener != null) {
                        mListener.onCommentListSuccess(comment);
                    }
                }

                @Override
                public void responseFailure(int errCode, String errMsg) {
                    if (mListener != null) {
                        mListener.onCommentListFailure(errCode, errMsg);
                    }
                }
            });
        }
    }

    @Override
    public boolean addCommentListListener(ICommentListListener listener) {
        // Replaces any earlier listener; passing null clears the slot and returns false.
        mListener = listener;

        return mListener != null;
    }

    @Override
    public boolean removeCommentListListener(ICommentListListener listener) {
        // Clears the slot for any non-null argument, without checking that it matches the current
        // listener.
        if(listener == null)
            return false;

        mListener = null;

        return true;
    }
}
