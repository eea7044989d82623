/*
 * Sends app requests through one process-wide AsyncHttpClient and turns each JSON reply into a
 * MyResponse callback. Each reqUrl overload first installs a PersistentCookieStore built from the
 * caller's context and adds a From-App header, so cookies persist and are shared by all callers of
 * the client. MyHttpResponseHandler then checks the HTTP status and the body's code. It routes the
 * reply to success, to failure, or to a forced return to the login screen. clearCookie wipes the
 * stored cookies, so later requests carry no session.
 */
package com.work.light.sale.http;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.work.light.sale.R;
import com.work.light.sale.ui.LoginActivity;
import com.work.light.sale.utils.Notification;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.ParseException;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONObject;

/**
 * 发送网络请求的工具类
 */
public class HttpUtil implements Serializable {

	/**
	 * AsyncHttpClient
	 */
	private static AsyncHttpClient client;

	/**
	 * 加载框
	 */
	private Dialog pDialog;

	private final String HEAD_TOKEN_PRE = "Bearer ";

	private static final long serialVersionUID = 2234213643440582563L;
	private static final String TAG = HttpUtil.class.getSimpleName();

	/** contentType */
	private String contentType = "application/json";

	/**
	 * Lazily creates the single client with a 10 second timeout. The method is synchronized so two
	 * threads cannot each create one.
	 */
	public static synchronized AsyncHttpClient getInstence() {
		if (client == null) {
			client = new AsyncHttpClient();
			client.setTimeout(10 * 1000);
		}
		return client;
	}

	public HttpUtil() {
		super();
	}

	/**
	 * Delegates with null params, so the POST carries no form fields.
	 */
	public void reqUrl(Context mContext, String reqUrl, MyResponse resp) {
		reqUrl(mContext, reqUrl, null, resp);
	}

	/**
	 * Sends a POST with the params (or none) as a form body, so that passwords and codes stay out of
	 * the URL. The loading dialog flag is always false here.
	 */
	public void reqUrl(Context mContext, String reqUrl, RequestParams params, MyResponse resp) {
		// A new store is built on every call, but it loads the same persisted cookies, so requests
		// keep the logged-in session.
		final PersistentCookieStore myCookieStore = new PersistentCookieStore(
				mContext);
		HttpUtil.getInstence().setCookieStore(myCookieStore);
		System.out.println("请求内容：" + reqUrl);
		HttpUtil.getInstence().addHeader("From-App", "android");

		MyHttpResponseHandler mHttpResponseHandler = new MyHttpResponseHandler(
				mContext, reqUrl, resp, false);
		HttpUtil.getInstence().post(reqUrl, params, mHttpResponseHandler);
	}

