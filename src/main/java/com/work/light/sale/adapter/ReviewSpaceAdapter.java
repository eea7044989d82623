/*
 * Shows AssStore entries in a RecyclerView; each row has a cover image, titles, pass and fail
 * buttons, and an owner avatar and name looked up in a parallel list of AnonUserQO users. setData
 * replaces both lists and addBackwardList extends both, so the users for every loaded page remain
 * available to lookups. The pass button, fail button and cover all route taps through the adapter
 * to the single OnItemClickListener. Each of them carries its row position as a tag under its own
 * view id.
 */
package com.work.light.sale.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.work.light.sale.data.AssStore;
import com.work.light.sale.utils.GlideUtils;
import com.work.light.sale.utils.HeadUtils;

import java.util.ArrayList;
import java.util.List;

public class ReviewSpaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {


    private Context mContext;                   //上下文
    private List<AssStore> mList = new ArrayList<>();
    /**
     * Searched linearly by user id. A store whose owner is missing here gets an empty name and the
     * default head.
     */
    private List<AnonUserQO> userQOS = new ArrayList<>();
    private int     type;

    LayoutInflater  mInflater;
    /**
     * A type of 1 shows the owner header on each row. Any other value hides it.
     */
    public ReviewSpaceAdapter(Context context,int type) {
        mContext = context;
        mInflater = LayoutInflater.from( context );
        this.type = type   ;
    }

    /**
     * Replaces both lists with the caller's own objects and redraws every row.
     */
    public void  setData(List<AssStore>  datas, List<AnonUserQO> qos){
        if(mList == null){
            mList = new ArrayList<>();
        }
        mList = datas;
        userQOS = qos;
        notifyDataSetChanged();
    }

    /**
     * Comma-joins the store ids of checked entries only. Checked ids 4 and 8 with 6 unchecked give
     * 4,8.
     */
    public String  getCheckIds(){
        String checkIds = "";
        for( int i = 0; i < mList.size(); i ++ ){
            if( true ==mList.get(i).isCheck() ){
                if( TextUtils.isEmpty(checkIds) ){
                    checkIds += mList.get(i).getAssStoreId();
                }else {
                    checkIds += "," + mList.get(i).getAssStoreId();
                }
            }
        }
        return checkIds;
    }

    /**
     * Appends, with the page's users, without notifying the view. An empty list changes nothing.
     */
    public void  addBackwardList(List<AssStore> entities, List<AnonUserQO> qos){
        if(mList == null){
            mList = new ArrayList<>();
        }
        if(entities.size() == 0){
            return;
        }

        mList.addAll(mList.size(),entities);
        userQOS.addAll(qos);

    }


    /**
     * Appends the non-null stores and signals that range but adds no users, so their owners
     * resolve only if they are already known.
     */
    public void insertData(List<AssStore> entities) {
        if(entities == null) {
            return;
        }
        int n=0;
        for( AssStore entity : entities){
            if (entity != null ) {
                mList.add( entity );
                n++;
            }
        }

        notifyItemRangeInserted(mList.size()-n, n);
    }

    /**
     * Empties the stores in place; the user list is kept and the view is not signalled.
     */
    public void clear() {
        if( mList != null ){
            mList.clear();
        }
    }
    public List<AssStore> getList() {
        if(mList == null){
            mList = new ArrayList<>();
        }
        return mList;
    }

    /**
     * Returns the first user whose id matches, or null. Each user's id is unboxed for the
     * comparison.
     */
    public AnonUserQO getUser(long id) {
        for( int i = 0; i < userQOS.size(); i ++){
            if( id == userQOS.get(i).getUserId()){
                return userQOS.get(i);
            }
        }

        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, because the RecyclerView adds the row
        // itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.review_space_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder)holder;
        AssStore assStore = mList.get(position);
        //type为1时显示用户头像
        if(1 == type){
            h.headRL.setVisibility(View.VISIBLE);
        }else {
            h.headRL.setVisibility(View.GONE);
        }

        //空间cover
        GlideUtils.loadImageNotPlace(mContext,h.coverIV,assStore.getMainImage());
        //用户头像
        showUserHead(assStore.getUserId(),h.headIV);
        //用户name
        AnonUserQO user = getUser(assStore.getUserId());
        // A store with no matching user gets an empty name instead of null.
        h.nameTV.setText( null == user ? "" : user.getUserName() );
        //name/title
        h.mainTitleTV.setText(null == assStore.getMainTitle()?"":assStore.getMainTitle());
        //subtitle
        h.subTitleTV.setText(null == assStore.getSubTitle()?"":assStore.getSubTitle());

        // add listener
        h.passTV.setOnClickListener(this);
        h.passTV.setTag(R.id.app_pass_btn, position);

        h.noPassTV.setOnClickListener(this);
        h.noPassTV.setTag(R.id.app_fail_btn, position);

        h.coverIV.setOnClickListener(this);
        h.coverIV.setTag(R.id.shop_cover_iv,position);

    }
    /**
     * Sets the avatar of the first user whose id matches. With no match the default head shows,
     * not one left from a recycled row. Both ids are unboxed, so a null id throws.
     */
    private void showUserHead(Long userId,ImageView imageView){
        for( int i = 0; i < userQOS.size(); i ++ ){
            if( userId.longValue() == userQOS.get(i).getUserId().longValue() ){
                HeadUtils.displayCornerHead(mContext,imageView,userQOS.get(i).getAvatar());
                return;
            }
        }
        GlideUtils.loadImage(mContext,imageView,R.mipmap.default_head);

    }
    @Override
    public int getItemCount() {
        return mList.size();
    }


    class Holder extends RecyclerView.ViewHolder {
        private ImageView     headIV,coverIV;
        private TextView     mainTitleTV,subTitleTV;
        private TextView noPassTV,passTV, nameTV;
        private RelativeLayout headRL;


        /**
         * Finds every row view once per inflated layout, including the header container whose
         * visibility follows the type.
         */
        public Holder(@NonNull View itemView) {
            super(itemView);

            headIV = itemView.findViewById(R.id.user_head_tv);
            nameTV = itemView.findViewById(R.id.name_tv);
            mainTitleTV = itemView.findViewById(R.id.main_title_tv);
            subTitleTV = itemView.findViewById(R.id.subtitle_tv);
            passTV = itemView.findViewById(R.id.app_pass_btn);
            noPassTV = itemView.findViewById(R.id.app_fail_btn);
            coverIV = itemView.findViewById(R.id.shop_cover_iv);

            headRL = itemView.findViewById(R.id.head_relative);
        }
    }



    private OnItemClickListener onItemClickListener;

    /**
     * Taps from all three clickable views of a row arrive here, and the listener receives only the
     * view.
     */
    @Override
    public void onClick(View v) {                    //触发单击事件
        if (onItemClickListener != null) {
            onItemClickListener.itemClick(v);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        //单击
        void itemClick(View v);

    }
}
