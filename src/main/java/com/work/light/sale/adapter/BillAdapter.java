package com.work.light.sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.work.light.sale.R;
import com.work.light.sale.data.GoldBillData;
import com.work.light.sale.utils.DateUtils;
import com.work.light.sale.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class BillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<GoldBillData> mList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public BillAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<GoldBillData> mList) {
        if (this.mList == null) {
            this.mList = new ArrayList<>();
        }
        this.mList = mList;
        notifyDataSetChanged();
    }

    public void insertData(List<GoldBillData> list) {
        if (list == null) {
            return;
        }
        int num = 0;
        for (GoldBillData bill : list) {
            if (bill != null) {
                mList.add(bill);
                num++;
            }
        }
        notifyItemRangeInserted(mList.size() - num, num);
    }

    public void addData(List<GoldBillData> list) {
        if (list == null) {
            return;
        }
        mList.addAll(mList.size(), list);
    }

    public void clear() {
        if (mList != null) {
            mList.clear();
        }
    }

    public List<GoldBillData> getList() {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        return mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.bill_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Holder holder1 = (Holder) holder;
        GoldBillData goldBillData = mList.get(position);
        TextUtil.setText(holder1.goldTV, "" + goldBillData.getLightningCoin());
        TextUtil.setText(holder1.contentTV, goldBillData.getContent());
        holder1.dateTV.setText(goldBillData.getCreateTime() != null ? DateUtils.getFormatDate(goldBillData.getCreateTime()) : "");

        holder1.itemLayout.setOnClickListener(this);
        holder1.itemLayout.setTag(R.id.id_move_layout, position);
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

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        void itemClick(View v);
    }


    class Holder extends RecyclerView.ViewHolder {
        private TextView goldTV;
        private TextView contentTV;
        private TextView dateTV;
        public LinearLayout itemLayout;;

        public Holder(@NonNull View itemView) {
            super(itemView);
            goldTV = itemView.findViewById(R.id.gold_tv);
            contentTV = itemView.findViewById(R.id.content_tv);
            dateTV = itemView.findViewById(R.id.date_tv);
            itemLayout = itemView.findViewById(R.id.id_move_layout);
        }
    }
}
