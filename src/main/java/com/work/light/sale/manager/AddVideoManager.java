/*
 * Submits a video entry whose titles, image references and lightning settings all arrive as
 * ready-made strings and go straight into the query with no conversion or checks. On success the
 * stored listener receives the server's message text from the response; on failure it gets the
 * code and message from HttpUtil.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IAddVideo;
import com.work.light.sale.listener.IAddVideoListener;
import com.work.light.sale.logical.Action;

public class AddVideoManager implements IAddVideo {

    private IAddVideoListener mListener = null;

    private Context _context;

    public AddVideoManager(Context context) {
        _context = context;
    }

    @Override
    public void addVideo(String mainTitle, String subTitle, String mainImage, String subImage, String lightningEnable, String lightningCoin, String shareProportion) {
        Uri uri = Uri.parse(Action.ACTION_WB_STORE_ADDVIDEO);
        Uri.Builder uriBuilder = uri.buildUpon();
        // Seven parameters, each keyed exactly by its argument name; Uri.Builder percent-encodes
        // the values, so a title with spaces or non-ASCII characters is sent encoded.
        uriBuilder.appendQueryParameter("mainTitle", mainTitle);
        uriBuilder.appendQueryParameter("subTitle", subTitle);
        uriBuilder.appendQueryParameter("mainImage", mainImage);
        uriBuilder.appendQueryParameter("subImage", subImage);
        uriBuilder.appendQueryParameter("lightningEnable", lightningEnable);
        uriBuilder.appendQueryParameter("lightningCoin", lightningCoin);
        uriBuilder.appendQueryParameter("shareProportion", shareProportion);

        HttpUtil httpUtil = new HttpUtil();
        httpUtil.reqUrl(_context, uriBuilder.toString(), new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData respJsonData) {
                // Unlike most of the other managers, success passes on respJsonData's message
                // instead of a fixed value or nothing.
                if (mListener != null)
                    mListener.onAddVideoSuccess(respJsonData.getMsg());
            }

            @Override
            public void responseFailure(int code, String msg) {
                if (mListener != null)
                    mListener.onAddVideoFailure(code, msg);

            }
        });
    }

    @Override
    public boolean addAddVideoListener(IAddVideoListener listener) {
        // One listener at a time; a later add replaces it.
        mListener = listener;
        return mListener != null;
    }

    @Override
    public boolean removeAddVideoListener(IAddVideoListener listener) {
        if (listener == null)
            return false;
        mListener = null;
        return true;
    }
}
