/*
 * Lists users as rows inflated from user_list_item, each showing a sex icon plus the name, head
 * image and label icons drawn by HeadUtils. The list is replaced with setData or extended with
 * addData; neither call notifies the view, while clear does. Row taps reach the adapter's own
 * onClick and are forwarded with only the view. The row index is stored in that view's tag under
 * id_move_layout.
 */
package com.work.light.sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.work.light.sale.R;
import com.work.light.sale.data.AnonUserQO;
import com.work.light.sale.utils.HeadUtils;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private List<AnonUserQO> mList=new ArrayList<>();
    private Context mContext;
    LayoutInflater mInflater;
    private int type;

    public UserAdapter(Context context){
        this.mContext=context;
        mInflater = LayoutInflater.from(context);
    }

    public List<AnonUserQO> getList() {
        return mList;
    }

    public void clear(){
        if(mList!=null){
            mList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself, not a copy, and does not notify the view.
     */
    public void setData(List<AnonUserQO> list){
        this.mList=list;
    }

    /**
     * Appends entries one by one in order. A null argument throws NullPointerException, and no
     * notify call is made.
     */
    public void addData(List<AnonUserQO> list){
        if(mList==null){
            mList=new ArrayList<>();
        }
        for (int i = 0; i < list.size(); i++) {
            mList.add(list.get(i));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.user_list_item,parent,false);
        return new Holder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder viewHolder = (Holder) holder;
        AnonUserQO data=mList.get(position);
        // Sex 0 shows the boy icon, 1 shows the girl icon, and any other value hides the icon.
        // Every branch sets visibility, so a recycled row does not keep an old icon.
        if(data.getSex()==0){
            viewHolder.sexIV.setVisibility(View.VISIBLE);
            viewHolder.sexIV.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.boy_icon)) ;
        } else if(1==data.getSex()){
            viewHolder.sexIV.setVisibility(View.VISIBLE);
            viewHolder.sexIV.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.girl_icon)) ;
        }else{
            viewHolder.sexIV.setVisibility(View.GONE);
        }
        HeadUtils.displayUserLabel(mContext,data,viewHolder.tvName,viewHolder.ivHead,viewHolder.jishuIV,viewHolder.kefuIV,viewHolder.shopIV);
        viewHolder.layout.setOnClickListener(this);
        // Receivers recover the row position from this tag, since itemClick gets only the view.
        viewHolder.layout.setTag(R.id.id_move_layout,position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View v) {
        if(null!= mItemClickListener){
            mItemClickListener.itemClick(v);
        }
    }

    class Holder extends RecyclerView.ViewHolder{
        ImageView ivHead,sexIV,jishuIV,kefuIV,shopIV;
        TextView tvName;
        RelativeLayout layout;

        public Holder(@NonNull View itemView) {
            super(itemView);
            ivHead= itemView.findViewById(R.id.friend_list_iv);
            tvName= itemView.findViewById(R.id.friend_list_name);
            sexIV= itemView.findViewById(R.id.friend_list_sex);
            jishuIV= itemView.findViewById(R.id.jishu_iv);
            kefuIV= itemView.findViewById(R.id.kefu_iv);
            shopIV= itemView.findViewById(R.id.shop_iv);
            layout= itemView.findViewById(R.id.id_move_layout);
        }
    }


    private OnItemClickListener mItemClickListener;   //接口注册.

    public interface OnItemClickListener {
        void itemClick(View view);
    }

    public void setItemClickListener (
            OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

}
