/*
 * Shows AssStore entries in a RecyclerView as cards with cover, title, subtitle and a share
 * marker. While binding, it also stores on each item a picHeight: the height the cover takes when
 * drawn at full screen width. With an image, Glide loads it as a bitmap and the height is set when
 * it arrives; without one, the height is the screen width. mContext is cast to Activity to read
 * the screen width, so the adapter must be built with an Activity. A tap on a card's layout
 * reaches the OnItemClickListener, with the row position in the layout's tag.
 */
package com.work.light.sale.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.work.light.sale.R;
import com.work.light.sale.customview.FilletImageView;
import com.work.light.sale.data.AssStore;
import com.work.light.sale.emojiUtils.DisplayUtils;
import com.work.light.sale.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class SpaceAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private List<AssStore> mList;
    private Context mContext;
    LayoutInflater mInflater;

    public SpaceAdapter(Context ctx) {
        mList = new ArrayList<AssStore>();   //这里也需要初始
        mContext = ctx;
        mInflater = LayoutInflater.from(ctx);
    }

    public void setData(List<AssStore> mList) {
        if (this.mList == null) {
            this.mList = new ArrayList<AssStore>();
        }
        this.mList = mList;

        notifyDataSetChanged();
    }

    /**
     * Appends without notifying, so the caller must refresh; the argument must not be null, and an
     * empty list changes nothing.
     */
    public void addBackwardList(List<AssStore> mList) {
        if (this.mList == null) {
            this.mList = new ArrayList<AssStore>();   //这里需要初始值，要不然会报空指针
        }
        if (mList.size() == 0) return;
        this.mList.addAll(this.mList.size(), mList);
    }

    /**
     * 在列表末尾追加数据
     */
    public void insertData(List<AssStore> arr){
        if(arr==null)
            return;
        // Null items are skipped and not counted, so two real items added to eight rows notify
        // start 8, count 2.
        int itemCount =0;
        for(AssStore item : arr){
            if(item == null)continue;
            mList.add(item);
            itemCount++;
        }
        notifyItemRangeInserted(mList.size()-itemCount, itemCount);
    }


    /**
     * Does not notify the view; the caller refreshes afterwards.
     */
    public void clear() {
        if (mList != null)
            mList.clear();
    }

    /**
     * Returns the live list, so the caller's edits change the rows.
     */
    public List<AssStore> getList() {
        if (mList == null) {
            mList = new ArrayList<AssStore>();
        }
        return mList;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.space_list_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Holder myholder = (Holder) holder;
        final AssStore assStore = mList.get(position);

        GlideUtils.loadImageNotPlace(mContext, myholder.coverIV, assStore.getMainImage());

        if (!TextUtils.isEmpty(assStore.getMainImage())) {
            // The height depends only on the bitmap's ratio, so a scaled-down bitmap gives nearly
            // the same value as the full-size one.
            Glide.with(mContext).asBitmap().load(assStore.getMainImage()).thumbnail(0.1f).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    int bitW = resource.getWidth();
                    int bitH = resource.getHeight();
                    // Multiplies before dividing so integer math keeps precision: a 1080 px wide
                    // screen and a 400 by 300 bitmap give 1080 * 300 / 400 = 810.
                    int picHeight = DisplayUtils.getScreenWidthPixels((Activity) mContext) * bitH / bitW;
                    // Runs after the load finishes and writes to the item bound here, even if the
                    // list has changed since.
                    assStore.setPicHeight(picHeight);
                }
            });

        } else {
            // With no image, the height equals the screen width, as for a square picture.
            int height = DisplayUtils.getScreenWidthPixels((Activity) mContext);
            mList.get(position).setPicHeight(height);
        }

        myholder.titleTV.setText(assStore.getMainTitle() == null ? "" : assStore.getMainTitle());
        myholder.subTitleTV.setText(assStore.getSubTitle() != null ? assStore.getSubTitle() : "");
        // The share marker shows only when virtualTargetStoreId is set, is not 0 and differs from
        // the item's own assStoreId: own id 7 with target 12 shows it, while target 7 or 0 hides
        // it. The target is checked for null before longValue unboxes it.
        if (assStore.getVirtualTargetStoreId() != null &&
                0 != assStore.getVirtualTargetStoreId()
                && assStore.getVirtualTargetStoreId().longValue() != assStore.getAssStoreId().longValue()){
                myholder.isShareTV.setVisibility(View.VISIBLE);
        } else {
                myholder.isShareTV.setVisibility(View.GONE);
        }

        myholder.itemLayout.setOnClickListener(this);
        // The tag key is the layout's own id, so the listener can read the position from the
        // clicked view.
        myholder.itemLayout.setTag(R.id.id_move_layout, position);

    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private FilletImageView coverIV;
        private TextView titleTV, isShareTV, subTitleTV;
        public LinearLayout itemLayout;

        public Holder(@NonNull View itemView) {
            super(itemView);
            coverIV = itemView.findViewById(R.id.shop_cover_iv);
            titleTV = itemView.findViewById(R.id.main_title_tv);
            isShareTV = itemView.findViewById(R.id.is_share_tv);
            subTitleTV = itemView.findViewById(R.id.subtitle_tv);

            itemLayout = itemView.findViewById(R.id.id_move_layout);
        }
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void itemClick(View view);
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.itemClick(v);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
