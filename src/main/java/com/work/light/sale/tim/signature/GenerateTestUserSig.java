package com.work.light.sale.tim.signature;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 生成 IM 登录用的 UserSig。
 * 正式的 UserSig 要用 SDKAppID 和对应密钥签名，本工程中没有这两项，所以这里只把用户 ID 和签发时间
 * 编码成票据、不做签名；IM 替身接受任何 UserSig。
 */
public class GenerateTestUserSig {

    public static String genTestUserSig(String userId) {
        String ticket = userId + ":" + System.currentTimeMillis() / 1000;
        return Base64.encodeToString(ticket.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
