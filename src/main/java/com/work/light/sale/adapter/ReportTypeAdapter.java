/*
 * Presents report reasons for an adapter view; each row has a label and a checkbox whose state is
 * stored on the matching ReportData item. Ticking a box writes the new state to the item and then
 * passes the checkbox to an optional OnItemClickListener. getCheckIds later collects the ids of
 * the ticked items as strings. Row views are cached by position instead of being recycled.
 */
package com.work.light.sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.work.light.sale.R;
import com.work.light.sale.data.ReportData;
import com.work.light.sale.utils.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportTypeAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;//上下文
    private List<ReportData> mList;

    public ReportTypeAdapter(Context context) {
        mContext = context;

        mList = new ArrayList<>();
        viewMap = new HashMap<>();
    }

    /**
     * Holds one inflated row per position for the adapter's lifetime. getView uses this cache
     * instead of convertView, so each position inflates at most once, and a new list reuses the
     * rows by index.
     */
    private HashMap<Integer, View> viewMap;
    public void  setData(List<ReportData> datas ){

        this.mList = datas;

        notifyDataSetChanged();

    }

    public List<ReportData>  getList(){
        return mList;
    }

    /**
     * Gathers the type id of each checked item, in list order, each turned into a string.
     */
    public List<String>  getCheckIds(){
        List<String>  ids = new ArrayList<>();
        for( int i = 0; i < mList.size(); i ++ ){
            if( true == mList.get(i).isCheck() ){
                ids.add( ""+mList.get(i).getAssTipOffTypeId());
            }
        }
        return ids;
    }

    @Override
    public int getCount() {
        if(mList == null){
            return 0;
        }
        return mList.size();
    }

    /**
     * An index past the end returns a boxed 0 instead of throwing.
     */
    @Override
    public Object getItem(int i) {
        if( i < mList.size()){
            return  mList.get(i);
        }else {
            return 0;
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        Holder holder = null;
        // A cached view carries its Holder as its tag, which is set when the row is first
        // inflated.
        if(viewMap.containsKey(position) && viewMap.get(position) != null){
            view = viewMap.get(position);
            holder = (Holder) view.getTag();
        }else {
            holder = new Holder();
            view = LayoutInflater.from(mContext).inflate(R.layout.report_type_item, null);
            holder.mCheckBox = view.findViewById(R.id.reason_checkBox);
            holder.reasonTV = view.findViewById(R.id.reason_tv);

            view.setTag(holder);
            viewMap.put(position, view);
        }
        TextUtil.setText(holder.reasonTV,mList.get(position).getLabel());
        holder.mCheckBox.setVisibility(View.VISIBLE);
        // 必须先设置成默认选择状态，然后再监听
        holder.mCheckBox.setOnCheckedChangeListener(null);
        holder.mCheckBox.setChecked(mList.get(position).isCheck());
        //设置选择监听
        holder.mCheckBox.setOnCheckedChangeListener(new MyOnCheckedChangeListener());

        // The position tag lets the shared listener class find which item to update when this box
        // changes.
        holder.mCheckBox.setTag(R.id.reason_checkBox, position);
        return view;
    }

    /**
     * Reads the row position from the checkbox tag, writes the new state into that item, and then
     * tells the listener if there is one.
     */
    class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        public MyOnCheckedChangeListener(){
        }
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int position=(Integer)buttonView.getTag(R.id.reason_checkBox);
            mList.get(position).setCheck(isChecked);
            if (onItemClickListener != null) {
                onItemClickListener.itemClick(buttonView);
            }
        }
    }
    private class Holder {
        CheckBox    mCheckBox;
        TextView    reasonTV;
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
     * After this call, checkbox changes still update the items but notify no one.
     */
    public void  removeOnItemClickListener(){
        this.onItemClickListener = null;
    }

    public interface OnItemClickListener {
        //单击
        void itemClick(View v);

    }
}
