/*
 * Lists customers from GetCustomerListManager in a vertical PowerfulRecyclerView, with the screen
 * title taken from the launching intent's bundle. Results arrive through the listener callbacks,
 * which stop the load-more footer and then replace or append the adapter data depending on
 * pageNum. Row clicks open a chat with that user or the user's profile, using row positions that
 * the adapter stores as view tags.
 */
package com.work.light.sale.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.powerfulrecyclerview.listener.OnLoadMoreListener;
import com.powerfulrecyclerview.ptr.HistoryThemeFooterView;
import com.powerfulrecyclerview.ptr.PowerfulRecyclerView;
import com.powerfulrecyclerview.ptr.SimDividerItemDecoration;
import com.work.light.sale.R;
import com.work.light.sale.adapter.FriendListAdapter;
import com.work.light.sale.data.UserInfoObj;
import com.work.light.sale.listener.IGetCustomerListListener;
import com.work.light.sale.manager.GetCustomerListManager;
import com.work.light.sale.utils.ActivityUtils;
import com.work.light.sale.utils.ChatUtils;

/**
 * 申请店铺的页面
 *
 */
public class ApplyShopActivity extends BaseActivity implements OnLoadMoreListener, IGetCustomerListListener,
FriendListAdapter.OnItemClickListener{
    private PowerfulRecyclerView recyclerView;
    private FriendListAdapter adapter;
    private HistoryThemeFooterView footerView;
    private GetCustomerListManager getCustomerListManager;
    /**
     * Read in onGetCustomerListSuccess: a value of 1 replaces the adapter list, and any other
     * value appends to it.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutAll(R.layout.activity_apply_shop);
        initData();
        init();
        initManager();
        reqData();
    }

    /**
     * Expects a bundle extra named intent_bundle holding intent_title, which becomes the screen
     * title.
     */
    private void initData() {
        Bundle bundle = getIntent().getBundleExtra("intent_bundle");
        String title = bundle.getString("intent_title");
        setTitleName(title);
    }

    private void init() {
        initRecycler();
    }

    /**
     * Load more is enabled with a footer view and this activity as its listener, so reaching the
     * end of the list calls onLoadMore.
     */
    private void initRecycler() {
        recyclerView = (PowerfulRecyclerView) findViewById(R.id.applyShop_listview);
        adapter = new FriendListAdapter(this,1);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SimDividerItemDecoration(ApplyShopActivity.this, 20));
        footerView = (HistoryThemeFooterView)LayoutInflater.from(this).inflate(R.layout.history_footer_theme, recyclerView, false);
        recyclerView.setFooterView(footerView);
        recyclerView.setLoadMoreEnable(true);
        recyclerView.setOnLoadMoreListener(this);

    }

    private void initManager() {
        getCustomerListManager = new GetCustomerListManager(this);
        getCustomerListManager.addGetCustomerListListener(this);
    }

    /**
     * Requests with the argument "1"; the response comes back through onGetCustomerListSuccess or
     * onGetCustomerListFailure.
     */
    private void reqData() {
        getCustomerListManager.getCustomerList("1");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getCustomerListManager != null) {
            getCustomerListManager.removeGetCustomerListListener(this);
        }
    }

    @Override
    public void onLoadMore() {
        // Setting pageNum to 1 before repeating the same request makes the success callback
        // replace the list rather than append to it.
        pageNum = 1;
        reqData();
    }

    @Override
    public void itemClick(View v) {
        int position;
        switch (v.getId()){
            case R.id.to_send_msg_tv:
                // The adapter stores each row position as a view tag keyed by that view's own id.
                position = (int) v.getTag(R.id.to_send_msg_tv);
                String userId = String.valueOf(adapter.getList().get(position).getUserId());
                String userName = adapter.getList().get(position).getUserName();
                ChatUtils.startChatActivity(userId,userName);
                break;
            case R.id.id_move_layout:
                // Uses the same tag scheme as the chat button, with the position stored under the
                // row layout's own id.
                position = (int) v.getTag(R.id.id_move_layout);
                ActivityUtils.intoUserInfoActivity(this,adapter.getList().get(position).getUserId());
                break;
        }
    }

    /**
     * Only the footer's loading state is stopped; the list keeps its current rows.
     */
    @Override
    public void onGetCustomerListFailure(int errorCode, String desc) {
        recyclerView.stopLoadMore();
    }

    @Override
    public void onGetCustomerListSuccess(UserInfoObj userInfoObj) {
        // The footer is stopped first in both branches, and the adapter is then notified of the
        // whole data set changing.
        recyclerView.stopLoadMore();
        if (pageNum == 1){
            adapter.setData(userInfoObj.getList());
            adapter.notifyDataSetChanged();
        }else {
            adapter.addData(userInfoObj.getList());
            adapter.notifyDataSetChanged();
        }
    }
}
