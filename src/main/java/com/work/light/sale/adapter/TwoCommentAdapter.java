/*
 * Shows a flat list of second-level replies in a RecyclerView. Each row is inflated from
 * two_reply_item and filled from a TopicContentData entry, plus the poster's AnonUserQO looked up
 * by user id. Callers load rows with setData, then grow the list at either end or append with
 * insertData. Every call that passes users merges them into a shared id-to-user map that binding
 * reads later. Praise, reward and adoption changes edit the held entries in place and redraw. Row
 * clicks carry the row index in view tags and go to one registered OnItemClickListener; long
 * clicks also pass the index directly.
 */
package com.work.light.sale.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.work.light.sale.R;
import com.work.light.sale.customview.CanDoBlankGridView;
import com.work.light.sale.data.AnonUserQO;
import com.work.light.sale.data.TopicContentData;
import com.work.light.sale.data.VirtualReplyData;
import com.work.light.sale.utils.GetTimeAgo;
import com.work.light.sale.utils.HeadUtils;
import com.work.light.sale.utils.SharedPreferencesUtils;
import com.work.light.sale.utils.TextUtil;
import com.work.light.sale.utils.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter itself is the click listener for the praise counter and voice bar, so those clicks
 * reach itemClick with only the view, and the row index must be read back from the view's tag.
 */
