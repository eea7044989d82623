// Stand-in for PowerfulRecyclerView's load-more footer (com.powerfulrecyclerview.ptr): root of
// layout history_footer_theme, shown by PowerfulRecyclerView while it loads more.
package com.powerfulrecyclerview.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HistoryThemeFooterView extends TextView {
    public HistoryThemeFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
