/*
 * Builds a paged store-list query from a StoreAnonReq and parses the reply into an AssStoreObj for
 * one IStoreAnonListListener. Both overloads copy only the filters that are set. Nullable fields
 * are skipped when null, and the two title strings are skipped when null or empty, while type is
 * always sent and pageNum and pageSize always come last. The four-argument overload also sends
 * lightningCoin. It can route success to onDetailSuccess instead of the list callback, but
 * failures from both overloads go to onStoreAnonListFailure.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.work.light.sale.data.AssStoreObj;
import com.work.light.sale.data.StoreAnonReq;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.JsonUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IStoreAnonList;
import com.work.light.sale.listener.IStoreAnonListListener;
import com.work.light.sale.logical.Action;

public class StoreAnonListManager implements IStoreAnonList {

    private Context _context;
    private IStoreAnonListListener mListener = null;

    public StoreAnonListManager(Context context) {
        _context = context;
    }

    /**
     * For example, with userId 5 and type t, status 1, all other filters unset, pageNum 1 and
     * pageSize 20, this appends userId=5&type=t&status=1&pageNum=1&pageSize=20 to the action URL.
     */
    @Override
    public void storeAnonList(final StoreAnonReq req, int pageNum, int pageSize){
        Uri.Builder builder = Uri.parse(Action.ACTION_STORE_LISTANON).buildUpon();
        if (req.userId != null) {
            builder.appendQueryParameter("userId", ""+req.userId);
        }
        if (req.exactQueryUniqueIdList != null) {
            builder.appendQueryParameter("exactQueryUniqueIdList", ""+req.exactQueryUniqueIdList);
        }
        // This parameter is added whatever value req.type holds, unlike every filter around it.
        builder.appendQueryParameter("type", req.type);
        // TextUtils.isEmpty is true for both null and an empty string, so neither adds a
        // mainTitleList parameter.
        if (!TextUtils.isEmpty(req.mainTitleList)) {
            builder.appendQueryParameter("mainTitleList", req.mainTitleList);
        }
        if (!TextUtils.isEmpty(req.subTitleList)) {
            builder.appendQueryParameter("subTitleList", req.subTitleList);
        }
        if (req.lookupBitFilter != null) {
            builder.appendQueryParameter("lookupBitFilter", ""+req.lookupBitFilter);
        }
        if (req.status != null) {
            builder.appendQueryParameter("status", ""+req.status);
        }
        if (req.sourceStoreId != null) {
            builder.appendQueryParameter("sourceStoreId", ""+req.sourceStoreId);
        }
        if (req.virtualOrderByFilterList != null) {
            // Only element zero of the array is sent, so a non-null array must hold at least one
            // element, and later elements never reach the server.
            builder.appendQueryParameter("virtualOrderByFilterList", ""+req.virtualOrderByFilterList[0]);
        }
        if (req.assStoreIdGreaterThan != null) {
            builder.appendQueryParameter("assStoreIdGreaterThan", ""+req.assStoreIdGreaterThan);
        }
        if (req.assStoreIdLessThan != null) {
            builder.appendQueryParameter("assStoreIdLessThan", ""+req.assStoreIdLessThan);
        }
        if (req.showVirtualBitFilter != null) {
            builder.appendQueryParameter("showVirtualBitFilter", ""+req.showVirtualBitFilter);
        }
        // Paging values are sent as given, with no range check; zero or negative numbers reach the
        // server unchanged.
        builder.appendQueryParameter("pageNum", ""+pageNum);
        builder.appendQueryParameter("pageSize", ""+pageSize);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.reqUrl(_context, builder.toString(), new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData respJsonData) {
                // The data part is parsed before the listener check, so parsing happens even when
                // no listener is set.
                AssStoreObj obj = JsonUtil.toObject(respJsonData.getData().toString(), AssStoreObj.class);
                if (mListener != null) {
                    // searchFlag is read from the captured req when the reply arrives, so a change
                    // the caller makes to req after the call shows up here.
                    mListener.onStoreAnonListSuccess(req.searchFlag, obj);
                }
            }

            @Override
            public void responseFailure(int errorCode, String msg) {
                if (mListener != null) {
                    mListener.onStoreAnonListFailure(errorCode, msg);
                }
            }
        });
    }
    @Override
    public void storeAnonList(final StoreAnonReq req, int pageNum, int pageSize, final boolean isDetail){
        Uri.Builder builder = Uri.parse(Action.ACTION_STORE_LISTANON).buildUpon();
        if (req.userId != null) {
            builder.appendQueryParameter("userId", ""+req.userId);
        }
        if (req.exactQueryUniqueIdList != null) {
            builder.appendQueryParameter("exactQueryUniqueIdList", ""+req.exactQueryUniqueIdList);
        }
        builder.appendQueryParameter("type", req.type);
        if (!TextUtils.isEmpty(req.mainTitleList)) {
            builder.appendQueryParameter("mainTitleList", req.mainTitleList);
        }
        if (!TextUtils.isEmpty(req.subTitleList)) {
            builder.appendQueryParameter("subTitleList", req.subTitleList);
        }
        if (req.lookupBitFilter != null) {
            builder.appendQueryParameter("lookupBitFilter", ""+req.lookupBitFilter);
        }
        if (req.status != null) {
            builder.appendQueryParameter("status", ""+req.status);
        }
        if (req.sourceStoreId != null) {
            builder.appendQueryParameter("sourceStoreId", ""+req.sourceStoreId);
        }
        if (req.virtualOrderByFilterList != null) {
            builder.appendQueryParameter("virtualOrderByFilterList", ""+req.virtualOrderByFilterList[0]);
        }
        if (req.assStoreIdGreaterThan != null) {
            builder.appendQueryParameter("assStoreIdGreaterThan", ""+req.assStoreIdGreaterThan);
        }
        if (req.assStoreIdLessThan != null) {
            builder.appendQueryParameter("assStoreIdLessThan", ""+req.assStoreIdLessThan);
        }
        if (req.showVirtualBitFilter != null) {
            builder.appendQueryParameter("showVirtualBitFilter", ""+req.showVirtualBitFilter);
        }
        // This filter exists only in this overload, so list requests made through the
        // three-argument form never carry it.
        if (req.lightningCoin != null) {
            builder.appendQueryParameter("lightningCoin", ""+req.lightningCoin);
        }
        builder.appendQueryParameter("pageNum", ""+pageNum);
        builder.appendQueryParameter("pageSize", ""+pageSize);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.reqUrl(_context, builder.toString(), new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData respJsonData) {
                AssStoreObj obj = JsonUtil.toObject(respJsonData.getData().toString(), AssStoreObj.class);
                if (mListener != null) {
                    // In detail mode, searchFlag is not passed on, and only the parsed object
                    // reaches onDetailSuccess.
                    if (isDetail) {
                        mListener.onDetailSuccess(obj);
                    }else{
                        mListener.onStoreAnonListSuccess(req.searchFlag, obj);
                    }
                }
            }

            @Override
            public void responseFailure(int errorCode, String msg) {
                if (mListener != null) {
                    // Detail requests also report failure here, because there is no separate
                    // detail failure callback.
                    mListener.onStoreAnonListFailure(errorCode, msg);
                }
            }
        });
    }

    @Override
    public boolean addStoreAnonListListener(IStoreAnonListListener listener){
        // Both overloads report to this one slot, so list and detail replies share a listener.
        this.mListener = listener;
        return this.mListener != null;
    }

    @Override
    public boolean removeStoreAnonListListener(IStoreAnonListListener listener){
        // Null is refused, and any other value clears the slot.
        if (listener == null) {
            return false;
        }
        this.mListener = null;
        return true;
    }
}
