// Stand-in for Tencent SuperPlayer's view (com.tencent.liteav.demo.play.SuperPlayerView): plays
// the model's url with the platform VideoView and keeps the play state and play mode the
// callers read. States: 1 playing, 2 paused, 4 ended, 0 idle; modes: 1 window, 2 full screen,
// 3 float (only while SuperPlayerGlobalConfig.enableFloatWindow).
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

public class SuperPlayerView extends VideoView {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSE = 2;
    private static final int STATE_END = 4;
    private static final int MODE_WINDOW = 1;
    private static final int MODE_FLOAT = 3;

    private int playState = STATE_IDLE;
    private int playMode = MODE_WINDOW;

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnCompletionListener(mp -> playState = STATE_END);
    }

    public void playWithModel(SuperPlayerModel model) {
        setVideoURI(Uri.parse(model.url));
        start();
        playState = STATE_PLAYING;
    }

    public int getPlayState() {
        return playState;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void requestPlayMode(int mode) {
        if (mode != MODE_FLOAT || SuperPlayerGlobalConfig.getInstance().enableFloatWindow) {
            playMode = mode;
        }
    }

    /** 继续播放 */
    public void onResume() {
        start();
        playState = STATE_PLAYING;
    }

    /** 暂停播放 */
    public void onPause() {
        pause();
        playState = STATE_PAUSE;
    }

    /** 释放播放器 */
    public void release() {
        stopPlayback();
        playState = STATE_IDLE;
    }

    /** 重置为初始状态（窗口模式） */
    public void resetPlayer() {
        stopPlayback();
        playState = STATE_IDLE;
        playMode = MODE_WINDOW;
    }
}
