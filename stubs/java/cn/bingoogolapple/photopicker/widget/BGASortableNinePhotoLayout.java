// Stand-in for BGA photo picker 2.x BGASortableNinePhotoLayout (cn.bingoogolapple.photopicker.widget):
// a 3-column grid of photo thumbnails (paths) plus a "+" item while editable, plus-enabled and
// below maxItemCount. Taps go to the Delegate: the "+" item, a photo, a photo's "×" (editable);
// when sortable, a long press moves a photo one place forward.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class BGASortableNinePhotoLayout extends GridLayout {

    public interface Delegate {
        void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models);

        void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models);
    }

    private final int itemSize;
    private ArrayList<String> data = new ArrayList<>();
    private int maxItemCount = 9;
    private boolean editable;
    private boolean plusEnable;
    private boolean sortable;
    private Delegate delegate;

    /**
     * The attrs go only to GridLayout, so the three columns, the 96dp cells and every other
     * setting stay fixed until the setters run. The library's layout reads its own XML attributes,
     * such as the max item count and the editable flag.
     */
    public BGASortableNinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        itemSize = (int) (96 * getResources().getDisplayMetrics().density);
    }

    public void setMaxItemCount(int count) {
        maxItemCount = count;
        refresh();
    }

    public int getMaxItemCount() {
        return maxItemCount;
    }

    public int getItemCount() {
        return data.size();
    }

    public ArrayList<String> getData() {
        return data;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        refresh();
    }

    public void setPlusEnable(boolean plusEnable) {
        this.plusEnable = plusEnable;
        refresh();
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
        refresh();
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setData(ArrayList<String> photos) {
        data = new ArrayList<>(photos);
        refresh();
    }

    public void addMoreData(ArrayList<String> photos) {
        data.addAll(photos);
        refresh();
    }

    public void removeItem(int position) {
        data.remove(position);
        refresh();
    }

    private void refresh() {
        removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            addItem(photoItem(i));
        }
        if (editable && plusEnable && data.size() < maxItemCount) {
            TextView plus = new TextView(getContext());
            plus.setText("+");
            plus.setTextSize(32);
            plus.setTextColor(Color.GRAY);
            plus.setGravity(Gravity.CENTER);
            plus.setBackgroundColor(0xFFEEEEEE);
            plus.setOnClickListener(v -> delegate.onClickAddNinePhotoItem(this, v, data.size(), data));
            addItem(plus);
        }
    }

    private View photoItem(int position) {
        FrameLayout item = new FrameLayout(getContext());
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(getContext()).load(new File(data.get(position))).into(iv);
        item.addView(iv);
        item.setOnClickListener(v -> delegate.onClickNinePhotoItem(this, v, position, data.get(position), data));
        if (editable) {
            TextView delete = new TextView(getContext());
            delete.setText("×");
            delete.setTextColor(Color.WHITE);
            delete.setBackgroundColor(0x99000000);
            delete.setGravity(Gravity.CENTER);
            delete.setOnClickListener(v -> delegate.onClickDeleteNinePhotoItem(this, v, position, data.get(position), data));
            int size = itemSize / 4;
            item.addView(delete, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        }
        if (editable && sortable && position > 0) {
            // A long press here only swaps this photo with the one before it, rebuilds the grid
            // and reports the exchange. When sortable, the library's layout lets the user drag a
            // photo to any place.
            item.setOnLongClickListener(v -> {
                Collections.swap(data, position, position - 1);
                refresh();
                delegate.onNinePhotoItemExchanged(this, position, position - 1, data);
                return true;
            });
        }
        return item;
    }

    private void addItem(View view) {
        LayoutParams lp = new LayoutParams();
        lp.width = itemSize;
        lp.height = itemSize;
        lp.setMargins(4, 4, 4, 4);
        addView(view, lp);
    }
}
