/*
 * Creates a topic from a name, coordinates, logo and content text sent as query parameters, then
 * reports success or failure to the single stored listener. Building the query is wrapped so that
 * any exception there is printed, and the request still goes out with whichever parameters were
 * already appended.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IAddTopic;
import com.work.light.sale.listener.IAddTopicListener;
import com.work.light.sale.logical.Action;

public class AddTopicManager implements IAddTopic {

    private IAddTopicListener mListener = null;

    private Context _context;

    public AddTopicManager(Context context) {
        _context = context;
    }

    @Override
    public void addTopic(String name, double lon, double lat, String logo, String content) {
        Uri uri = Uri.parse(Action.ACTION_TOPIC_ADD);
        Uri.Builder uriBuilder = uri.buildUpon();
        try {
            uriBuilder.appendQueryParameter("name", name);
            // Doubles become text with Java's default formatting, so 116.4 is sent as 116.4 but
            // 0.0001 is sent as 1.0E-4.
            uriBuilder.appendQueryParameter("lon", "" + lon);
            uriBuilder.appendQueryParameter("lat", "" + lat);
            // The logo argument is sent under the key topicLogo.
            uriBuilder.appendQueryParameter("topicLogo", logo);
            uriBuilder.appendQueryParameter("content", content);

        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtil httpUtil = new HttpUtil();
        httpUtil.reqUrl(_context, uriBuilder.toString(), new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData respJsonData) {
                if (mListener != null)
                    mListener.onAddTopicSuccess();
            }

            @Override
            public void responseFailure(int code, String msg) {
                if (mListener != null)
                    mListener.onAddTopicFailure(code, msg);
            }
        });
    }

    @Override
    public boolean addAddTopicListener(IAddTopicListener listener) {
        mListener = listener;
        return mListener != null;
    }

    @Override
    public boolean removeAddTopicListener(IAddTopicListener listener) {
        // Any non-null argument clears the listener, whichever instance it is.
        if (listener == null)
            return false;
        mListener = null;
        return true;
    }
}
