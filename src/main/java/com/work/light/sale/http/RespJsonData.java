package com.work.light.sale.http;

import com.google.gson.JsonElement;

/**
 * 服务器应答 {code, msg, data, total, rows, jSessionId}。code 为 0 成功，10000 为登录过期。
 * data 和 rows 保留为 JsonElement，由各 manager 再转成自己的对象。
 */
public class RespJsonData {
	private int code;
	private String msg;
	private JsonElement data;
	/** 分页列表的总条数 */
	private long total;
	/** 分页列表 */
	private JsonElement rows;
	private String jSessionId;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public JsonElement getData() {
		return data;
	}

	public long getTotal() {
		return total;
	}

	public JsonElement getRows() {
		return rows;
	}

	public String getjSessionId() {
		return jSessionId;
	}
}
