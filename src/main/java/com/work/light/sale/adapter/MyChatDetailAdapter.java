/*
 * Shows chat reply notices in a RecyclerView, one row per ChatNotifyData, with each sender's label
 * drawn from a user map that addUserQOMap fills separately. Callers fill or extend the rows
 * through setData, addBackwardList or insertData, and only setData and insertData signal the view.
 * Each bind tags the row layout with its position and routes the tap through the adapter to the
 * single registered OnItemClickListener. That listener receives only the view, so it reads the
 * position back from the tag.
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
import com.work.light.sale.data.ChatNotifyData;
import com.work.light.sale.utils.DateUtils;
import com.work.light.sale.utils.HeadUtils;
import com.work.light.sale.utils.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyChatDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;                   //上下文
    private List<ChatNotifyData> mList = new ArrayList<>();

    /**
     * Sender profiles keyed by user id. A later entry with the same id replaces the earlier one,
     * and a row whose sender has no entry binds with a null user.
     */
    private Map<Long,AnonUserQO>  userQOMap = new HashMap<>();
    public MyChatDetailAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list show up in the rows
     * and in getList.
     */
    public void  setData(List<ChatNotifyData>  datas){
        if(mList == null){
            mList = new ArrayList<>();
        }
        mList = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends a further page at the end without signalling the view, so the caller notifies
     * afterward. An empty page returns early.
     */
    public void  addBackwardList(List<ChatNotifyData>  moreList){
        if(mList == null){
            mList = new ArrayList<>();
        }
        if(moreList.size() == 0){
            return;
        }

        mList.addAll(mList.size(),moreList);

    }

    public void  addUserQOMap(List<AnonUserQO>  qos ){
        for( AnonUserQO qo : qos){
            userQOMap.put(qo.getUserId(),qo);
        }

    }
    /**
     * Returns null for an id that was never added.
     */
    public AnonUserQO getUserQO( Long userId ){
        return userQOMap.get(userId);
    }

    /**
     * Appends only the non-null entries and signals just the new range. With 3 rows and a batch of
     * [a, null, b], n is 2, the list grows to 5, and the range starts at 5 - 2 = 3. A null batch
     * changes nothing.
     */
    public void insertData(List<ChatNotifyData> entities) {
        if(entities == null) {
            return;
        }
        int n=0;
        for( ChatNotifyData entity : entities){
            if (entity != null ) {
                mList.add( entity );
                n++;
            }
        }

        notifyItemRangeInserted(mList.size()-n, n);
    }

    /**
     * Empties the list in place and signals nothing to the view.
     */
    public void clear() {
        if( mList != null ){
            mList.clear();
        }
    }
    /**
     * Hands out the live list, so edits made through it change the rows without any notify call.
     */
    public List<ChatNotifyData> getList() {
        if(mList == null){
            mList = new ArrayList<>();
        }
        return mList;
    }

    /**
     * Comma-joins the topic id of every row, whether checked or not. Ids 5 and 9 give 5,9.
     */
    public String  getCheckIds(){
        String checkIds = "";
        for( int i = 0; i < mList.size(); i ++ ){
                if( TextUtils.isEmpty(checkIds) ){
                    checkIds += mList.get(i).getAssTopicId();
                }else {
                    checkIds += "," + mList.get(i).getAssTopicId();
                }

        }
        return checkIds;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_chat_detail_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder)holder;
        ChatNotifyData chatNotifyData = mList.get(position);
        //形象与名字
        HeadUtils.displayUserLabel(mContext,userQOMap.get(chatNotifyData.getUserId()),h.nameTV,h.headIV,h.jishuIV,h.kefuIV,h.shopIV);

        //内容
        String content = String.format(mContext.getResources().getString(R.string.reply_user_at),chatNotifyData.getContent()) ;

        TextUtil.setText(h.contentTV ,content );

        // A non-zero parent id shows the content of the virtual parent. Zero shows the name of the
        // virtual topic instead.
        if(0 != chatNotifyData.getParentId()){
             TextUtil.setText(h.qaTV ,chatNotifyData.getVirtualParent().getContent() );
        }else {
            //Q&A
            TextUtil.setText(h.qaTV ,chatNotifyData.getVirtualAssTopic().getName() );
        }

        //createTime
        TextUtil.setText(h.dateTV , DateUtils.timeStamp2Date(chatNotifyData.getCreateTime()) );


        // The adapter itself is the click listener. The position under the id_move_layout key is
        // rewritten on every bind, so a recycled row reports its current index.
        h.itemLayout .setOnClickListener(this);
        h.itemLayout .setTag(R.id.id_move_layout, position);
    }



    @Override
    public int getItemCount() {
        return mList.size();
    }



    /**
     * Looks up the row's views once per inflated layout, so later binds do not search the view
     * tree again.
     */
    class Holder extends RecyclerView.ViewHolder {
        private ImageView     headIV,jishuIV,kefuIV,shopIV;
        private TextView dateTV,contentTV,qaTV,nameTV;
        public LinearLayout itemLayout;             //整个布局

        public Holder(@NonNull View itemView) {
            super(itemView);
            headIV = itemView.findViewById(R.id.head_iv);
            nameTV = itemView.findViewById(R.id.name_tv);
            jishuIV = itemView.findViewById(R.id.jishu_iv);
            kefuIV = itemView.findViewById(R.id.kefu_iv);
            shopIV = itemView.findViewById(R.id.shop_iv);

            dateTV = itemView.findViewById(R.id.createTime_tv);
            contentTV = itemView.findViewById(R.id.content_tv);
            qaTV = itemView.findViewById(R.id.content_qa_tv);

            itemLayout = itemView.findViewById(R.id.id_move_layout);

        }
    }



    private OnItemClickListener onItemClickListener;

    /**
     * Forwards the tap only when a listener is registered; otherwise it is dropped.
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
