/*
 * Shows a paged list of users, chosen by a type, a user id and a followed-user id that arrive in
 * the launching intent. onCreate reads those extras, builds the recycler with a load-more footer,
 * registers with the list and follow managers, and requests page 1. Each load-more raises pageNum
 * and requests the next page. Success replaces the list on page 1 and appends otherwise, and
 * failure steps pageNum back. A row tap opens that user's profile or a chat with them.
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
import com.work.light.sale.data.AnonUserQO;
import com.work.light.sale.data.FollowListReq;
import com.work.light.sale.listener.IFollowListListener;
import com.work.light.sale.listener.IFollowListener;
import com.work.light.sale.manager.FollowListManager;
import com.work.light.sale.manager.FollowManager;
import com.work.light.sale.utils.ActivityUtils;
import com.work.light.sale.utils.ChatUtils;
import com.work.light.sale.utils.Notification;

import java.util.List;

public class FollowListActivity extends BaseActivity implements OnLoadMoreListener, FriendListAdapter.OnItemClickListener
        , IFollowListListener, IFollowListener {

    private PowerfulRecyclerView recyclerView;
    private HistoryThemeFooterView footerView;
    private FriendListAdapter adapter;
    private int pageNum = 1;
    private int pageSize = 10;
    private FollowListManager manager;
    private FollowManager followManager;

    /**
     * Read from the intent and passed both to the adapter and, as showVirtualBitFilter, to every
     * list request.
     */
    private int type;
    /**
     * Both ids stay null when their extra is absent, and null is sent as-is in the request.
     */
    private Long userId;
    private Long followUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutAll(R.layout.activity_follow_list);
        // initData must come first, because initRecycler builds the adapter with type.
        initData();
        init();
        initManager();
        reqData();
    }

    private void initData(){
        // All extras are read from the nested bundle stored under intent_bundle, not from the top
        // level of the intent.
        type = getIntent().getBundleExtra("intent_bundle").getInt("intent_type");
        String mUserId = getIntent().getBundleExtra("intent_bundle").getString("intent_userId");
        if(mUserId == null){
            userId = null;
        }else{
            // The ids arrive as strings, and Long.valueOf throws NumberFormatException on
            // non-numeric text, so senders must pass digits or omit the key.
            userId = Long.valueOf(mUserId);
        }
        String mFollowUserId = getIntent().getBundleExtra("intent_bundle").getString("intent_followUserId");
        if(mFollowUserId == null){
            followUserId = null;
        }else{
            followUserId = Long.valueOf(mFollowUserId);
        }
        // The title also comes from the bundle; this activity sets no fixed title of its own.
        setTitleName(getIntent().getBundleExtra("intent_bundle").getString("intent_title"));
    }

    private void init(){
        initRecycler();
    }

    private void initRecycler(){

        recyclerView = this.findViewById(R.id.follow_listview);

        adapter = new FriendListAdapter(this, type);
        adapter.setItemClickListener(this);

        recyclerView.setAdapter(adapter);
        // This local variable shadows the manager field only inside this method; the field is
        // assigned later in initManager.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SimDividerItemDecoration(this, 20));
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        footerView = (HistoryThemeFooterView) layoutInflater.inflate(R.layout.history_footer_theme, recyclerView, false);
        recyclerView.setFooterView(footerView);
        // Load-more is enabled here, so the recycler calls back into onLoadMore for further pages.
        recyclerView.setLoadMoreEnable(true);
        recyclerView.setOnLoadMoreListener(this);
    }

    private void initManager(){
        manager = new FollowListManager(this);
        manager.addFollowListListener(this);
        followManager = new FollowManager(this);
        followManager.addFollowListener(this);
    }

    private void reqData(){
        // A fresh request is built on each call from the current pageNum, with pageSize fixed at
        // 10.
        FollowListReq req = new FollowListReq();
        req.setUserId(userId);
        req.setFollowUserId(followUserId);
        req.setShowVirtualBitFilter(type);
        req.setPageNum(pageNum);
        req.setPageSize(pageSize);
        manager.followList(req);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (manager != null) {
            manager.removeFollowListListener(this);
        }
        if (followManager != null) {
            followManager.removeFollowListener(this);
        }
    }

    @Override
    public void onLoadMore() {
        // pageNum is raised before the request so reqData asks for the next page; if page 3 fails,
        // onFollowListFailure puts it back to 2 and the next load-more asks for 3 again.
        pageNum++;
        reqData();
    }

    @Override
    public void itemClick(View v) {
        if(v.getId() == R.id.id_move_layout){
            // The position comes from a tag keyed by the tapped view's id; both branches read that
            // index from adapter.getList().
            int position = (int) v.getTag(R.id.id_move_layout);
            ActivityUtils.intoUserInfoActivity(this, adapter.getList().get(position).getUserId());
        }else if(v.getId() == R.id.to_send_msg_tv){
            int position = (int) v.getTag(R.id.to_send_msg_tv);
            // The chat is opened with the user id converted to a string, plus the user name.
            ChatUtils.startChatActivity(String.valueOf(adapter.getList().get(position).getUserId()), adapter.getList().get(position).getUserName());
        }
    }

    @Override
    public void onFollowListFailure(int httpStatusCode, String responseBodyMessage) {
        recyclerView.stopLoadMore();
        // 请求失败，页码还原，下次加载更多重新请求该页
        pageNum--;
    }

    @Override
    public void onFollowListSuccess(List<AnonUserQO> data) {
        // The footer stops loading first, whether this page replaces the list or is appended.
        recyclerView.stopLoadMore();
        if(pageNum == 1) {
            adapter.setData(data);
            adapter.notifyDataSetChanged();
        }else{
            adapter.addData(data);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFollowFailure(int httpStatusCode, String responseBodyMessage) {
        // Shows the fixed follow_failed string and ignores the server's message.
        Notification.toast(this, getResources().getString(R.string.follow_failed));
    }

    @Override
    public void onFollowSuccess() {

    }

}
