package com.work.light.sale.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps2d.model.LatLng;
import com.work.light.sale.R;
import com.work.light.sale.data.AssTopic;
import com.work.light.sale.utils.CountDistanceUtil;
import com.work.light.sale.utils.DateUtils;
import com.work.light.sale.utils.HeadUtils;
import com.work.light.sale.utils.SharedPreferencesUtils;
import com.work.light.sale.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    private Context mContext;
    private List<AssTopic> mList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private int type;     //1批量删除（显示勾选框） 3置顶高亮

    public ChatAdapter(Context context, int type) {
        mContext = context;
        this.type = type;
    }

    public void setIsRead(Long id) {
        if(id == null) {
            return;
        }
        for(AssTopic assTopic: mList) {
            if(assTopic.getAssTopicId().longValue() == id.longValue()) {
                assTopic.setVirtualUnreadTotal(null);
            }
        }
        notifyDataSetChanged();
    }

    public void setUnRead(Long id) {
        if(id == null) {
            return;
        }
        for(AssTopic assTopic: mList) {
            if(assTopic.getAssTopicId().longValue() == id.longValue()) {
                assTopic.setVirtualUnreadTotal("1");
            }
        }
        notifyDataSetChanged();
    }

    public boolean delContentById(Long postId) {
        if (postId == null) {
            return false;
        }
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getAssTopicId().longValue() == postId.longValue()) {
                mList.remove(i);
                notifyDataSetChanged();
                break;
            }
        }
        return true;
    }

    public void setData(List<AssTopic> mList) {
        if (this.mList == null) {
            this.mList = new ArrayList<>();
        }
        this.mList = mList;
        notifyDataSetChanged();
    }

    public void firstAddData(List<AssTopic> mList) {
        if (this.mList == null) {
            this.mList = new ArrayList<>();
        }
        this.mList = mList;
        notifyDataSetChanged();
    }

    //滑动加载时 添加后面的列表
    public void addBackwardList(List<AssTopic> mList) {
        if (this.mList == null) {
            this.mList = new ArrayList<>();
        }

        if(mList.size() == 0) {
            return;
        }
        this.mList.addAll(this.mList.size(), mList);
    }

    public void insertData(List<AssTopic> list) {
        if (list == null) {
            return;
        }
        int num = 0;
        for (AssTopic topic : list) {
            if (topic != null) {
                mList.add(topic);
                num++;
            }
        }
        notifyItemRangeInserted(mList.size() - num, num);
    }

    public void clear() {
        if (mList != null) {
            mList.clear();
        }
        notifyDataSetChanged();
    }

    public List<AssTopic> getList() {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        return mList;
    }

    public String getCheckIds() {
        String ids = "";
        for (int i = 0; i < mList.size(); i++) {
            if(true == mList.get(i).isCheck()) {
                if (TextUtils.isEmpty(ids)) {
                    ids += mList.get(i).getAssTopicId();
                } else {
                    ids += "," + mList.get(i).getAssTopicId();
                }
            }
        }
        return ids;
    }

    public void clearCheckStatus() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setCheck(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.chat_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Holder holder1 = (Holder) holder;
        AssTopic assTopic = mList.get(position);

        TextUtil.setText(holder1.nameTV, assTopic.getName());

        if (1 == type) {
            holder1.mCheckBox.setVisibility(View.VISIBLE);
            holder1.mCheckBox.setOnCheckedChangeListener(null);//需要先清空
            holder1.mCheckBox.setChecked(assTopic.isCheck());
            holder1.mCheckBox.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
            holder1.mCheckBox.setTag(R.id.approval_checkbox, position);
        } else {
            holder1.mCheckBox.setVisibility(View.GONE);
        }

        holder1.dateTV.setText(assTopic.getCreateTime() == null ? "" : DateUtils.getFormatDate(assTopic.getCreateTime()));

        showDistance(assTopic, holder1.distanceTV);

        TextUtil.setText(holder1.contentTV, assTopic.getContent());
        if (assTopic.getVirtualUser() != null) {
            HeadUtils.displayCornerHead(mContext, holder1.headIV, assTopic.getVirtualUser().getAvatar());
        }
        if (3 == type) {
            if (assTopic.isTop()) {
                holder1.itemLayout.setBackgroundResource(R.drawable.is_top_button_selected);
            } else {
                holder1.itemLayout.setBackgroundResource(R.drawable.white_button_selected);
            }
        }


        if (assTopic.getVirtualUnreadTotal() == null || "0".equals(assTopic.getVirtualUnreadTotal())) {
            holder1.redIcon.setVisibility(View.GONE);
        } else {
            holder1.redIcon.setVisibility(View.VISIBLE);
        }

        holder1.itemLayout.setOnClickListener(this);
        holder1.itemLayout.setTag(R.id.id_move_layout, position);
        holder1.itemLayout.setOnLongClickListener(this);
        holder1.itemLayout.setTag(R.id.id_move_layout, position);
    }

    private void showDistance(AssTopic assTopic, TextView distanceTV) {
        Double longitude = Double.valueOf(SharedPreferencesUtils.getLongitude(mContext));
        Double latitude = Double.valueOf(SharedPreferencesUtils.getLatitude(mContext));

        if (0.0 == longitude || 0.0 == latitude || null == assTopic.getLon() || null == assTopic.getLat()
                || 0.0 == assTopic.getLat() || 0.0 == assTopic.getLon()) {
            distanceTV.setText(mContext.getResources().getString(R.string.distance_unknown));
            return;
        }
        String distance = CountDistanceUtil.measureDistanceStr(new LatLng(latitude, longitude), new LatLng(assTopic.getLat(), assTopic.getLon()));
        distanceTV.setText(mContext.getResources().getString(R.string.distance) + distance);
    }

    @Override
    public boolean onLongClick(View view) {
        if (onItemClickListener != null) {
            onItemClickListener.itemLongClick(view);
            return true;
        }
        return false;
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

        void itemLongClick(View v);
    }


    class Holder extends RecyclerView.ViewHolder {
        private ImageView headIV;
        private TextView msgTV;         //消息数量
        private TextView nameTV;
        private TextView contentTV;
        private TextView dateTV;
        public LinearLayout itemLayout;
        private TextView distanceTV;
        private ImageView redIcon;
        private CheckBox mCheckBox;

        public Holder(@NonNull View itemView) {
            super(itemView);
            headIV = itemView.findViewById(R.id.head_iv);
            msgTV = itemView.findViewById(R.id.msg_count);
            nameTV = itemView.findViewById(R.id.name_tv);
            contentTV = itemView.findViewById(R.id.content_tv);
            dateTV = itemView.findViewById(R.id.date_tv);
            redIcon = itemView.findViewById(R.id.red_icon);
            distanceTV = itemView.findViewById(R.id.distance_tv);
            mCheckBox = itemView.findViewById(R.id.approval_checkbox);
            itemLayout = itemView.findViewById(R.id.id_move_layout);
        }
    }

    class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{
        public MyOnCheckedChangeListener(){}

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int position = (int)buttonView.getTag(R.id.approval_checkbox);
            mList.get(position).setCheck(isChecked);
        }

    }
}
