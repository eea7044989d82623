// Stand-in for Tencent SuperPlayer (com.tencent.liteav.demo.play): what to play.
package com.tencent.liteav.demo.play;

public class SuperPlayerModel {
    /** 视频地址 */
    public String url;
}
