package com.work.light.sale.listener;

/**
 * 获取注销验证码
 */

public interface IDestroyCaptchaListener {
	/**
	 * 获取注销验证码 成功
	 */
	public abstract void onDestroyCaptchaSuccess(String message);

	/**
	 * 获取注销验证码失败
	 */
	public abstract void onDestroyCaptchaFailure(int errorNo, String strMsg);
}
