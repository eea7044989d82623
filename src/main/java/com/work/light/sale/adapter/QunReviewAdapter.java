/*
 * Lists AssTopic entries in a RecyclerView; each row shows a name, date, content, the poster's
 * avatar and a distance from the location stored on the device. A status flag fixed at
 * construction decides whether the status label shows, for all rows at once. Rows come in through
 * setData, addBackwardList or insertData and leave one at a time through removeOneData. Each bind
 * gives the row layout its own MyClickListener holding the bound position, which forwards taps and
 * long presses to the single registered OnItemClickListener.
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

public class QunReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {


    private Context mContext;                   //上下文
    /**
     * setData replaces this list wholesale with the caller's own list, not a copy.
     */
    private List<AssTopic> mList = new ArrayList<>();
    private int     status;

    /**
     * A status of 1 shows the status label on all rows. Any other value hides it.
     */
    public QunReviewAdapter(Context context,int status) {
        mContext = context;
        this.status = status;
    }

    public void  setData(List<AssTopic>  datas){
        if(mList == null){
            mList = new ArrayList<>();
        }
        mList = datas;
        notifyDataSetChanged();
    }

    /**
     * Removes the row at the index and redraws the whole list, which rebinds every row and so
     * refreshes the positions held by their listeners. An index outside the list throws.
     */
    public void removeOneData(int position){
        mList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Appends a further page without signalling the view, so the caller notifies afterward. An
     * empty page returns early.
     */
    public void  addBackwardList(List<AssTopic>  moreList){
        if(mList == null){
            mList = new ArrayList<>();
        }
        if(moreList.size() == 0){
            return;
        }

        mList.addAll(mList.size(),moreList);

    }


    /**
     * Appends the non-null entries and signals just that range. With 4 rows plus [a, b], n is 2,
     * the size becomes 6, and the range starts at 6 - 2 = 4.
     */
    public void insertData(List<AssTopic> entities) {
        if(entities == null) {
            return;
        }
        int n=0;
        for( AssTopic entity : entities){
            if (entity != null ) {
                mList.add( entity );
                n++;
            }
        }

        notifyItemRangeInserted(mList.size()-n, n);
    }

    /**
     * Empties the list in place without signalling the view.
     */
    public void clear() {
        if( mList != null ){
            mList.clear();
        }
    }
    public List<AssTopic> getList() {
        if(mList == null){
            mList = new ArrayList<>();
        }
        return mList;
    }

    /**
     * Comma-joins the topic id of every row regardless of selection. Ids 3 and 7 give 3,7.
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_apply_qun_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder)holder;
        AssTopic topic = mList.get(position);
        //名
        TextUtil.setText(h.nameTV, topic.getName() );

        //审核状态
        if( 1 == status ){
            h.statusTV.setVisibility(View.VISIBLE);
        }else {
            h.statusTV.setVisibility(View.GONE);
        }

        //date
        h.dateTV.setText(null == topic.getCreateTime()?"":  DateUtils.getFormatDate(topic.getCreateTime()));
        //距离
        showDistance(topic, h.distanceTV);

        TextUtil.setText(h.contentTV, topic.getContent() );

        // With no virtual user, the head image is left untouched for this bind.
        if(null != topic.getVirtualUser()){
            HeadUtils.displayCornerHead(mContext,h.headIV,topic.getVirtualUser().getAvatar());
        }

        // A new listener per bind captures the current position. The long press hands that
        // position to the callback, while a click passes only the view. The same position is also
        // stored under the id_move_layout key.
        MyClickListener listener = new MyClickListener( position);
        h.itemLayout .setOnClickListener(listener);
        h.itemLayout .setTag(R.id.id_move_layout, position);
        h.itemLayout .setOnLongClickListener(listener);
        h.itemLayout .setTag(R.id.id_move_layout, position);
    }

    /**
     * Holds the row position fixed when the row was bound.
     */
    class MyClickListener implements View.OnClickListener, View.OnLongClickListener {
        int position;
        MyClickListener(int pos){
            position =pos;
        }
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.itemClick(v);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.myItemLongClick(position ,v );
            }
            return true;
        }
    }


    /**
     * Writes either a distance label or the unknown text. A stored device longitude or latitude of
     * 0.0 counts as no location. So does a topic latitude or longitude that is null or 0.0. Only
     * when both points pass are they built into LatLng values, latitude first, and measured.
     */
    private void showDistance(AssTopic entity,TextView distanceTV) {
        Double myLongitude = Double.valueOf(SharedPreferencesUtils.getLongitude(mContext));
        Double myLatitude = Double.valueOf(SharedPreferencesUtils.getLatitude(mContext));

        if(0.0 == myLongitude || 0.0 == myLatitude ){
            distanceTV.setText(mContext.getResources().getString(R.string.distance_unknown));
            return;
        }
        if(null == entity.getLon() || null == entity.getLat() || 0.0 == entity.getLat() || 0.0 == entity.getLon() ){
            distanceTV.setText(mContext.getResources().getString(R.string.distance_unknown));
            return;
        }
        LatLng latLng1 = new LatLng(myLatitude, myLongitude);
        LatLng latLng2 = new LatLng(entity.getLat(), entity.getLon());
        String dis = CountDistanceUtil.measureDistanceStr(latLng1, latLng2);

        // The label is the distance prefix string followed directly by the measured text.
        distanceTV.setText(mContext.getResources().getString(R.string.distance)+dis);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Finds the row's views once per inflated layout so binds can reuse them.
     */
    class Holder extends RecyclerView.ViewHolder {
        private ImageView     headIV;
        private TextView dateTV,msgTV,contentTV,nameTV,distanceTV,statusTV;
        public LinearLayout itemLayout;             //整个布局

        public Holder(@NonNull View itemView) {
            super(itemView);
            headIV = itemView.findViewById(R.id.head_iv);
            msgTV = itemView.findViewById(R.id.msg_count);
            nameTV = itemView.findViewById(R.id.name_tv);
            contentTV = itemView.findViewById(R.id.content_tv);
            dateTV = itemView.findViewById(R.id.date_tv);
            distanceTV = itemView.findViewById(R.id.distance_tv);
            statusTV = itemView.findViewById(R.id.status_tv);
            itemLayout = itemView.findViewById(R.id.id_move_layout);

        }
    }



    private OnItemClickListener onItemClickListener;

    @Override
    public void onClick(View v) {                    //触发单击事件
        if (onItemClickListener != null) {
            onItemClickListener.itemClick(v);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Click callbacks get only the view; long-press callbacks also get the position held by the
     * row's listener.
     */
    public interface OnItemClickListener {
        //单击
        void itemClick(View v);
        //长按
        void myItemLongClick(int p, View v);

    }
}
