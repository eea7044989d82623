/*
 * Shows the user's bill records in a vertical list that loads more pages as the user scrolls.
 * MyBillListManager fetches pages of ten and reports back through the listener callbacks, which
 * stop the footer spinner. The first page replaces the adapter data, and later pages are appended
 * to it.
 */
package com.work.light.sale.ui;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.powerfulrecyclerview.listener.OnLoadMoreListener;
import com.powerfulrecyclerview.ptr.HistoryThemeFooterView;
import com.powerfulrecyclerview.ptr.PowerfulRecyclerView;
import com.work.light.sale.R;
import com.work.light.sale.adapter.BillAdapter;
import com.work.light.sale.data.GoldBillData;
import com.work.light.sale.listener.IMyBillListListener;
import com.work.light.sale.manager.MyBillListManager;

import java.util.List;

public class MyBillActivity extends BaseActivity implements OnLoadMoreListener,IMyBillListListener {
    private PowerfulRecyclerView recyclerView;
    private RecyclerView.LayoutManager  mLayoutManager;//列表布局管理器
    private HistoryThemeFooterView footerView;
    private BillAdapter adapter;
    private MyBillListManager manager;
    /**
     * 1-based page counter shared by reqData, onLoadMore and both result callbacks.
     */
    private int  pageNum=1;
    private int pageSize=10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutAll(R.layout.activity_my_bill);
        setTitleName(getResources().getString(R.string.my_bill));
        init();
        initManager();
        reqData();
    }

    private void init(){
        initRecycler();
    }

    private void initRecycler(){
        recyclerView = findViewById(R.id.my_bill_recyclerview);
        adapter = new BillAdapter(this);
        recyclerView.setAdapter(adapter);
        mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        footerView = (HistoryThemeFooterView) LayoutInflater.from(this).inflate(R.layout.history_footer_theme, recyclerView, false);
        recyclerView.setFooterView(footerView);
        recyclerView.setLoadMoreEnable(true);
        recyclerView.setOnLoadMoreListener(this);
    }

    private void initManager(){
        manager = new MyBillListManager(this);
        manager.addMyBillListListener(this);
    }

    private void reqData(){
        // Requests page pageNum of size pageSize; the result arrives asynchronously in
        // onMyBillListSuccess or onMyBillListFailure.
        manager.myBillList(pageNum,pageSize);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (manager != null){
            manager.removeMyBillListListener(this);
        }
    }

    @Override
    public void onLoadMore() {
        // Advances to the next page before requesting it. For example, after page 2 has loaded,
        // scrolling to the end requests page 3.
        pageNum++;
        reqData();
    }

    @Override
    public void onMyBillListSuccess(List<GoldBillData> billData) {
        recyclerView.stopLoadMore();
        // Page 1 replaces whatever the adapter held, and every later page is added after the
        // existing rows.
        if (pageNum == 1){
            adapter.setData(billData);
            adapter.notifyDataSetChanged();
        }else {
            adapter.addData(billData);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMyBillListFailure(int code, String message) {
        recyclerView.stopLoadMore();
        // 请求失败，页码还原，下次加载更多重新请求该页
        pageNum--;
    }
}
