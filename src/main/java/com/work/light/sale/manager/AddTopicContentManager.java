/*
 * Posts a text or voice content item either under a topic or under a store, choosing the endpoint
 * and the id parameter from the request's status field, then reports to one stored listener. The
 * two send methods build identical queries and share the same callbacks; they differ only in the
 * endpoint used when status is 1. Optional fields are sent only when present, so the server sees
 * no voiceDuration or virtualReturnType key at all rather than an empty one.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.data.AddContentReq;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IAddTopicContent;
import com.work.light.sale.listener.IAddTopicContentListener;
import com.work.light.sale.logical.Action;

public class AddTopicContentManager implements IAddTopicContent {

    private IAddTopicContentListener mListener = null;

    private Context _context;

    public AddTopicContentManager(Context context) {
        _context = context;
    }

    @Override
    public void addTopicContent(AddContentReq addContentReq) {
        Uri uri;
        Uri.Builder uriBuilder = null;
        // Status 1 targets a topic and sends assTopicId; status 2 targets a store and sends
        // assStoreId. The builder is created only inside these two branches.
        if (1 == addContentReq.status) {
            uri = Uri.parse(Action.ACTION_TOPICCONTENT_ADD);
            uriBuilder = uri.buildUpon();
            uriBuilder.appendQueryParameter("assTopicId", "" + addContentReq.assTopicId);
        } else if (2 == addContentReq.status) {
            uri = Uri.parse(Action.ACTION_STORECONTENT_ADD);
            uriBuilder = uri.buildUpon();
            uriBuilder.appendQueryParameter("assStoreId", "" + addContentReq.assStoreId);
        }

        // Everything from here on is common to both targets, and the content text goes in as
        // given, with Uri.Builder encoding it.
        uriBuilder.appendQueryParameter("content", addContentReq.content);
        // voiceDuration is a reference type checked for null; when it is null the key is left out
        // instead of being sent as the text null.
        if (addContentReq.voiceDuration != null)
            uriBuilder.appendQueryParameter("voiceDuration", ""+addContentReq.voiceDuration);
        uriBuilder.appendQueryParameter("type", "" + addContentReq.type);
        uriBuilder.appendQueryParameter("parentId", "" + addContentReq.parentId);
        uriBuilder.appendQueryParameter("levelNum", "" + addContentReq.levelNum);
        if (addContentReq.virtualReturnType != null)
            uriBuilder.appendQueryParameter("virtualReturnType", ""+addContentReq.virtualReturnType);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.reqUrl(_context, uriBuilder.toString(), new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData respJsonData) {
                // Success reports a fixed message rather than anything taken from respJsonData.
                if (mListener != null)
                    mListener.onAddTopicContentSuccess("成功");
            }

            @Override
            public void responseFailure(int code, String msg) {
                if (mListener != null)
                    mListener.onAddTopicContentFailure(code, msg);
            }
        });
    }

    /**
     * Builds the same query as addTopicContent, except that status 1 uses the single-content topic
     * endpoint; status 2 still uses the store endpoint.
     */
    public void addOneTopicContent(AddContentReq addContentReq) {
        Uri uri;
        Uri.Builder uriBuilder = null;
        if (1 == addContentReq.status) {
            // This constant is the only difference from the method above.
            uri = Uri.parse(Action.ACTION_TOPICCONTENT_ADD_ONE);
            uriBuilder = uri.buildUpon();
            uriBuilder.appendQueryParameter("assTopicId", "" + addContentReq.assTopicId);
        } else if (2 == addContentReq.status) {
            uri = Uri.parse(Action.ACTION_STORECONTENT_ADD);
            uriBuilder = uri.buildUpon();
            uriBuilder.appendQueryParameter("assStoreId", "" + addContentReq.assStoreId);
        }

        uriBuilder.appendQueryParameter("content", addContentReq.content);
        if (addContentReq.voiceDuration != null)
            uriBuilder.appendQueryParameter("voiceDuration", ""+addContentReq.voiceDuration);
        uriBuilder.appendQueryParameter("type", "" + addContentReq.type);
        uriBuilder.appendQueryParameter("parentId", "" + addContentReq.parentId);
        uriBuilder.appendQueryParameter("levelNum", "" + addContentReq.levelNum);
        if (addContentReq.virtualReturnType != null)
            uriBuilder.appendQueryParameter("virtualReturnType", ""+addContentReq.virtualReturnType);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.reqUrl(_context, uriBuilder.toString(), new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData respJsonData) {
                if (mListener != null)
                    mListener.onAddTopicContentSuccess("成功");
            }

            @Override
            public void responseFailure(int code, String msg) {
                if (mListener != null)
                    mListener.onAddTopicContentFailure(code, msg);
            }
        });
    }

    @Override
    public boolean addAddTopicContentListener(IAddTopicContentListener listener) {
        // Stores the one listener shared by both send methods; returns false for null.
        mListener = listener;
        return mListener != null;
    }

    @Override
    public boolean removeAddTopicContentListener(IAddTopicContentListener listener) {
        if (listener == null)
            return false;
        mListener = null;
        return true;
    }
}
