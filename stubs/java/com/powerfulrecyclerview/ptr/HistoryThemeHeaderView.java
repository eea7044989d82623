// Stand-in for PowerfulRecyclerView's refresh header (com.powerfulrecyclerview.ptr): root of
// layout history_header_theme, shown by PowerfulRecyclerView while it refreshes.
package com.powerfulrecyclerview.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HistoryThemeHeaderView extends TextView {
    public HistoryThemeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
