/*
 * Sends a registration request with a phone number, password and validation code through HttpUtil,
 * and reports the result to one registered IRegisterListener. The manager holds only one listener,
 * so callers must add it before calling register.
 */
package com.work.light.sale.manager;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IRegister;
import com.work.light.sale.listener.IRegisterListener;
import com.work.light.sale.logical.Action;

public class RegisterManager implements IRegister {
    /**
     * This context is passed to each HttpUtil request that this manager makes.
     */
    private Context _context;
    private IRegisterListener mListener = null;

    public RegisterManager(Context context) {
        _context = context;
    }

    @Override
    public void register(String phoneNum, String password, String validateCode){
        RequestParams params = new RequestParams();
        // The keys phonenum, password and validateCode are sent as form parameters rather than
        // appended to the action URL.
        params.put("phonenum", phoneNum);
        params.put("password", password);
        params.put("validateCode", validateCode);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.reqUrl(_context, Action.ACTION_REGISTER, params, new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData respJsonData) {
                // The listener is read when the reply arrives, not when the request is sent, so a
                // listener removed in between gets nothing.
                if (mListener != null) {
                    // Only the server's message text reaches the listener.
                    mListener.onRegisterSuccess(respJsonData.getMsg());
                }
            }

            @Override
            public void responseFailure(int errorCode, String msg) {
                if (mListener != null) {
                    mListener.onRegisterFailure(errorCode, msg);
                }
            }
        });
    }

    @Override
    public boolean addRegisterListener(IRegisterListener listener){
        // Replaces any earlier listener; passing null clears the slot and returns false.
        this.mListener = listener;
        return this.mListener != null;
    }

    @Override
    public boolean removeRegisterListener(IRegisterListener listener){
        // Any non-null argument clears the slot, even one that is not the listener held, while
        // null leaves the slot untouched.
        if (listener == null) {
            return false;
        }
        this.mListener = null;
        return true;
    }
}
