/*
 * Shows a scrolling list of video entries, each card with a cover, title, play count, an optional
 * coin price and the poster's name and head image. The entries and a separate list of user records
 * arrive together through setData or addBackwardList, and each card finds its poster in the user
 * list by matching user id. Callers change single rows through updateAssStore and addPlayCounts,
 * which notify only that row. Taps on a card's layout reach the adapter itself, which forwards the
 * tapped view to the registered listener, and the row position travels as a tag on that view.
 */
package com.work.light.sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.work.light.sale.R;
import com.work.light.sale.customview.FilletImageView;
import com.work.light.sale.data.AnonUserQO;
import com.work.light.sale.data.AssStore;
import com.work.light.sale.utils.GlideUtils;
import com.work.light.sale.utils.SharedPreferencesUtils;
import com.work.light.sale.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every card, so one listener object serves all rows and the row is
 * recovered from the view tag rather than from the listener.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private List<AssStore> mList = new ArrayList<>();
    /**
     * User records for the posters of the loaded entries, kept apart from mList and searched by
     * user id, so their order need not match the order of mList.
     */
    private List<AnonUserQO> userQOS = new ArrayList<>();

    private OnItemClickListener onItemClickListener;
    private Context mContext;
    LayoutInflater mInflater;
    private int type;//1：不显示用户信息

    public VideoAdapter(Context context, int type) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.type = type;
    }

    /**
     * 设置数据
     *
     * @param data
     */
    public void setData(List<AssStore> data, List<AnonUserQO> userQOS) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // Both lists are kept as passed, not copied, so later changes the caller makes to them
        // show up here; a full refresh follows because every row may differ.
        this.mList = data;
        this.userQOS = userQOS;
        notifyDataSetChanged();
    }

    /**
     * 追加数据，连同这一页的用户
     *
     * @param list
     */
    public void addBackwardList(List<AssStore> list, List<AnonUserQO> userQOS) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // An empty page returns before userQOS is touched, so that page's users are not added
        // either.
        if (list.size() == 0) {
            return;
        }

        // Appends the page and its users with no notify call, so the caller has to refresh the
        // view afterwards; userQOS must not be null.
        mList.addAll(mList.size(), list);
        this.userQOS.addAll(userQOS);
    }

    /**
     * 更新数据
     *
     * @param position
     */
    public void updateAssStore(int position, AssStore assStore) {
        mList.set(position, assStore);
        notifyItemChanged(position);
    }

    /**
     * 插入数据
     *
     * @param list
     */
    public void insertData(List<AssStore> list) {
        if (list == null) {
            return;
        }
        int count = 0;
        for (AssStore data : list) {
            if (data != null) {
                mList.add(data);
                count++;
            }
        }
        // Null entries are skipped and not counted, so the range covers only added items: with 10
        // rows and a page of 3 entries plus a null, size becomes 13 and rows 10 to 12 are
        // reported.
        notifyItemRangeInserted(mList.size() - count, count);
    }

    /**
     * 增加播放数
     *
     * @param addCount
     * @param position
     */
    public void addPlayCounts(int position, long addCount) {
        // Adds to the stored count in place, so 120 plays plus 3 gives 123, then redraws only that
        // row; position must be inside the list.
        mList.get(position).setPlayTotal(mList.get(position).getPlayTotal() + addCount);
        notifyItemChanged(position);
    }

    /**
     * 清除数据
     */
    public void clear() {
        if (mList != null) {
            mList.clear();
        }
    }

    /**
     * 获取列表数据
     *
     * @return
     */
    public List<AssStore> getList() {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        return mList;
    }

    /**
     * 获取用户信息，找不到时返回空对象
     *
     * @return
     */
    public AnonUserQO getUser(long userId) {

        // Linear search comparing primitive longs; with no match a fresh AnonUserQO is returned,
        // so callers never get null but its fields come back unset.
        for (int i = 0; i < userQOS.size(); i++) {
            if (userId == userQOS.get(i).getUserId().longValue()) {
                return userQOS.get(i);
            }
        }
        return new AnonUserQO();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.video_list_item, parent, false);
        return new VideoAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        VideoAdapter.Holder holder = (VideoAdapter.Holder) viewHolder;
        final AssStore data = mList.get(position);

        GlideUtils.loadImageNotPlace(mContext, holder.coverIV, data.getMainImage());
        holder.titleTV.setText(data.getMainTitle() == null ? "" : data.getMainTitle());

        TextUtil.showCounts(holder.playCountTV, data.getPlayTotal());

        holder.nameTV.setText(getUser(data.getUserId().longValue()).getUserName());
        TextUtil.setText(holder.nameTV, getUser(data.getUserId()).getUserName());
        // A missing or non-positive coin value hides the price.
        if (data.getLightningCoin() == null || data.getLightningCoin() <= 0) {
            holder.costGoldTV.setVisibility(View.GONE);
        } else {
            // The price is also hidden on the current user's own entries, matched against the id
            // from SharedPreferencesUtils, and when getVirtualBoughtType is 1; any other entry
            // with, say, 50 coins reads 闪电币：50.
            if (data.getUserId().longValue() == SharedPreferencesUtils.getUserID(mContext)
                    || data.getVirtualBoughtType() == 1) {
                holder.costGoldTV.setVisibility(View.GONE);

            } else {
                holder.costGoldTV.setVisibility(View.VISIBLE);

                holder.costGoldTV.setText("闪电币：" + data.getLightningCoin());
            }


        }
        if (getUser(data.getUserId()) != null) {
            GlideUtils.loadImage(mContext, holder.headIV, getUser(data.getUserId().longValue()).getAvatar());
        }


        // Visibility is set in both branches because a recycled holder keeps whatever the previous
        // bind left.
        if (type == 1) {

            holder.userLayout.setVisibility(View.GONE);
        } else {
            holder.userLayout.setVisibility(View.VISIBLE);
        }
        // The position is stored at bind time, so a listener reading the tag after rows shift
        // without a rebind gets the old index.
        holder.itemLayout.setOnClickListener(this);
        holder.itemLayout.setTag(R.id.id_move_layout, position);//设置监听的位置

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View view) {
        // With no listener set, taps are ignored.
        if (onItemClickListener != null) {
            onItemClickListener.itemClick(view);
        }
    }

    /**
     * 点击事件的接口
     */
    public interface OnItemClickListener {
        void itemClick(View view);
    }

    /**
     * 暴露给外界的设置监听的方法
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Caches the card's child views once per inflated layout so each bind avoids repeated
     * findViewById lookups.
     */
    class Holder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        private FilletImageView coverIV;
        private TextView titleTV;
        private ImageView headIV;
        private TextView nameTV;
        private TextView costGoldTV;
        private TextView playCountTV;
        public RelativeLayout userLayout;

        public Holder(@NonNull View itemView) {
            super(itemView);
            coverIV = itemView.findViewById(R.id.video_cover_iv);
            titleTV = itemView.findViewById(R.id.title_tv);
            headIV = itemView.findViewById(R.id.user_head_tv);
            nameTV = itemView.findViewById(R.id.name_tv);
            costGoldTV = itemView.findViewById(R.id.cost_gold_tv);
            playCountTV = itemView.findViewById(R.id.play_count_tv);
            itemLayout = itemView.findViewById(R.id.id_move_layout);
            userLayout = itemView.findViewById(R.id.user_relative);
        }
    }
}
