package com.work.light.sale.listener;

import com.work.light.sale.data.UserData;

/**
 * 验证码登录 回调
 */

public interface ICaptchaLoginListener {
	/**
	 *  验证码登录 成功
	 */
	public abstract void onCaptchaLoginSuccess(UserData data);

	/**
	 *  验证码登录 失败
	 */
	public abstract void onCaptchaLoginFailure(int errorNo, String strMsg);
}
