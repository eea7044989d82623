/*
 * Shows a list of AssTopic items as chat_item rows, filling in only the name of each. setData
 * replaces the list, while addBackwardList and insertData append to it. Every row's item layout
 * sends its clicks to this adapter, which passes the clicked view on to at most one
 * OnItemClickListener. Each row's position is stored as a tag on that layout, so the listener can
 * tell which item was tapped.
 */
package com.work.light.sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.work.light.sale.R;
import com.work.light.sale.data.AssTopic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApprovalChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {


    private OnItemClickListener onItemClickListener;


    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Starts empty, but setData swaps in the caller's own list, so later appends and clear act on
     * that caller-owned list.
     */
    private List<AssTopic> mList = new ArrayList<>();


    public ApprovalChatAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 设置数据
     */
    public void setData(List<AssTopic> data) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // The caller's list becomes the backing list itself, not a copy, so edits the caller makes
        // later show up here after the next notify.
        mList = data;
        this.notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void addBackwardList(List<AssTopic> data) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // data must not be null because size() is called on it. This method never notifies the
        // view, so the caller has to call notifyDataSetChanged after adding.
        if (data.size() == 0) {
            return;
        }
        mList.addAll(mList.size(), data);
    }

    /**
     * 添加数据
     */
    public void insertData(List<AssTopic> list) {
        if (list == null) {
            return;
        }
        // count covers only the non-null items actually added. For example, 5 existing rows plus
        // [a, null, b] gives count 2 and a new size of 7, so the inserted range is reported as
        // starting at 5 with length 2.
        int count = 0;
        Iterator<AssTopic> iterator = list.iterator();
        while (iterator.hasNext()) {
            AssTopic data = iterator.next();
            if (data != null) {
                mList.add(data);
                count += 1;
            }
        }
        notifyItemRangeInserted(mList.size() - count, count);
    }

    /**
     * 删除数据
     */
    public void clear() {
        // The view is not notified here, so the caller must notify the adapter after clearing.
        if (mList != null) {
            mList.clear();
        }
    }

    /**
     * 获取数据
     */
    public List<AssTopic> getList() {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        return mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.chat_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder myHolder, int position) {
        Holder holder = (Holder) myHolder;
        AssTopic assTopic = mList.get(position);


        // A null name is shown as an empty string.
        holder.nameTV.setText(assTopic.getName() == null ? "" : assTopic.getName());


        // 点击事件
        holder.itemLayout.setOnClickListener(this);
        // Holds the position at bind time under the R.id.id_move_layout key, which a click
        // listener can read back from the view it receives.
        holder.itemLayout.setTag(R.id.id_move_layout, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * One handler serves every row, and clicks are dropped when no listener has been set.
     */
    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.itemClick(v);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void itemClick(View v);
    }

    /**
     * Looks up every view in the row, but binding uses only nameTV and itemLayout.
     */
    class Holder extends RecyclerView.ViewHolder {

        private ImageView headIV;
        private TextView nameTV;
        private TextView msgTV;
        private TextView contentTV;
        private TextView dateTV;
        private TextView distanceTV;
        public LinearLayout itemLayout;

        public Holder(@NonNull View itemView) {
            super(itemView);

            headIV = itemView.findViewById(R.id.head_iv);
            msgTV = itemView.findViewById(R.id.msg_count);
            nameTV = itemView.findViewById(R.id.name_tv);
            contentTV = itemView.findViewById(R.id.content_tv);
            dateTV = itemView.findViewById(R.id.date_tv);
            distanceTV = itemView.findViewById(R.id.distance_tv);

            itemLayout = itemView.findViewById(R.id.id_move_layout);
        }
    }
}
