/*
 * Looks up user information on the anonymous user-list endpoint. Each query parameter is sent only
 * when it has a value. The listener form parses the response data into one UserInfoObj and
 * notifies the registered IUserAnonListListener. The two-argument overload sends only the user id
 * list and hands the raw response to the caller. The listener slot holds at most one listener.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.work.light.sale.data.UserInfoObj;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.JsonUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IUserAnonList;
import com.work.light.sale.listener.IUserAnonListListener;
import com.work.light.sale.logical.Action;

/**
 * 用户信息查询
 */
public class UserAnonListManager implements IUserAnonList {

    private Context _context = null;
    /**
     * Single listener slot used only by the three-argument userAnonList; the raw-response overload
     * never touches it.
     */
    private IUserAnonListListener mListener = null;

    public UserAnonListManager(Context context) {
        _context = context;
    }

    @Override
    public void userAnonList(String userIds, String userNames, Integer shopFlag) {
        Uri.Builder builder = Uri.parse(Action.ACTION_APP_USER_ANONLIST).buildUpon();
        //非空的话，传入这个参数，若为空的话，不需要传递
        if (!TextUtils.isEmpty(userIds)) {
            // TextUtils.isEmpty treats both null and "" as empty, so either omits the parameter
            // entirely.
            builder.appendQueryParameter("userIdList", userIds);
        }

        //如果用户昵称不为空，则将用户昵称传入参数
        if (!TextUtils.isEmpty(userNames)) {
            builder.appendQueryParameter("userNameList", userNames);
        }

        //shopFlag不为空时才传入
        if (shopFlag != null) {
            builder.appendQueryParameter("shopFlag", "" + shopFlag);
        }

        String url = builder.toString();

        HttpUtil http = new HttpUtil();
        http.reqUrl(_context, url, new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData resp) {
                // The data payload is mapped to a single UserInfoObj, even though the endpoint is
                // queried by lists of ids or names.
                UserInfoObj user = JsonUtil.toObject(resp.getData().toString(), UserInfoObj.class);

                // Without a listener the parsed user is discarded.
                if (mListener != null) {
                    mListener.onUserAnonListSuccess(user);
                }
            }

            @Override
            public void responseFailure(int status, String strMsg) {
                if (mListener != null) {
                    mListener.onUserAnonListFailure(status, strMsg);
                }
            }
        });
    }

    /**
     * Only userIdList is supported here, and there is no listener fallback: the response object
     * goes straight to HttpUtil.reqUrl, whatever it is.
     */
    public void userAnonList(String userIds, HttpUtil.MyResponse response) {
        Uri.Builder builder = Uri.parse(Action.ACTION_APP_USER_ANONLIST).buildUpon();
        //非空的话，传入这个参数，若为空的话，不需要传递
        if (!TextUtils.isEmpty(userIds)) {
            builder.appendQueryParameter("userIdList", userIds);
        }
        String url = builder.toString();
        HttpUtil http = new HttpUtil();
        http.reqUrl(_context, url, response);
    }

    @Override
    public boolean addUserAnonListListener(IUserAnonListListener listener) {
        // A null listener clears the slot and returns false.
        mListener = listener;
        return mListener != null;
    }

    @Override
    public boolean removeUserAnonListListener(IUserAnonListListener listener) {
        // Clears the held listener for any non-null argument, whether or not it is the registered
        // one.
        if (listener == null) {
            return false;
        }
        this.mListener = null;
        return true;
    }


}
