// Stand-in for Tencent SuperPlayer (com.tencent.liteav.demo.play): the player settings the app
// sets. SuperPlayerView reads enableFloatWindow; the rest concern the real engine only.
package com.tencent.liteav.demo.play;

public class SuperPlayerGlobalConfig {
    private static final SuperPlayerGlobalConfig INSTANCE = new SuperPlayerGlobalConfig();

    /** 是否允许悬浮窗播放 */
    public boolean enableFloatWindow = true;
    /** 悬浮窗位置与大小 */
    public TXRect floatViewRect = new TXRect();
    /** 最多缓存的视频数 */
    public int maxCacheItem;
    /** 是否硬件解码 */
    public boolean enableHWAcceleration;
    /** 渲染模式 */
    public int renderMode;

    public static SuperPlayerGlobalConfig getInstance() {
        return INSTANCE;
    }

    public static class TXRect {
        public int x;
        public int y;
        public int width;
        public int height;
    }
}
