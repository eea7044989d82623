/*
 * Full-screen player for one item passed in by intent. It shows the uploader's name, the avatar
 * and the title, starts playback of the item's video and reports one play to the server. onCreate
 * reads the intent, configures the shared SuperPlayerGlobalConfig before calling playWithModel,
 * and then requests the play-count increment. The lifecycle callbacks forward to SuperPlayerView
 * and treat play mode 3, the floating-window mode, separately.
 */
package com.work.light.sale.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.work.light.sale.R;
import com.work.light.sale.data.AssStore;
import com.work.light.sale.listener.IAddPlayTotalListener;
import com.work.light.sale.manager.AddPlayTotalManager;
import com.work.light.sale.utils.HeadUtils;

public class SuperPlayerActivity extends AppCompatActivity implements View.OnClickListener,IAddPlayTotalListener{

    private SuperPlayerView mmSuperPlayerView;
    private SuperPlayerGlobalConfig prefs;
    private ImageButton backBtn;
    private ImageView headIV;
    private TextView nameTV,contentTV;
    /**
     * Parcelable from "intent_assStore", read without a null check, so callers must supply it:
     * initData, display and reqAddPlayData all dereference it.
     */
    private AssStore assStore;
    private String cover,userName;
    /**
     * The video address is taken from the store's getSubImage value.
     */
    private String videoUrl;
    private AddPlayTotalManager addPlayTotalManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_superplayer);
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.player_bg).init();
        initView();
        // initData must come before initConfig and display, which read videoUrl and assStore, and
        // initManager must come before reqAddPlayData, which uses addPlayTotalManager.
        initData();
        initManager();
        initConfig();
        display();
        reqAddPlayData();
    }

    private void initView(){
        backBtn = (ImageButton)findViewById(R.id.back_btn);
        mmSuperPlayerView = (SuperPlayerView) findViewById(R.id.main_super_player_view);
        backBtn.setOnClickListener(this);
        headIV = (ImageView)findViewById(R.id.user_cover_iv);
        nameTV = (TextView)findViewById(R.id.user_name_tv);
        contentTV = (TextView)findViewById(R.id.content_tv);
    }

    private void initData(){
        assStore = this.getIntent().getParcelableExtra("intent_assStore");
        cover = this.getIntent().getStringExtra("intent_cover");
        userName = this.getIntent().getStringExtra("intent_name");
        videoUrl = assStore.getSubImage();
    }

    private void initConfig(){
        // Every setting below is written to the object returned by getInstance before
        // playWithModel starts playback.
        prefs = SuperPlayerGlobalConfig.getInstance();
        // 关闭悬浮窗播放
        prefs.enableFloatWindow = false;
        // 设置悬浮窗的初始位置和宽高
        SuperPlayerGlobalConfig.TXRect rect = new SuperPlayerGlobalConfig.TXRect();
        rect.x = 0;
        rect.y = 0;
        rect.width = 810;
        rect.height = 540;
        prefs.floatViewRect = rect;

        //设置缓存配置
        prefs.maxCacheItem = 5;

        //设置解码方式为硬解
        prefs.enableHWAcceleration = true;

        //设置渲染模式
        prefs.renderMode = 1;

        SuperPlayerModel model = new SuperPlayerModel();
        model.url = videoUrl;
        mmSuperPlayerView.playWithModel(model);
    }

    private void initManager(){
        addPlayTotalManager = new AddPlayTotalManager(this);
        addPlayTotalManager.addAddPlayTotalListener(this);
    }

    private void reqAddPlayData(){
        addPlayTotalManager.addPlayTotal(assStore.getAssStoreId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes only when the view reports play state 1, and mode 3 is switched back to
        // mode 1 once it has resumed.
        if (mmSuperPlayerView.getPlayState() == 1) {
            //继续播放
            mmSuperPlayerView.onResume();
            if (mmSuperPlayerView.getPlayMode() == 3) {
                mmSuperPlayerView.requestPlayMode(1);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mmSuperPlayerView.getPlayMode() != 3) {
            //非悬浮窗模式下暂停播放
            mmSuperPlayerView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // resetPlayer runs after release only outside mode 3, the same check onPause uses to
        // decide whether to pause.
        mmSuperPlayerView.release();
        if (mmSuperPlayerView.getPlayMode() != 3) {
            mmSuperPlayerView.resetPlayer();
        }
        // Mirrors initManager's registration; the null check covers a destroy that happens before
        // initManager has run.
        if(addPlayTotalManager != null){
            addPlayTotalManager.removeAddPlayTotalListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.back_btn){
            finish();
        }
    }

    private void display(){
        // A missing name shows as empty, and HeadUtils receives default_head as the image to use
        // for the avatar.
        nameTV.setText(userName==null?"":userName);
        HeadUtils.displayCornerHead(this,headIV,cover,R.mipmap.default_head);
        contentTV.setText(assStore.getMainTitle()!=null?assStore.getMainTitle():"");
    }

    @Override
    public void onAddPlayTotalSuccess() {

    }

    @Override
    public void onAddPlayTotalFailure(int errorCode, String errorMsg) {

    }
}
