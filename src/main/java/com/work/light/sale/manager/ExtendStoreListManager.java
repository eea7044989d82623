/*
 * Fetches a list of extended-store entries and maps the reply to ExtandStoreData objects for the
 * single registered listener. extendStoreList takes no arguments and sends the bare action URL
 * through HttpUtil. Its internal MyResponse parses the data and then checks mListener. The
 * listener is read when the reply arrives, so changes made after the call decide who receives the
 * list.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.data.ExtandStoreData;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.JsonUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IExtendStoreList;
import com.work.light.sale.listener.IExtendStoreListListener;
import com.work.light.sale.logical.Action;

import java.util.List;

public class ExtendStoreListManager implements IExtendStoreList {
    private IExtendStoreListListener mListener = null;
    private Context _context = null;

    public ExtendStoreListManager(Context ct) {
        _context = ct;
    }

    @Override
    public void extendStoreList() {
        // No parameters are added, so the URL is the action address itself.
        Uri.Builder uri = Uri.parse(Action.ACTION_APP_extend_store_list).buildUpon();
        HttpUtil http = new HttpUtil();
        http.reqUrl(_context, uri.toString(), new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData re) {
                // The data is turned to text and mapped as a JSON array, one ExtandStoreData per
                // element. This parsing happens even when no listener is registered.
                List<ExtandStoreData> extendList = JsonUtil.toObjectList(re.getData().toString(), ExtandStoreData.class);
                if (mListener != null) {
                    mListener.onExtendStoreListSuccess(extendList);
                }
            }

            @Override
            public void responseFailure(int errCode, String errMsg) {
                if (mListener != null) {
                    mListener.onExtendStoreListFailure(errCode, errMsg);
                }
            }
        });
    }

    @Override
    public boolean addExtendStoreListListener(IExtendStoreListListener listener) {
        // Replaces any earlier listener; passing null clears it and returns false.
        mListener = listener;

        return mListener != null;
    }

    @Override
    public boolean removeExtendStoreListListener(IExtendStoreListListener listener) {
        // Any non-null argument clears the slot, even one that was never added.
        if(listener == null)
            return false;

        mListener = null;

        return true;
    }
}
