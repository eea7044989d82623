// Stand-in for TUIKit's AudioPlayer: records voice to a cache file (android.media.MediaRecorder) and
// plays a file or URL (android.media.MediaPlayer); each ends with Callback.onCompletion.
package com.tencent.qcloud.tim.uikit.component;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import java.io.File;

public class AudioPlayer {
    private static final String TAG = AudioPlayer.class.getSimpleName();
    private static final AudioPlayer instance = new AudioPlayer();

    private MediaRecorder recorder;
    private Callback recordCallback;
    private String recordPath;
    private long recordStart;
    private int duration;

    private MediaPlayer player;
    private Callback playCallback;

    public interface Callback {
        void onCompletion(Boolean success);
    }

    public static AudioPlayer getInstance() {
        return instance;
    }

    /** 开始录音，stopRecord 时回调 */
    public void startRecord(Callback callback) {
        stopPlay();
        recordCallback = callback;
        duration = 0;
        recordPath = new File(TUIKit.getAppContext().getCacheDir(), "record_" + System.currentTimeMillis() + ".m4a").getPath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordPath);
            recorder.prepare();
            recorder.start();
            recordStart = System.currentTimeMillis();
        } catch (Exception e) {
            TUIKitLog.e(TAG, "startRecord failed: " + e);
            recorder.release();
            recorder = null;
            callback.onCompletion(false);
        }
    }

    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        boolean success = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 录音过短时 stop 失败
            success = false;
        }
        recorder.release();
        recorder = null;
        duration = (int) (System.currentTimeMillis() - recordStart);
        recordCallback.onCompletion(success);
    }

    /** 最近一次录音的文件路径 */
    public String getPath() {
        return recordPath;
    }

    /** 最近一次录音的时长（毫秒） */
    public int getDuration() {
        return duration;
    }

    /** 播放文件或网址；正在播放的先停止（其回调得到 false） */
    public void startPlay(String path, Callback callback) {
        stopPlay();
        playCallback = callback;
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finishPlay(true);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finishPlay(false);
                return true;
            }
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            TUIKitLog.e(TAG, "startPlay failed: " + e);
            finishPlay(false);
        }
    }

    public void stopPlay() {
        if (player != null) {
            finishPlay(false);
        }
    }

    private void finishPlay(boolean success) {
        player.release();
        player = null;
        Callback callback = playCallback;
        playCallback = null;
        callback.onCompletion(success);
    }
}
