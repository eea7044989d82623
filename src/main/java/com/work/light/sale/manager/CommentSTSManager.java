/*
 * Asks the server for STSData entries for a set of file names given as one string, and maps the
 * reply to a list. commentSts adds that string to the action URL and sends it through HttpUtil. A
 * caller-supplied MyResponse gets the raw reply. Otherwise the internal callback builds the list
 * and passes it to the single registered listener, read when the reply arrives.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.data.STSData;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.JsonUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.ICommentSts;
import com.work.light.sale.listener.ICommentStsListener;
import com.work.light.sale.logical.Action;

import java.util.List;

public class CommentSTSManager implements ICommentSts {

    private ICommentStsListener mListener = null;
    private Context _context = null;

    public CommentSTSManager(Context ct) {
        _context = ct;
    }

    @Override
    public void commentSts(String filenameList, HttpUtil.MyResponse response) {
        Uri.Builder uri = Uri.parse(Action.ACTION_APP_STORERATE_STSINFOLIST).buildUpon();
        try {
            // The whole string is one parameter value, percent-encoded by the builder; it is not
            // split into names here.
            uri.appendQueryParameter("filenameList", filenameList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtil http = new HttpUtil();
        if (response != null) {
            // With a caller callback, no list is built and the registered listener is not
            // notified.
            http.reqUrl(_context, uri.toString(), response);
        } else {
            http.reqUrl(_context, uri.toString(), new HttpUtil.MyResponse() {
                @Override
                public void responseSuccess(RespJsonData re) {
                    // The data is turned to text and mapped as a JSON array, one STSData per
                    // element.
                    List<STSData> stsList = JsonUtil.toObjectList(re.getData().toString(), STSData.class);

                    // The list is built before this check, so the parsing work happens even with
                    // no listener.
                    if (mListener != null) {
                        mListener.onCommentStsSuccess(stsList);
                    }
                }

                @Override
                public void responseFailure(int errCode, String errMsg) {
                    if (mListener != null) {
                        mListener.onCommentStsFailure(errCode, errMsg);
                    }
                }
            });
        }
    }

    @Override
    public boolean addCommentStsListener(ICommentStsListener listener) {
        // Replaces any earlier listener; passing null empties the slot and returns false.
        mListener = listener;

        return mListener != null;
    }

    @Override
    public boolean removeCommentStsListener(ICommentStsListener listener) {
        // Any non-null argument clears the slot, whether or not it is the registered one.
        if(listener == null)
            return false;

        mListener = null;

        return true;
    }
}
