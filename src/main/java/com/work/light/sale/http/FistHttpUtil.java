/*
 * Fetches the current user's profile with a body-less POST on the shared AsyncHttpClient and
 * reports the result to an optional IGetUserInfoListener. Before sending, it installs a cookie
 * store and the From-App header on the client, as HttpUtil.reqUrl does. A JSON reply is unwrapped
 * into RespJsonData, and its data part is unwrapped into UserData. Failures report a numeric code
 * and a message to the listener.
 */
package com.work.light.sale.http;

import android.content.Context;
import android.net.Uri;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.work.light.sale.R;
import com.work.light.sale.data.UserData;
import com.work.light.sale.listener.IGetUserInfoListener;
import com.work.light.sale.logical.Action;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class FistHttpUtil {

    public static void getUserInfo(final Context context, final IGetUserInfoListener listener) {
        final Uri.Builder builder = Uri.parse(Action.ACTION_APP_GETUSEINFO).buildUpon();
        final PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        HttpUtil.getInstence().setCookieStore(myCookieStore);
        HttpUtil.getInstence().addHeader("From-App", "android");
        // The listener may be null, so each callback below checks it first.
        HttpUtil.getInstence().post(builder.toString(), new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable e, JSONObject errorResponse) {
                if (listener != null) {
                    listener.onGetUserInfoFailure(statusCode, context.getResources().getString(R.string.link_fails));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Only HTTP 200 is handled. Any other success status ends with no listener call.
                if (statusCode == ErrorCode.RETURN_OK) {
                    try {

                        RespJsonData jsonData = JsonUtil
                                .getJson()
                                .fromJson(response.toString(),
                                        RespJsonData.class);
                        int retcode = jsonData.getCode();
                        if (retcode == ErrorCode.RETCODE_OK) {
                            // JsonUtil.toObject returns null when parsing fails, so the listener
                            // can receive null data.
                            UserData data = JsonUtil.toObject(jsonData.getData().toString(), UserData.class);
                            if (listener != null) {
                                listener.onGetUserInfoSuccess(data);
                            }
                        } else {
                            // Unlike HttpUtil's handler, code 10000 gets no login redirect here
                            // and is reported as an ordinary failure.
                            if (listener != null) {
                                listener.onGetUserInfoFailure(retcode, jsonData.getMsg());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            // The fixed code 3000 covers any exception in the block, including one
                            // thrown by the listener's success callback.
                            listener.onGetUserInfoFailure(3000, context.getResources().getString(R.string.data_error));
                        }
                    }
                }
            }
        });
    }
}