	/**
	 * 主要请求方法
	 * 
	 * @param mContext
	 *            当前的 content
	 * @param method
	 *            请求方式
	 * @param reqUrl
	 *            url
	 * @param isShowing
	 * @param entity
	 *            请求的主要参数
	 * @param resp
	 *            请求的回调 接口
	 * 
	 */
	public void reqUrl(Context mContext, int method, String reqUrl,
			boolean isShowing, StringEntity entity, MyResponse resp) {
		// Reads the body only to print it. Parse or IO errors are printed, and the request is
		// still sent.
		try {
			String request = EntityUtils.toString(entity, "UTF-8");
			System.out.println("请求内容：" + request);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		final PersistentCookieStore myCookieStore = new PersistentCookieStore(
				mContext);
		HttpUtil.getInstence().setCookieStore(myCookieStore);

		MyHttpResponseHandler mHttpResponseHandler;
		System.out.println("请求内容：" + reqUrl);
		HttpUtil.getInstence().addHeader("From-App", "android");
		// Only GET, POST and PUT are dispatched. Any other RequestMethod value sends nothing, and
		// no callback ever fires.
		if (method == RequestMethod.GET) {
			mHttpResponseHandler = new MyHttpResponseHandler(mContext, reqUrl,
					resp, false);
			HttpUtil.getInstence().get(mContext, reqUrl, entity, contentType,
					mHttpResponseHandler);
		} else if (method == RequestMethod.POST) {
			mHttpResponseHandler = new MyHttpResponseHandler(mContext, reqUrl,
					resp, false);
			HttpUtil.getInstence().post(mContext, reqUrl, entity, contentType,
					mHttpResponseHandler);
		}else if (method == RequestMethod.PUT) {
			mHttpResponseHandler = new MyHttpResponseHandler(mContext, reqUrl,
					resp, false);
			HttpUtil.getInstence().put(mContext, reqUrl, entity, contentType,
					mHttpResponseHandler);
		}

	}

	/**
	 * An inner, non-static class so it can reach the outer pDialog. Every handler created in this
	 * class passes isShowing as false, so the dismiss checks skip for them.
	 */
	public class MyHttpResponseHandler extends JsonHttpResponseHandler {
		private Context mContext;
		private boolean isShowing;
		private MyResponse resp;
		private String reqUrl;


		public MyHttpResponseHandler(Context context, String reqUrl,
				MyResponse resp, boolean isShowing) {
			this.mContext = context;
			this.isShowing = isShowing;
			this.resp = resp;
			this.reqUrl = reqUrl;
			
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			if (isShowing && pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// A transport failure shows a toast and also reports the HTTP status code, not a body
			// code, to resp.
			Notification.toast(mContext,
					mContext.getResources().getString(R.string.link_fails));
			resp.responseFailure(statusCode,
					mContext.getResources().getString(R.string.link_fails));
		}

		/**
		 * Handles failures the same way as the String overload; this one runs when the error body
		 * parses as JSON.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable e, JSONObject errorResponse) {
			if (isShowing && pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
			Notification.toast(mContext,
					mContext.getResources().getString(R.string.link_fails));
			resp.responseFailure(statusCode,
					mContext.getResources().getString(R.string.link_fails));
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			if (isShowing && pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// Reloads the persisted cookies into a fresh store for the client's next request.
			PersistentCookieStore myCookieStore = new PersistentCookieStore(mContext);
			HttpUtil.getInstence().setCookieStore(myCookieStore);

			// Only HTTP 200 is processed. Another success status produces no callback to resp.
			if (statusCode == ErrorCode.RETURN_OK) {
				System.out.println("应答内容："+"url:"+reqUrl+" data:"+response.toString());
				try {
					// getJson builds a new Gson on every reply and registers one more Double
					// serializer on the shared builder.
					RespJsonData jsonData = JsonUtil.getJson().fromJson(
							response.toString(), RespJsonData.class);
					int retcode = jsonData.getCode();
					if (retcode == ErrorCode.RETCODE_OK) {
						resp.responseSuccess(jsonData);
					} else if(retcode == 10000){
						Notification.toast(mContext, jsonData.getMsg()==null?"":jsonData.getMsg());
						Intent goIntent = new Intent(mContext, LoginActivity.class);
						// NEW_TASK allows starting an activity from a non-activity context.
						// CLEAR_TASK removes the existing activities, so the back button cannot
						// return to them.
						goIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						mContext.startActivity(goIntent);
					}else{
						resp.responseFailure(retcode, jsonData.getMsg());
					}

				} catch (Exception e) {
					// Catches parse errors and also exceptions thrown from resp.responseSuccess.
					// In either case a data_error toast is shown and responseFailure is not
					// called.
					e.printStackTrace();
					Log.d(TAG, "错误信息：请求内容：" + reqUrl+"\n 返回结果："+e.getMessage());
					Notification.toast(mContext,
							mContext.getResources().getString(R.string.data_error));

				}
			}
		}
	}

	/**
	 * Post的数据回调
	 */
	public interface MyResponse {
		/**
		 * Http请求已经成功 回调
		 * 
		 * @param jsonData
		 */
		public void responseSuccess(RespJsonData jsonData);

		/**
		 * Http请求已经失败 回调
		 * 
		 * @param errorNo
		 * @param strMsg
		 */
		public void responseFailure(int errorNo, String strMsg);

	}

	/**
	 * 清除cookie即退出登录
	 * 
	 * @param context
	 * 
	 */
	public static void clearCookie(Context context) {
		final PersistentCookieStore myCookieStore = new PersistentCookieStore(
				context);
		// Clears the persisted cookies that every later request reloads, so the next call carries
		// no session.
		myCookieStore.clear();

	}

}
