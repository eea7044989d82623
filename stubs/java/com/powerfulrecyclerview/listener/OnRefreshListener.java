// Stand-in for PowerfulRecyclerView (com.powerfulrecyclerview.listener): called when the list
// is pulled down to refresh.
package com.powerfulrecyclerview.listener;

public interface OnRefreshListener {
    void onRefresh();
}
