// Stand-in for PowerfulRecyclerView (com.powerfulrecyclerview.ptr): a RecyclerView between a
// refresh header and a load-more footer. Pulling down at the top (or autoRefresh()) calls
// onRefresh; scrolling to the last item (or loadMore()) calls onLoadMore; the header/footer
// stay visible until stopRefresh()/stopLoadMore().
package com.powerfulrecyclerview.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.powerfulrecyclerview.listener.OnLoadMoreListener;
import com.powerfulrecyclerview.listener.OnRefreshListener;

public class PowerfulRecyclerView extends LinearLayout {
    /** 下拉超过该距离(dp)松手即刷新 */
    private static final int PULL_DISTANCE_DP = 60;

    private final RecyclerView recyclerView;
    private View headerView;
    private View footerView;
    private boolean refreshEnable;
    private boolean loadMoreEnable;
    private boolean refreshing;
    private boolean loadingMore;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private float downY;

    public PowerfulRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0 && !rv.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
                && ev.getY() - downY > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density
                && !recyclerView.canScrollVertically(-1)) {
            autoRefresh();
        }
        return super.dispatchTouchEvent(ev);
    }

    /** 开始刷新：显示头部并回调 onRefresh */
    public void autoRefresh() {
        if (refreshEnable && !refreshing) {
            refreshing = true;
            headerView.setVisibility(VISIBLE);
            onRefreshListener.onRefresh();
        }
    }

    /** 开始加载更多：显示底部并回调 onLoadMore */
    public void loadMore() {
        if (loadMoreEnable && !loadingMore) {
            loadingMore = true;
            footerView.setVisibility(VISIBLE);
            onLoadMoreListener.onLoadMore();
        }
    }

    public void stopRefresh() {
        refreshing = false;
        if (headerView != null) {
            headerView.setVisibility(GONE);
        }
    }

    public void stopLoadMore() {
        loadingMore = false;
        if (footerView != null) {
            footerView.setVisibility(GONE);
        }
    }

    public void setHeaderView(HistoryThemeHeaderView view) {
        headerView = view;
        view.setVisibility(GONE);
        addView(view, 0);
    }

    public void setFooterView(HistoryThemeFooterView view) {
        footerView = view;
        view.setVisibility(GONE);
        addView(view);
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    /** 滚动到指定位置 */
    public void setSelection(int position) {
        recyclerView.scrollToPosition(position);
    }

    public int getLastVisiblePosition() {
        return ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
    }
}