public class TwoCommentAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private List<TopicContentData> mList=new ArrayList<>();

    /**
     * Keyed by user id. Entries are only added or overwritten, never removed, so users from
     * earlier pages stay available to rows still shown. A later user with the same id replaces the
     * earlier entry.
     */
    private Map<Long,AnonUserQO> userQOMap=new HashMap<>();

    private Context mContext;
    LayoutInflater mInflater;
    /**
     * Id of the user who posted the question; compared with the signed-in user's id to decide
     * whether adopt buttons are offered.
     */
    private long questUserId;
    /**
     * Id of the adopted reply, or 0 while none is adopted; onBindViewHolder treats 0 as "nothing
     * adopted yet".
     */
    private long rewardTopicContentId;



    public TwoCommentAdapter(Context context,long questUserId,long rewardTopicContentId){
        this.mContext=context;
        mInflater = LayoutInflater.from(context);
        this.questUserId=questUserId;
        this.rewardTopicContentId=rewardTopicContentId;
    }

    /**
     *
     * @param list      当前数据集
     * @param userList   用户信息集
     */
    public void setData(List<TopicContentData> list, List<AnonUserQO> userList){
        // Both lists are required: if either is null, nothing changes and no redraw happens.
        if(null==list)return;
        if(null==userList)return;
        if(mList==null){
            mList=new ArrayList<>();
        }
        // The caller's list is held itself, not copied, so later edits through this adapter
        // (remove, addAll) also change the caller's list.
        mList=list;
        addUserQOMap(userList);
        notifyDataSetChanged();
    }

    /**
     * Merges users into userQOMap by id; iterating a null list throws NullPointerException.
     */
    private void addUserQOMap(List<AnonUserQO> userList ){
        for(AnonUserQO userQO:userList){
            userQOMap.put(userQO.getUserId(),userQO);
        }
    }


    //删除一条数据
    public void removeOneData(int position){
        // Throws IndexOutOfBoundsException when position is outside the list. The full redraw
        // rebinds every row, so the index tags below the removed row are renumbered.
        mList.remove(position);
        notifyDataSetChanged();
    }



    /**
     * Appends an older page at the end. A null or empty list returns before the user map is
     * touched. The view is not told of the new rows here.
     */
    public void addBackwardList(List<TopicContentData> list,List<AnonUserQO> userList ){
        if(mList==null) mList=new ArrayList<>();
        if(list==null || list.size()==0) return;
        mList.addAll(mList.size(),list );
        addUserQOMap(userList);
    }

    /**
     * Prepends a newer page at index 0, so existing rows shift down by list.size(). A null list
     * throws, and the view is not notified here.
     */
    public void addForwardList(List<TopicContentData> list,List<AnonUserQO> userList){
        mList.addAll(0,list);
        addUserQOMap(userList);
    }

    /**
     * Returns the id of the first row, which after addForwardList is the first entry of the
     * prepended page, or null for an empty list.
     */
    public Long getFirstId(){
        if(mList==null|| mList.size()==0) return null;
        return mList.get(0).getAssTopicContentId();
    }

    /**
     * Appends replies to the virtual reply list of the row at parentPos, skipping null entries,
     * then redraws only that row.
     */
    public void addMoreData(int parentPos,List<TopicContentData> list){
        if(list==null|| list.size()==0 ){
            return;
        }
        for(VirtualReplyData data:list){
            if(data==null) continue;
            mList.get(parentPos).getVirtualReplyList().getList().add(data);
        }
        notifyItemChanged(parentPos);
    }


    /**
     * Appends only non-null entries and reports only those as inserted. Example: 5 rows plus [a,
     * null, b] gives count 2 and size 7, and notifies an insert of 2 items starting at index 5.
     */
    public void insertData(List<TopicContentData> list){
        if(list==null){
            return;
        }
        int count=0;
        for(TopicContentData data:list){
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

    /**
     * Returns the live list, not a copy, so changes made through it show on the next redraw.
     */
    public List<TopicContentData> getList() {
        if(mList==null){
            mList=new ArrayList<>();
        }
        return mList;
    }

     //根据用户id获取用户信息
    public AnonUserQO getUser(long userId){
        return userQOMap.get(userId);
    }



    /**
     * Sets the row's praise flag and moves the total by one: 10 becomes 11 when praise is true and
     * 9 when it is false. A null praise total throws on unboxing.
     */
    public void updatePraise(int position,boolean praise){
        mList.get(position).setVirtualPraise(praise);
        Long praiseTotal=mList.get(position).getPraiseTotal();
        Long total=praise?(praiseTotal+1):(praiseTotal-1);

        mList.get(position).setPraiseTotal(total);

        notifyItemChanged(position);
    }

    /**
     * The reward coin count is stored as a decimal string. Both it and reward are parsed as int,
     * so a non-numeric value throws NumberFormatException. Example: "20" plus "5" is stored as
     * "25".
     */
    public void updateReward(int position,String reward){
        int rewardTotal=Integer.valueOf(mList.get(position).getRewardLightningCoin());
        mList.get(position).setRewardLightningCoin((rewardTotal+Integer.valueOf(reward))+"");
        notifyItemChanged(position);
    }

    /**
     * Only the stored adopted id changes; position is not used. The full redraw is needed because
     * adopting one reply hides the adopt button on every other row.
     */
    public void updateAdopt(int position,long rewardTopicContentId){
        this.rewardTopicContentId=rewardTopicContentId;
        notifyDataSetChanged();
    }


    /**
     * Every row uses the same layout; viewType is ignored.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.two_reply_item,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Holder viewHolder = (Holder) holder;
        final TopicContentData contentData=mList.get(position);
        HeadUtils.displayUserLabel(mContext,userQOMap.get(contentData.getUserId()),viewHolder.nameTV,viewHolder.headIV,viewHolder.jishuIV,viewHolder.kefuIV,viewHolder.shopIV);
        showContent(contentData,viewHolder.gridView,viewHolder.voiceLayout,viewHolder.voiceTV,viewHolder.contentTV,position);
        // If parsing throws, date keeps the current time created here, and the row is labelled
        // from that.
        Date date=new Date();
        try {
            date=  GetTimeAgo.stringToDate(contentData.getCreateTime(),"yyyy-MM-dd HH:mm:ss");
        }catch (ParseException e){
            e.printStackTrace();
        }
        String timeText=  GetTimeAgo.getTimeFormatText(date);
        viewHolder.createTimeTV.setText(timeText);
        TextUtil.showCounts(viewHolder.priseTV,contentData.getPraiseTotal());
        // The praise icon follows the local praise flag, which updatePraise sets, so a tap shows
        // at once after its redraw.
        if(contentData.isVirtualPraise()){
            Drawable drawable= mContext.getResources().getDrawable( R.mipmap.xin_praised);
            viewHolder.priseTV.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
        }else{
            Drawable drawable= mContext.getResources().getDrawable( R.mipmap.xin_icon);
            viewHolder.priseTV.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
        }
        // One listener per bind captures this position for long clicks. Plain clicks rely on each
        // view's tag, set next to its listener, to recover the position.
        MyClickListener myClickListener=new MyClickListener(position);
        viewHolder.headIV.setOnClickListener(myClickListener);
        viewHolder.headIV.setTag(R.id.head_iv,position);
        viewHolder.contentTV.setOnClickListener(myClickListener);
        viewHolder.contentTV.setTag(R.id.content_tv,position);
        viewHolder.allLayout.setOnLongClickListener(myClickListener);
        viewHolder.allLayout.setTag(R.id.two_comment_layout,position);
        viewHolder.priseTV.setOnClickListener(this);
        viewHolder.priseTV.setTag(R.id.two_prise_tv,position);

        // Once a reply is adopted, only that reply shows the adopted label. Before that, every row
        // shows a clickable adopt button, but only when the question's poster is the signed-in
        // user.
        if(0L !=this.rewardTopicContentId){   //已经采纳了
            if(this.rewardTopicContentId==mList.get(position).getAssTopicContentId()){  //如果是采纳的二级回复
                viewHolder.adoptTV.setText("已采纳");
                viewHolder.adoptTV.setVisibility(View.VISIBLE);
            }else {
                viewHolder.adoptTV.setVisibility(View.GONE);
            }
        }else{
            if(this.questUserId== SharedPreferencesUtils.getUserID(mContext)){   //如果悬赏者是本人
                viewHolder.adoptTV.setVisibility(View.VISIBLE);
                viewHolder.adoptTV.setOnClickListener(myClickListener);
                viewHolder.adoptTV.setTag(R.id.adopt_tv,position);
            }else {
                viewHolder.adoptTV.setVisibility(View.GONE);
            }
        }




    }


    // 类型 1 为图片，2 为语音，其他为文字
    private void showContent( TopicContentData contentData, CanDoBlankGridView gridView, LinearLayout voiceLayout, TextView voiceTV, TextView contentTV, int position){
        if(1==contentData.getType()){
            if(!TextUtils.isEmpty(contentData.getContent())){
                gridView.setVisibility(View.VISIBLE);
                // For images, content holds the image list, which displayImg splits with
                // Utils.stringToList.
                displayImg(gridView,contentData.getContent());
            }else{
                gridView.setVisibility(View.GONE);
            }
            voiceLayout.setVisibility(View.GONE);
            contentTV.setVisibility(View.GONE);
        }else if(2==contentData.getType()){
            voiceLayout.setVisibility(View.VISIBLE);
            // Shows the voice duration as a plain number turned into text.
            voiceTV.setText(contentData.getVoiceDuration()+"");
            contentTV.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
            // Voice taps go through the adapter's own onClick, so the receiver reads the position
            // from the voice_layout tag.
            voiceLayout.setOnClickListener(this);
            voiceLayout.setTag(R.id.voice_layout,position);
        }else{
            contentTV.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            TextUtil.setText(contentTV,contentData.getContent());
            voiceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A new FileGridAdapter is built on every bind. A tapped cell opens the image browser at that
     * cell's index over the same URL list.
     */
    private void displayImg(CanDoBlankGridView gridView,String content){
        final ArrayList<String> imageUrls=Utils.stringToList(content);
        gridView.setAdapter(new FileGridAdapter(mContext,imageUrls));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Utils.imageBrower(mContext,position,imageUrls);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
    /**
     * Caches the row's child views once per inflation, so binding does not repeat the lookups.
     */
    class Holder extends RecyclerView.ViewHolder{
        private TextView nameTV,createTimeTV,contentTV, voiceTV,adoptTV, priseTV;
        private ImageView headIV, jishuIV, kefuIV, shopIV, voiceImg;
        private LinearLayout voiceLayout,allLayout;
        private CanDoBlankGridView gridView;

        public Holder(@NonNull View itemView) {
            super(itemView);
            headIV= itemView.findViewById(R.id.head_iv);
            nameTV= itemView.findViewById(R.id.name_tv);
            jishuIV= itemView.findViewById(R.id.jishu_iv);
            kefuIV= itemView.findViewById(R.id.kefu_iv);
            shopIV= itemView.findViewById(R.id.shop_iv);
            contentTV= itemView.findViewById(R.id.content_tv);
            gridView= itemView.findViewById(R.id.content_img_gridview);
            voiceTV= itemView.findViewById(R.id.voice_second_tv);
            voiceImg= itemView.findViewById(R.id.voice_img);
            adoptTV= itemView.findViewById(R.id.adopt_tv);
            priseTV= itemView.findViewById(R.id.two_prise_tv);
            voiceLayout= itemView.findViewById(R.id.voice_layout);
            createTimeTV=itemView.findViewById(R.id.createTime_tv);
            allLayout=itemView.findViewById(R.id.two_comment_layout);

        }
    }

    /**
     * Created per bind with the row index. onClick forwards only the view, so the receiver reads
     * the index from its tag. onLongClick passes parentPos directly and returns true, which
     * consumes the event.
     */
    class MyClickListener implements View.OnClickListener,View.OnLongClickListener{
        int parentPos;

        MyClickListener(int parentPos){
            this.parentPos=parentPos;
        }

        @Override
        public void onClick(View v) {
            if (null!= onItemClickListener) {
                onItemClickListener.itemClick(v);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (null!= onItemClickListener) {
                onItemClickListener.myItemLongClick(parentPos,v);
            }
            return true;
        }
    }

    private OnItemClickListener onItemClickListener;

    /**
     * itemClick receives the clicked view, whose tag under its own id holds the row index;
     * myItemLongClick receives the index of the long-pressed row.
     */
    public interface OnItemClickListener {
        void itemClick(View view);
        void myItemLongClick(int parentPos, View view);
    }

    public void setOnItemClickListener(
            OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Handles praise and voice taps; does nothing until a listener is registered.
     */
    @Override
    public void onClick(View v) {
        if (null!= onItemClickListener) {
            onItemClickListener.itemClick(v);
        }
    }

}
