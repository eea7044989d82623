/*
 * Shows a list of extension options, each row giving the amount to add and its coin cost beside an
 * extend button. Rows come from a list set whole or appended in batches. A tap on a row's button
 * reaches the registered listener, with the row position stored on the button as a tag keyed by
 * the button's own id.
 */
package com.work.light.sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.work.light.sale.R;
import com.work.light.sale.data.ExtandStoreData;
import com.work.light.sale.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class ExtendTimesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<ExtandStoreData> mList = new ArrayList<>();

    public ExtendTimesAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<ExtandStoreData> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // The caller's list object itself becomes the backing list, and every row is refreshed.
        mList = list;
        notifyDataSetChanged();
    }


    public void insertData(List<ExtandStoreData> list) {
        if (list == null) {
            return;
        }
        // Only non-null entries are counted, so with 5 rows and a batch of 3 the announced range
        // starts at 5 and spans 3.
        int i = 0;
        for (ExtandStoreData data : list) {
            if (data == null) {
                continue;
            }
            mList.add(data);
            i++;
        }
        notifyItemRangeInserted(mList.size() - i, i);
    }

    public void addData(List<ExtandStoreData> list) {
        if (list == null) return;
        // Appends the whole batch, null entries included, without notifying the view.
        mList.addAll(mList.size(), list);
    }

    public void clear() {
        if (mList != null) {
            mList.clear();
        }
    }

    public List<ExtandStoreData> getList() {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        return mList;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.extend_times_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Holder myHolder = (Holder) holder;
        ExtandStoreData data = mList.get(position);
        TextUtil.setText(myHolder.amountTV, data.getQuantityToIncrease() + "");
        TextUtil.setText(myHolder.coinTV, data.getLightningCoinCost() + "");
        // Visibility is set on each bind, so a recycled row always shows the button.
        myHolder.extendTV.setVisibility(View.VISIBLE);
        myHolder.extendTV.setOnClickListener(this);
        // The listener reads this tag with R.id.extend_tv to learn which option's button was
        // tapped.
        myHolder.extendTV.setTag(R.id.extend_tv, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private TextView amountTV;//增加数量
        private TextView coinTV;//雷电币
        private TextView extendTV;//续费按钮
        public Holder(@NonNull View itemView) {
            super(itemView);
            amountTV = itemView.findViewById(R.id.amount_tv);
            coinTV = itemView.findViewById(R.id.cost_tv);
            extendTV = itemView.findViewById(R.id.extend_tv);
        }
    }

    @Override
    public void onClick(View view) {
        // With no listener registered, taps are ignored.
        if (onItemClickListener != null) {
            onItemClickListener.itemClick(view);
        }
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void itemClick(View view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
