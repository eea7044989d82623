package com.work.light.sale.listener;

import com.work.light.sale.data.ExtandStoreData;

import java.util.List;

/**
 * 拥有延期功能的无分销权限店铺列表 回调
 */

public interface IExtendStoreListListener {
	/**
	 * 拥有延期功能的无分销权限店铺列表 成功
	 */
	public abstract void onExtendStoreListSuccess(List<ExtandStoreData> stores);

	/**
	 * 拥有延期功能的无分销权限店铺列表 失败
	 */
	public abstract void onExtendStoreListFailure(int errorNo, String strMsg);
}
