/*
 * Opens a product link either in a shopping app or through a generic view intent.
 * intentToAdActivity classifies the url with checkUrl by substring, probes with isPkgInstalled
 * whether the matching package is installed, then hands off to gotoTaoBaoShop, gotoJDShop or
 * gotoPddShop, which target or rewrite the url for that app, or to gotoWebShop otherwise.
 * gotoTaoBaoShop falls back to gotoWebShop when its launch throws, while gotoJDShop falls back
 * only when the url holds no digits.
 */
package com.work.light.sale.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopIntentUtils {
    /**
     * Returned by checkUrl for an empty url or one matching no known shop; intentToAdActivity then
     * uses gotoWebShop.
     */
    private final static int SHOP_TYPE_DEF = -1;
    private final static int SHOP_TYPE_TAOBAO = 1;
    private final static int SHOP_TYPE_TMAIL = 2;
    private final static int SHOP_TYPE_JD = 3;
    private final static int SHOP_TYPE_PDD = 4;

    public static void intentToAdActivity(Activity context, String url) {
        int shopType = checkUrl(url);
        // SHOP_TYPE_TMAIL and SHOP_TYPE_TAOBAO urls both go to the com.taobao.taobao package when
        // it is installed, and to gotoWebShop otherwise.
        if (shopType == SHOP_TYPE_TMAIL || shopType == SHOP_TYPE_TAOBAO) { // 跳转淘宝
            if (isPkgInstalled(context, "com.taobao.taobao")) {
                Log.e("yjjTest", "isPkgInstalled。。。。。。com.taobao.taobao:" + url);
                gotoTaoBaoShop(context, url);
            } else {// 使用h5打开
                gotoWebShop(context, url);
            }
        } else {
            if (shopType == SHOP_TYPE_TMAIL) { // 跳转天猫
                if (isPkgInstalled(context, "com.tmall.wireless")) {
                    Log.e("yjjTest", "isPkgInstalled。。。。。。com.tmall.wireless:" + url);
                } else {
                    gotoWebShop(context, url);
                }
            } else if (shopType == SHOP_TYPE_JD) { // 跳转京东
                if (isPkgInstalled(context, "com.jingdong.app.mall")) {
                    Log.e("yjjTest", "isPkgInstalled。。。。。。com.jingdong.app.mall:" + url);
                    gotoJDShop(context, url);
                } else {// 使用h5打开
                    gotoWebShop(context, url);
                }
            } else if (shopType == SHOP_TYPE_PDD) {
                if (isPkgInstalled(context, "com.xunmeng.pinduoduo")) {
                    Log.e("yjjTest", "isPkgInstalled。。。。。。com.xunmeng.pingduoduo:" + url);
                    gotoPddShop(context, url);
                } else {// 使用h5打开
                    gotoWebShop(context, url);
                }
            } else {// 使用h5打开
                gotoWebShop(context, url);
            }
        }
    }

    public static void intentTo(Activity context, long shopType, String url) {
        gotoWebShop(context,url);
    }


    /**
     * Substrings are tested in a fixed order and the first match wins, so a url containing both
     * "tmall" and "taobao" is SHOP_TYPE_TMAIL. Matching is case-sensitive and looks anywhere in
     * the string, query parameters included.
     */
    private static int checkUrl(String url) {
        int type = SHOP_TYPE_DEF;
        if (TextUtils.isEmpty(url)) {
            return type;
        }

        if (url.contains("tmall")){
            type = SHOP_TYPE_TMAIL;
        }else if (url.contains("taobao")){
            type = SHOP_TYPE_TAOBAO;
        }else if (url.contains("jd.com")){
            type = SHOP_TYPE_JD;
        }else if (url.contains("yangkeduo.com")){
            type = SHOP_TYPE_PDD;
        }

        return type;
    }

    /**
     * 判断包名是否存在应用
     */
    public static boolean isPkgInstalled(Context context, String packageName) {
        PackageInfo pi = null;
        // A null or empty package name returns false without querying the PackageManager.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed; the
            // catch leaves pi null, which maps to false.
            pi = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi == null ? false : true;
    }


    public static void gotoWebShop(Activity context, String url) {
        try {
            Intent intent = new Intent();
            // Only the data uri is set; if no activity can handle the intent, startActivity throws
            // and the exception is just printed, so nothing opens.
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void gotoTaoBaoShop(Activity context, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            // Targets one activity of com.taobao.taobao by class name; if that component is
            // missing or rejects the intent, the catch opens the same url with gotoWebShop.
            intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            gotoWebShop(context, url);
        }
    }

    public static void gotoJDShop(Activity context, String url) {
        try {
            Pattern pattern = Pattern.compile("\\d+");
            Matcher matcher = pattern.matcher(url);
            String lastString = "";
            while (matcher.find()) {
                lastString = matcher.group();
            }
            // No digits means no sku id, so the plain url is opened instead.
            if (TextUtils.isEmpty(lastString)) {
                gotoWebShop(context, url);
                return;
            }

            // The sku id is spliced into the percent-encoded params of the app deep link.
            String protocol = "openapp.jdmobile://virtual?params=%7B%22sourceValue%22:%220_productDetail_97%22,%22des%22:%22productDetail%22,%22skuId%22:%22" + lastString + "%22,%22category%22:%22jump%22,%22sourceType%22:%22PCUBE_CHANNEL%22%7D";

            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");

            Uri uri = Uri.parse(protocol);
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure here, including no app handling the deep link, is only printed; this
            // branch does not fall back to gotoWebShop.
            e.printStackTrace();
        }
    }

    public static void gotoPddShop(Activity context, String url) {
        if(url.substring(0,5).equals("https")){
            url = "pinduoduo://com.xunmeng.pinduoduo/" + url.replace("https://mobile.yangkeduo.com/", "");
        }else if(url.substring(0, 4).equals("http")){
            url = "pinduoduo://com.xunmeng.pinduoduo/" + url.replace("http://mobile.yangkeduo.com/", "");
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // Not wrapped in try, so an exception from a missing handler reaches the caller.
        context.startActivity(intent);
    }

}
