/*
 * Shows the current user's topics as a paged list, opens a topic's detail on tap and deletes it
 * after confirmation on a long press. onCreate builds the managers and the list, then asks
 * topicListManager for page 1. Results come back through onTopicListSuccess or onTopicListFailure,
 * which end the footer's loading state and then replace or extend the adapter's data. pageNum is
 * the shared state: onLoadMore raises it before each request, failure lowers it again, and
 * refresh() or an OK result from the apply screen resets it to 1. The activity registers with
 * TopicListManager and the VideoHelper singleton in initManager and unregisters from both in
 * onDestroy.
 */
package com.work.light.sale.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.powerfulrecyclerview.listener.OnLoadMoreListener;
import com.powerfulrecyclerview.ptr.HistoryThemeFooterView;
import com.powerfulrecyclerview.ptr.PowerfulRecyclerView;
import com.work.light.sale.R;
import com.work.light.sale.adapter.QunReviewAdapter;
import com.work.light.sale.customview.LoadingWaitDialog;
import com.work.light.sale.data.AssTopic;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.ITopicListListener;
import com.work.light.sale.manager.TopicListManager;
import com.work.light.sale.manager.TopicRemoveManager;
import com.work.light.sale.utils.ActivityUtils;
import com.work.light.sale.utils.DialogUtils;
import com.work.light.sale.utils.Notification;
import com.work.light.sale.utils.SharedPreferencesUtils;
import com.work.light.sale.utils.VideoHelper;

import java.util.List;

public class MyQunActivity extends BaseActivity implements QunReviewAdapter.OnItemClickListener,
        OnLoadMoreListener, ITopicListListener, VideoHelper.IVideoHelperListener {

    /**
     * Used as the request code for startActivityForResult, and matched again in onActivityResult.
     */
    private static final int VIDEO_RESULT_CODE = 3000;

    private QunReviewAdapter adapter;
    private PowerfulRecyclerView recyclerView;
    private Dialog pDialog;
    private HistoryThemeFooterView footerView;
    private TopicListManager topicListManager;
    private Dialog customDialog;
    private TopicRemoveManager removeManager;

    /**
     * Page numbers start at 1. Page 1 replaces the list and any higher page is appended to it.
     */
    private int pageNum = 1;
    private int	pageSize = 10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutAll(R.layout.fragment_qun_review);
        setTitleName(getResources().getString(R.string.my_apply_qun));
        // reqData runs last because it needs topicListManager, and its callbacks write into
        // recyclerView and adapter.
        init();
        initManager();
        initRecycler();
        reqData();
    }

    private void init(){
        getRightTextButton().setText(getResources().getString(R.string.release_qun_title));
        getRightTextButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyQunActivity.this, ApplyChatActivity.class);
                // If ApplyChatActivity returns RESULT_OK, onActivityResult reloads the list from
                // page 1.
                startActivityForResult(intent, VIDEO_RESULT_CODE);
            }
        });

    }

    private void initRecycler() {
        recyclerView = (PowerfulRecyclerView)findViewById(R.id.review_listview);
        adapter = new QunReviewAdapter(this, 0);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        // The footer is inflated against recyclerView for its layout params but not attached to
        // it. setFooterView places it instead.
        footerView = (HistoryThemeFooterView) LayoutInflater.from(this)
                .inflate(R.layout.history_footer_theme, recyclerView, false);
        recyclerView.setFooterView(footerView);
        // With load-more on, the list calls onLoadMore, which fetches the next page.
        recyclerView.setLoadMoreEnable(true);
        recyclerView.setOnLoadMoreListener(this);
    }

    private void initManager(){
        topicListManager = new TopicListManager(this);
        topicListManager.addTopicListListener(this);
        removeManager = new TopicRemoveManager(this);
        // The singleton keeps this listener until onDestroy removes it.
        VideoHelper.getInstance().addVideoHelperListener(this);
    }

    private void reqData(){
        // Only the user id and the paging values vary between calls. The other arguments are fixed
        // filters.
        topicListManager.topicList(null, SharedPreferencesUtils.getUserID(this),
                0, new Integer[]{2}, pageNum, pageSize);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (topicListManager != null){
            topicListManager.removeTopicListListener(this);
        }
        // Both listeners are dropped here so neither the manager nor the singleton calls back into
        // a destroyed activity.
        VideoHelper.getInstance().removeVideoHelperListener(this);
    }

    /**
     * parentPos is captured when the dialog opens and is used to drop the row once the server
     * confirms the delete.
     */
    private void showDelDialog(final Long id, final int parentPos){
        customDialog = DialogUtils.showMsgDialog(this,
                getResources().getString(R.string.dialog_title),
                getResources().getString(R.string.delete),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the request is sent, so it is gone whatever the
                        // outcome.
                        customDialog.dismiss();
                        removeManager.topicRemove( id+"", new HttpUtil.MyResponse() {
                            @Override
                            public void responseSuccess(RespJsonData mRespJsonData) {
                                // The row leaves the adapter only on success. On failure the list
                                // stays unchanged and the server's message is shown.
                                adapter.removeOneData(parentPos);
                            }

                            @Override
                            public void responseFailure(int failCode, String errorMsg) {
                                Notification.toast(MyQunActivity.this, errorMsg);
                            }
                        });

                    }
                },
                null);
        customDialog.show();
    }

    @Override
    public void itemClick(View v) {
        if (v.getId() == R.id.id_move_layout){
            // The adapter's row position is read from the view's tag, keyed by the same id as the
            // view.
            final int parentPos = (Integer) v.getTag(R.id.id_move_layout);

            ActivityUtils.intoQaDetailActivity(this, adapter.getList().get(parentPos), null);
        }

    }

    @Override
    public void myItemLongClick(int position, View v) {
        if (v.getId() == R.id.id_move_layout){
            // A long press deletes by the topic's assTopicId and passes the row position so the
            // row can be removed afterwards.
            showDelDialog(adapter.getList().get(position).getAssTopicId(), position);
        }
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request. onTopicListFailure steps it back if the request
        // fails.
        pageNum += 1;
        reqData();
    }

    private void showDialog(){
        pDialog = LoadingWaitDialog.createLoadingDialog(this, "");
        pDialog.show();
    }

    @Override
    public void onTopicListFailure(int code, String msg) {
        // The footer's loading state is ended on failure as well as on success. A failed
        // load-more gives its page back, so the next one asks for it again.
        recyclerView.stopLoadMore();
        if (pageNum > 1){
            pageNum -= 1;
        }
    }

    @Override
    public void onTopicListSuccess(List<AssTopic> list) {
        recyclerView.stopLoadMore();
        // For example, after two load-mores pageNum is 3, so that page's items are appended after
        // the existing ones.
        if (pageNum == 1){
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        } else {
            adapter.addBackwardList(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refresh() {
        // Resets to page 1 so the next success replaces the whole list rather than appending.
        pageNum = 1;
        reqData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a matching request code with RESULT_OK reloads. A cancelled return leaves the list
        // as it is.
        if (requestCode == VIDEO_RESULT_CODE && resultCode == RESULT_OK){
            pageNum = 1;
            reqData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
