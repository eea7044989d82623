// Stand-in for PowerfulRecyclerView (com.powerfulrecyclerview.listener): called when the list
// is scrolled to its end.
package com.powerfulrecyclerview.listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
