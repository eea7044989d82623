/*
 * Plays one stored video full screen with its title and comment count, and keeps that count in
 * step with the comment dialog. onCreate wires the views, reads the id, requests the detail
 * through StoreGetDetailManager and registers with the shared VideoCommentHelper.
 * onStoreGetDetailSuccess then fills in the title and count and starts playback. commentCounts is
 * the shared state: the detail result and updateCommentCounts write it, the dialog receives it,
 * and showCommentCounts renders it.
 */
package com.work.light.sale.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.work.light.sale.R;
import com.work.light.sale.data.AssStore;
import com.work.light.sale.listener.IStoreGetDetailListener;
import com.work.light.sale.manager.AddPlayTotalManager;
import com.work.light.sale.manager.StoreGetDetailManager;
import com.work.light.sale.shotvideo.ShortVideoDialog;
import com.work.light.sale.utils.Notification;
import com.work.light.sale.utils.VideoCommentHelper;

/**
 * 全屏播放一个视频。由 ActivityUtils.intoVideoPlayActivity 启动：extra "bundle.data" 中的 "assStoreId"。
 * 先取视频详情再播放 subImage（视频地址），评论按钮打开评论弹窗。
 */
public class TCVodPlayerActivity extends AppCompatActivity implements View.OnClickListener, IStoreGetDetailListener,
        VideoCommentHelper.IVideoCommentHelperListener {

    private SuperPlayerView mSuperPlayerView;
    private TextView contentTV, commentTV;
    /**
     * Read once from the bundle, then passed to the detail request, the play counter and the
     * comment dialog.
     */
    private long assStoreId;
    /**
     * Stays 0 until the detail arrives or the comment helper reports a new count.
     */
    private int commentCounts;
    private StoreGetDetailManager storeGetDetailManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tc_vod_player);
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.player_bg).init();

        mSuperPlayerView = (SuperPlayerView) findViewById(R.id.main_super_player_view);
        contentTV = (TextView) findViewById(R.id.content_tv);
        commentTV = (TextView) findViewById(R.id.comment_tv);
        findViewById(R.id.back_btn).setOnClickListener(this);
        commentTV.setOnClickListener(this);
        // Called before the detail request so that the button shows 0 right away.
        showCommentCounts();

        // The bundle extra is required; getLong returns 0 when assStoreId is absent.
        assStoreId = getIntent().getBundleExtra("bundle.data").getLong("assStoreId");

        storeGetDetailManager = new StoreGetDetailManager(this);
        storeGetDetailManager.addStoreGetDetailListener(this);
        storeGetDetailManager.storeGetDetail(assStoreId);
        //评论弹窗里发表或删除评论后更新评论数
        VideoCommentHelper.getInstance().addVideoCommentHelperListener(this);
        //播放次数加一，结果不需要
        new AddPlayTotalManager(this).addPlayTotal(assStoreId);
    }

    private void showCommentCounts() {
        // Formats commentCounts into the video_comment_counts string resource.
        commentTV.setText(String.format(getString(R.string.video_comment_counts), commentCounts));
    }

    @Override
    public void onStoreGetDetailSuccess(AssStore assStore) {
        contentTV.setText(assStore.getMainTitle() != null ? assStore.getMainTitle() : "");
        // A null total counts as 0; otherwise the value is narrowed with intValue.
        commentCounts = assStore.getCommentTotal() == null ? 0 : assStore.getCommentTotal().intValue();
        showCommentCounts();

        SuperPlayerModel model = new SuperPlayerModel();
        model.url = assStore.getSubImage();
        // Playback starts only after the detail succeeds, so a failed request leaves the player
        // idle.
        mSuperPlayerView.playWithModel(model);
    }

    @Override
    public void onStoreGetDetailFailure(int status, String message) {
        // Falls back to a fixed failure text when the server sends no message.
        Notification.toast(this, message == null ? "失败" : message);
    }

    @Override
    public void updateCommentCounts(int position, long counts) {
        // The position is ignored because this screen shows a single video; the long count is cast
        // to int.
        commentCounts = (int) counts;
        showCommentCounts();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            // The back button simply closes the activity, and the player is released in onDestroy.
            finish();
        } else if (v.getId() == R.id.comment_tv) {
            //只有一个视频，位置为 0
            ShortVideoDialog.instance(assStoreId, commentCounts, 0).show(getSupportFragmentManager(), "ShortVideoDialog");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle to the player so that it resumes and pauses together with the
        // activity.
        mSuperPlayerView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSuperPlayerView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player first, then removes both listeners so that neither helper calls back
        // into this destroyed activity.
        mSuperPlayerView.release();
        VideoCommentHelper.getInstance().removeVideoCommentHelperListener(this);
        if (storeGetDetailManager != null) {
            storeGetDetailManager.removeStoreGetDetailListener(this);
        }
    }
}
