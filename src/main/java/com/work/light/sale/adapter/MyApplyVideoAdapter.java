/*
 * Shows AssStore entries as my_apply_video_item rows, each with a cover loaded through GlideUtils,
 * a title, a status text and a share label. It also keeps a list of AnonUserQO users for lookups
 * by id. setData replaces both lists and refreshes, addBackwardList appends silently, insertData
 * notifies only the new range, and removeOneData refreshes all rows. A play-icon click and a row
 * long-click go through a per-row MyClickListener to the OnItemClickListener. The listener gets
 * the view, or the position bound at that time and the view.
 */
package com.work.light.sale.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.work.light.sale.R;
import com.work.light.sale.data.AnonUserQO;
import com.work.light.sale.data.AssStore;
import com.work.light.sale.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class MyApplyVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    LayoutInflater mInflater;
    private List<AssStore> mList = new ArrayList<>();
    private List<AnonUserQO> userQOS = new ArrayList<>();
    /**
     * A value of 1 shows statusTV on every row; any other value hides it.
     */
    private int type;

    public MyApplyVideoAdapter(Context context, int type) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.type = type;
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
     * True when virtualTargetStoreId is non-null and nonzero. Unlike the check in
     * onBindViewHolder, it does not compare the id with assStoreId.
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
     * A full refresh rebinds all rows so that their tags and listeners get the shifted positions.
     */
    public void removeOneData(int position) {
        mList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Comma-joins the ids of checked items. For example, checked ids 3 and 8 give "3,8", and no
     * checked items give "".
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
     * Appends without notifying the view. An empty list returns early, and a null list throws at
     * size().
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
     * Null entries are skipped, and the notified range starts at the new size minus the number
     * added. For example, 4 items plus 2 non-null ones give a range starting at 4 with length 2.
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
     * Returns the first user whose id matches uid, or null when none does.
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_apply_video_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Holder h = (Holder) holder;
        AssStore store = mList.get(position);

        if (1 == type) {
            h.statusTV.setVisibility(View.VISIBLE);
        } else {
            h.statusTV.setVisibility(View.GONE);
        }

        GlideUtils.loadImageNotPlace(mContext, h.coverIV, store.getMainImage());
        h.titleTV.setText(store.getMainTitle() == null ? "" : store.getMainTitle());
        // The share label needs a non-null, nonzero virtual target id that also differs from the
        // item's own assStoreId. For example, virtual 7 with own id 7 hides it, while virtual 7
        // with own id 4 shows it.
        if (store.getVirtualTargetStoreId() != null && 0 != store.getVirtualTargetStoreId() && store.getVirtualTargetStoreId().longValue() != store.getAssStoreId().longValue()) {
            h.isShareTV.setVisibility(View.VISIBLE);
        } else {
            h.isShareTV.setVisibility(View.GONE);
        }

        // A new listener per bind holds this row's position for long-click.
        MyClickListener listener = new MyClickListener(position);
        h.playIV.setOnClickListener(listener);
        h.playIV.setTag(R.id.play_iv, position);
        h.itemLayout.setOnLongClickListener(listener);
        h.itemLayout.setTag(R.id.id_move_layout, position);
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
        private ImageView coverIV;  //视频封面
        private ImageView playIV;  //视频播放
        private TextView titleTV; //标题
        private TextView isShareTV;  //是否分享显示
        public LinearLayout itemLayout;

        public Holder(@NonNull View view) {
            super(view);
            statusTV = view.findViewById(R.id.status_tv);
            coverIV = view.findViewById(R.id.video_cover_iv);
            titleTV = view.findViewById(R.id.title_tv);
            isShareTV = view.findViewById(R.id.is_share_tv);
            playIV = view.findViewById(R.id.play_iv);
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
     * Captures the position at bind. onClick passes only the view, and onLongClick passes the
     * position and returns true to consume the press.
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
