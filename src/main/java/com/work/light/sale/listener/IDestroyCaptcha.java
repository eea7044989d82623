package com.work.light.sale.listener;

/**
 * 获取注销验证码
 */

public interface IDestroyCaptcha {

	/**
	 * 获取注销验证码 回调
	 * 
	 * @param listener
	 */
	public boolean addDestroyCaptchaListener(IDestroyCaptchaListener listener);
	
	/**
	 * 获取注销验证码 回调
	 * 
	 * @param listener
	 */
	public boolean removeDestroyCaptchaListener(IDestroyCaptchaListener listener);

	/**
	 * 获取注销验证码 请求
	 */
	public void destroyCaptcha();


}
