/*
 * Feeds a grid of images, one cell per string in the list, each loaded by Glide with a tenth-size
 * thumbnail shown first. Cell views are kept in a map by position and reused from there instead of
 * from the view the grid offers. Each position therefore keeps its own view while the adapter
 * lives.
 */
package com.work.light.sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.work.light.sale.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FileGridAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> mList;
    private HashMap<Integer, View> viewMap;

    public FileGridAdapter(Context context, ArrayList<String> list) {
        mContext = context;
        mList = list;
        viewMap = new HashMap<>();
    }

    public void setData(ArrayList<String> list) {
        mList = list;
    }

    public ArrayList<String> getList() {
        return mList;
    }


    @Override
    public int getCount() {
        // A null list counts as empty.
        if (mList == null) return 0;
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        // Positions past the end return 0 instead of a string.
        if (i < mList.size()) {
            return mList.get(i);
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View mView;
        Holder holder;
        // The map, not the passed-in view, decides reuse: a position's view is inflated once, and
        // its holder comes back from the view's tag.
        if (viewMap.containsKey(i) && viewMap.get(i) != null) {
            mView = viewMap.get(i);
            holder = (Holder) mView.getTag();
        } else {
            holder = new Holder();
            mView = LayoutInflater.from(mContext).inflate(R.layout.file_item_adapter, null);
            holder.imageview = mView.findViewById(R.id.iv_image);
            mView.setTag(holder);
            viewMap.put(i, mView);
        }
        // Reloads the image on every call, showing a 10 percent size thumbnail until the full
        // image arrives.
        Glide.with(mContext).load(mList.get(i)).thumbnail(0.1f).into(holder.imageview);
        return mView;
    }

    private class Holder {
        ImageView imageview;
    }
}
