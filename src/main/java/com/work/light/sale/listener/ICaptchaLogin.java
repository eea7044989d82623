package com.work.light.sale.listener;

/**
 * 验证码登录
 */

public interface ICaptchaLogin {

	/**
	 * 验证码登录 回调
	 * 
	 * @param listener
	 */
	public boolean addCaptchaLoginListener(ICaptchaLoginListener listener);
	
	/**
	 * 验证码登录 回调
	 * 
	 * @param listener
	 */
	public boolean removeCaptchaLoginListener(ICaptchaLoginListener listener);

	/**
	 * 验证码登录 请求
	 * @param phoneNumber
	 * @param captcha
	 */
	public void captchaLogin(String phoneNumber,String captcha);


}
