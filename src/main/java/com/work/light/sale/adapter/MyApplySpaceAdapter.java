/*
 * Shows AssStore entries as my_apply_space_item rows and keeps a second list of AnonUserQO users
 * for lookups by user id. setData replaces both lists and refreshes, addBackwardList appends
 * silently, insertData appends and notifies only the new range, and removeOneData removes an entry
 * and refreshes everything. Binding loads the cover through GlideUtils and also fetches the bitmap
 * to store a display height on the AssStore. A cover click and a row long-click go through a
 * per-row MyClickListener to the OnItemClickListener, which gets the view or the bound position.
 */
package com.work.light.sale.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.work.light.sale.R;
import com.work.light.sale.data.AnonUserQO;
import com.work.light.sale.data.AssStore;
import com.work.light.sale.emojiUtils.DisplayUtils;
import com.work.light.sale.utils.GlideUtils;
import com.work.light.sale.utils.HeadUtils;
import com.work.light.sale.zuni.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class MyApplySpaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    LayoutInflater mInflater;
    private List<AssStore> mList = new ArrayList<>();
    private List<AnonUserQO> userQOS = new ArrayList<>();
    /**
     * A value of 1 shows statusTV on every row; any other value hides it.
     */
    private int status;

    public MyApplySpaceAdapter(Context context, int status) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.status = status;
    }

    /**
     * Both lists are kept by reference, so the caller and this adapter share them.
     */
    public void setData(List<AssStore> list, List<AnonUserQO> userlist) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList = list;
        userQOS = userlist;
        notifyDataSetChanged();
    }

    /**
     * A full refresh rebinds every row, which renews the positions held in the view tags and in
     * each MyClickListener. Without it, rows after the removed one would report their old indexes.
     */
    public void removeOneData(int position) {
        mList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * True only when virtualTargetStoreId is non-null and nonzero. The null test comes first so
     * the comparison never unboxes a null.
     */
    public boolean isShareFlag(int position) {
        if (mList.get(position).getVirtualTargetStoreId() != null
                && 0 != mList.get(position).getVirtualTargetStoreId()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Joins the assStoreIds of checked items with commas and no trailing comma. For example,
     * checked ids 5 and 9 give "5,9". With nothing checked the result is "". The empty test is
     * what decides whether a comma goes in front.
     */
    public String getCheckIds() {
        String check = "";
        for (int i = 0; i < mList.size(); i++) {
            if (true == mList.get(i).isCheck()) {
                if (TextUtils.isEmpty(check)) {
                    check = check + mList.get(i).getAssStoreId();
                } else {
                    check = check + "," + mList.get(i).getAssStoreId();
                }
            }
        }
        return check;
    }

    /**
     * Appends at the end without notifying the view. An empty list returns early, and a null list
     * throws at size().
     */
    public void addBackwardList(List<AssStore> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (list.size() == 0) {
            return;
        }
        mList.addAll(mList.size(), list);
    }

    /**
     * Skips null entries and counts only the ones added, so the notified range starts at the new
     * size minus that count. For example, 10 items plus an argument of 3 that contains one null
     * adds 2, giving size 12 and a range starting at 10 with length 2.
     */
    public void insertData(List<AssStore> list) {
        if (list == null) {
            return;
        }

        int count = 0;
        for (AssStore assStore : list) {
            if (assStore != null) {
                mList.add(assStore);
                count++;
            }
        }

        notifyItemRangeInserted(mList.size() - count, count);
    }

    /**
     * Does not notify, so the caller has to refresh the view after clearing.
     */
    public void clear() {
        if (mList != null) {
            mList.clear();
        }
    }

    public List<AssStore> getList() {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        return mList;
    }

    /**
     * Linear search that returns the first user whose id matches, or null when none does.
     */
    public AnonUserQO getUser(long uid) {
        for (int i = 0; i < userQOS.size(); i++) {
            if (uid == userQOS.get(i).getUserId()) {
                return userQOS.get(i);
            }
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_apply_space_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Holder h = (Holder) holder;
        final AssStore store = mList.get(position);

        if (1 == status) {
            h.statusTV.setVisibility(View.VISIBLE);
        } else {
            h.statusTV.setVisibility(View.GONE);
        }

        // Two loads run here. GlideUtils fills the view, and the separate bitmap request below
        // only measures the image.
        GlideUtils.loadImageNotPlace(mContext, h.coverIV, store.getMainImage());
        if (!TextUtils.isEmpty(store.getMainImage())) {
            // When the bitmap arrives, this stores the height that keeps its aspect ratio at full
            // screen width. For example, a 500x250 image on a 1080-pixel screen gives 1080 * 250 /
            // 500 = 540. The result is written to the item bound here, even if the list has changed
            // since, and mContext must be an Activity for the cast.
            Glide.with(mContext).asBitmap().load(store.getMainImage()).thumbnail(0.1f).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    int screenWidth = DisplayUtils.getScreenWidthPixels((Activity) mContext);
                    int imageHeight = screenWidth * height / width;
                    store.setPicHeight(imageHeight);
                }
            });
        } else {
            // With no image, the stored height equals the screen width, which makes the cover
            // square.
            int screenWidth = DisplayUtils.getScreenWidthPixels((Activity) mContext);
            mList.get(position).setPicHeight(screenWidth);
        }

        h.mainTitleTV.setText(store.getMainTitle() == null ? "" : store.getMainTitle());
        h.subTitleTV.setText(store.getSubTitle() == null ? "" : store.getSubTitle());

        if (isShareFlag(position)) {
            h.isShareTV.setVisibility(View.VISIBLE);
        } else {
            h.isShareTV.setVisibility(View.GONE);
        }

        // A fresh listener per bind holds this row's position for the long-click callback.
        MyClickListener listener = new MyClickListener(position);
        h.coverIV.setOnClickListener(listener);
        h.coverIV.setTag(R.id.shop_cover_iv, position);
        h.itemLayout.setOnLongClickListener(listener);
        h.itemLayout.setTag(R.id.id_move_layout, position);
    }

    /**
     * Shows the avatar of the first user whose id matches, then stops. If no user matches, headIV
     * keeps whatever it showed before. A null userId throws when it is unboxed.
     */
    private void showUserHead(Long userId, RoundImageView headIV) {
        for (int i = 0; i < userQOS.size(); i++) {
            if (false == (userId.longValue() == userQOS.get(i).getUserId().longValue())) {
                continue;
            }
            HeadUtils.displayCornerHead(mContext, headIV, userQOS.get(i).getAvatar());
            return;
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.itemClick(v);
        }
    }


    class Holder extends RecyclerView.ViewHolder {
        private TextView statusTV;
        private ImageView coverIV;  //作品封面
        private TextView mainTitleTV; //标题
        private TextView subTitleTV; //子标题
        private TextView isShareTV;  //是否分享显示
        public LinearLayout itemLayout;

        public Holder(@NonNull View view) {
            super(view);
            statusTV = view.findViewById(R.id.status_tv);
            mainTitleTV = view.findViewById(R.id.main_title_tv);
            isShareTV = view.findViewById(R.id.is_share_tv);
            subTitleTV = view.findViewById(R.id.subtitle_tv);
            coverIV = view.findViewById(R.id.shop_cover_iv);
            itemLayout = view.findViewById(R.id.id_move_layout);
        }
    }

    public interface OnItemClickListener {
        void itemClick(View view);

        void myItemLongClick(int index, View v);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Holds the position from bind time. Click passes only the view, while long-click passes that
     * position and the view. Returning true consumes the long press.
     */
    class MyClickListener implements View.OnClickListener, View.OnLongClickListener {
        int position;

        MyClickListener(int index) {
            position = index;
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.itemClick(v);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (onItemClickListener != null) {
                onItemClickListener.myItemLongClick(position, view);
            }
            return true;
        }
    }
}
