/*
 * Int constants that choose the HTTP verb for HttpUtil.reqUrl. That method sends only GET, POST
 * and PUT.
 */
package com.work.light.sale.http;

/**
 * 请求方式
 */
public class RequestMethod {
	/** get请求 */
	public static final int GET = 1;
	/** head请求 */
	public static final int HEAD = 2;
	/** post请求 */
	public static final int POST = 3;

	public static final int PUT = 4;

	public static final int PATCH = 5;

	public static final int DELETE = 6;

	public static final int OPTIONS = 7;

	public static final int TRACE = 8;
}
