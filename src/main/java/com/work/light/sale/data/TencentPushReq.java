/*
 * Has no fields, so toJson produces an empty JSON object.
 */
package com.work.light.sale.data;

import com.google.gson.Gson;

/**
 * app/tentcent/plus 的请求体
 */
public class TencentPushReq {

    public String toJson() {
        return new Gson().toJson(this);
    }
}
