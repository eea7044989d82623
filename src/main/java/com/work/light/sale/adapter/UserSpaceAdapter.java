/*
 * Shows store entries (AssStore) as rows with a cover image loaded through GlideUtils, a main
 * title and a subtitle. setData replaces the list and redraws. addBackwardList appends without
 * notifying, and insertData appends non-null entries and reports only the inserted range. Row taps
 * go to a registered OnItemClickListener with only the view, whose tag under id_move_layout holds
 * the position.
 */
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
import com.work.light.sale.customview.FilletImageView;
import com.work.light.sale.data.AssStore;
import com.work.light.sale.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class UserSpaceAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private List<AssStore> mList=new ArrayList<>();
    private Context mContext;
    LayoutInflater mInflater;

    public UserSpaceAdapter(Context context){
        this.mContext=context;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<AssStore> list){
        if(mList==null){
            mList=new ArrayList<>();
        }
       // Holds the caller's list itself, not a copy, so later appends also change the caller's
       // list.
       this.mList=list;
        notifyDataSetChanged();
    }
    /**
     * Appends at the end. An empty list returns early, and a null list throws on size(). No notify
     * call is made.
     */
    public void addBackwardList(List<AssStore> list){
        if(mList==null) mList=new ArrayList<>();
        if(list.size()==0){
            return;
        }
        mList.addAll(mList.size(),list );
    }

    /**
     * Skips null entries and notifies only the added range. Example: 3 rows plus [x, null] adds
     * one, makes size 4, and notifies one insert at index 3.
     */
    public void insertData(List<AssStore> list){
        if(list==null){
            return;
        }
        int count=0;
        for(AssStore data:list){
            if(data==null){

            }else{
                mList.add(data);
                count++;
            }
        }
        notifyItemRangeInserted(mList.size()-count,count);
    }

    /**
     * Empties the list in place without notifying the view.
     */
    public void clear(){
        if(mList!=null){
            mList.clear();
        }
    }
    public List<AssStore> getList() {
        if(mList==null){
            mList=new ArrayList<>();
        }
        return mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.space_list_item,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Holder viewHolder = (Holder) holder;
        AssStore assStore=mList.get(position);
        // Null titles and subtitles are shown as empty strings.
        GlideUtils.loadImageNotPlace(mContext,viewHolder.coverIV,assStore.getMainImage());
        viewHolder.titleTV.setText(assStore.getMainTitle()==null?"":assStore.getMainTitle());

        viewHolder.subTitleTV.setText(assStore.getSubTitle()!=null?assStore.getSubTitle():"");

        viewHolder.itemLayout.setOnClickListener(this);
        // Receivers recover the row position from this tag, since itemClick gets only the view.
        viewHolder.itemLayout.setTag(R.id.id_move_layout,position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Holder extends RecyclerView.ViewHolder  {
        private TextView titleTV,subTitleTV;
        private FilletImageView coverIV;
        public LinearLayout itemLayout;

        public Holder(@NonNull View itemView) {
            super(itemView);
            coverIV=itemView.findViewById(R.id.shop_cover_iv);
            titleTV=itemView.findViewById(R.id.main_title_tv);
            subTitleTV=itemView.findViewById(R.id.subtitle_tv);
            itemLayout= itemView.findViewById(R.id.id_move_layout);
        }
    }


    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void itemClick(View view);
    }

    public void setOnItemClickListener(
            OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Forwards row taps; does nothing until a listener is registered.
     */
    @Override
    public void onClick(View v) {
        if (null!= onItemClickListener) {
            onItemClickListener.itemClick(v);
        }
    }
}
