/*
 * Sends profile edits to the user-change endpoint and reports the outcome to one registered
 * IUserChangeListener. userChange sends avatar, user name, sex, location and remark together.
 * changeUserBackground calls the same endpoint with only the img2 parameter. Both report through
 * the same success and failure callbacks with no payload, so a listener cannot tell from the
 * callback which of the two requests completed.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IUserChange;
import com.work.light.sale.listener.IUserChangeListener;
import com.work.light.sale.logical.Action;

/**
 * 用户信息及背景修改操作
 */
public class UserChangeManager implements IUserChange {

    private Context _context = null;
    /**
     * Shared by userChange and changeUserBackground; each add replaces it, and the check happens
     * when the response arrives.
     */
    private IUserChangeListener mListener = null;

    public UserChangeManager(Context context) {
        _context = context;
    }

    @Override
    public void userChange(String avatar, String userName, int sex, String location, String remark) {
        Uri.Builder builder = Uri.parse(Action.ACTION_APP_USER_CHANGE).buildUpon();
        // All five fields are appended unconditionally, unlike the optional parameters elsewhere,
        // so a caller changing one field still has to supply the others.
        builder.appendQueryParameter("avatar", avatar);
        builder.appendQueryParameter("userName", userName);
        // The sex value is sent as its decimal text, for example 1 becomes "1", with no range
        // check here.
        builder.appendQueryParameter("sex", "" + sex);
        builder.appendQueryParameter("location", location);
        builder.appendQueryParameter("remark", remark);

        String url = builder.toString();
        HttpUtil http = new HttpUtil();
        http.reqUrl(_context, url, new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData resp) {
                // Success carries no response data, only the signal that the server accepted the
                // change.
                if (mListener != null) {
                    mListener.onUserChangeSuccess();
                }
            }

            @Override
            public void responseFailure(int status, String strMsg) {
                if (mListener != null) {
                    mListener.onUserChangeFailure(status, strMsg);
                }
            }
        });
    }

    @Override
    public void changeUserBackground(String img) {
        Uri.Builder builder = Uri.parse(Action.ACTION_APP_USER_CHANGE).buildUpon();
        // Only the background image is sent, so the other profile fields are absent from this
        // request.
        builder.appendQueryParameter("img2", img);
        String url = builder.toString();
        HttpUtil http = new HttpUtil();
        http.reqUrl(_context, url, new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData resp) {
                if (mListener != null) {
                    mListener.onUserChangeSuccess();
                }
            }

            @Override
            public void responseFailure(int status, String strMsg) {
                if (mListener != null) {
                    mListener.onUserChangeFailure(status, strMsg);
                }
            }
        });
    }

    @Override
    public boolean addUserChangeListener(IUserChangeListener listener) {
        // A null listener clears the slot and returns false.
        mListener = listener;
        return mListener != null;
    }

    @Override
    public boolean removeUserChangeListener(IUserChangeListener listener) {
        // Clears the held listener for any non-null argument, even one that was never added.
        if (listener == null) {
            return false;
        }
        this.mListener = null;
        return true;
    }
}
