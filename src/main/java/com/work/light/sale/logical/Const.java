/*
 * Shared fixed strings and one limit: page and link prefixes, an image URL suffix, a default
 * avatar URL, a video size limit and a bundle key.
 */
package com.work.light.sale.logical;

public class Const {
    public static final String IMG_VIDEO_HTML="https://h5.service.example/?showPc=true#/";

    /**
     * Begins with a question mark, so it only forms a valid query when appended to an image URL
     * that has none yet. It asks OSS for a 100 by 100 fill resize with corners rounded by 15.
     */
    public static final String OSS_FORMAT_URL = "?x-oss-process=image/resize,m_fill,h_100,w_100|image/rounded-corners,r_15";
    public static final String IM_DEFAULT_FACE_URL = "https://files-oss.service.example/apk/default_head.png";
    public static final String QR_CODE_PREFIX = "https://a.app.qq.com/o/simple.jsp";
    public static final  int VIDEO_MAX_SIZE=200;
    /**
     * Unlike its neighbours, this field is not final and can be reassigned at runtime.
     */
    public static String GOLD_URL = "https://shop.service.example/item.htm";
    public static final String QR_CODE_PATH = "path";
    public final static String BUNDLE_DATA = "bundle.data";
}
