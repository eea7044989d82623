/*
 * Shows a list of AnonUserQO users as RecyclerView rows inflated from friend_list_item, with one
 * Holder caching each row's views. The owner fills the list through setData or addData, which do
 * not refresh the view, or empties it through clear, which does. Each bound row gets a sex icon,
 * name and head labels drawn by HeadUtils, and a remark. A follow-status text shows only when the
 * adapter was built with type 2. Clicks on the send-message text and on the row layout both reach
 * this adapter's onClick, which passes the clicked view to the listener from setItemClickListener;
 * the row position travels as a view tag.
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
import com.work.light.sale.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class FriendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    LayoutInflater mInflater;
    private List<AnonUserQO> mList = new ArrayList<>();
    private final static int TYPE_AT = 1;
    private final static int TYPE_FANS = 2;
    private final static int TYPE_FOLLOW = 3;
    /**
     * Fixed at construction; binding compares it only with TYPE_FANS to decide whether the
     * follow-status text shows.
     */
    private int type;

    public FriendListAdapter(Context context, int type) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.type = type;
    }

    public List<AnonUserQO> getList() {
        return mList;
    }

    public void clear() {
        if (mList != null) {
            mList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself, so later changes to it show up here. Nothing is notified, so
     * the caller has to refresh the view.
     */
    public void setData(List<AnonUserQO> list) {
        mList = list;
    }

    /**
     * Appends the items in their order without notifying the view; a null argument throws at
     * list.size().
     */
    public void addData(List<AnonUserQO> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        }

        for (int i = 0; i < list.size(); i++) {
            mList.add(list.get(i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.friend_list_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder) holder;
        AnonUserQO user = mList.get(position);
        // Sex 0 shows the boy icon, 1 the girl icon, and any other value hides the icon. The GONE
        // branch is needed because holders are recycled and would otherwise keep the previous
        // row's icon.
        if (user.getSex() == 0) {
            h.sexIV.setVisibility(View.VISIBLE);
            h.sexIV.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.boy_icon));
        } else if (1 == user.getSex()) {
            h.sexIV.setVisibility(View.VISIBLE);
            h.sexIV.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.girl_icon));
        } else {
            h.sexIV.setVisibility(View.GONE);
        }
        HeadUtils.displayUserLabel(mContext, user, h.tvName, h.ivHead, h.jishuIV, h.kefuIV, h.shopIV);
        if (type == TYPE_FANS) {
            h.followStatusTV.setVisibility(View.VISIBLE);
        } else {
            h.followStatusTV.setVisibility(View.GONE);
        }
        TextUtil.setText(h.signateTV, user.getRemark());
        // Both views share this adapter as their click listener. The listener tells them apart by
        // the view and reads the bound position from the tag stored under that view's own id key.
        // The position is captured at bind time.
        h.sendMsgBtn.setOnClickListener(this);
        h.sendMsgBtn.setTag(R.id.to_send_msg_tv, position);
        h.layout.setOnClickListener(this);
        h.layout.setTag(R.id.id_move_layout, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Passes only the view on; the receiver recovers the row with getTag, using the same key that
     * onBindViewHolder used for that view.
     */
    @Override
    public void onClick(View view) {
        if (mItemClickListener != null) {
            mItemClickListener.itemClick(view);
        }
    }


    class Holder extends RecyclerView.ViewHolder {

        private ImageView ivHead;
        private ImageView sexIV;
        private TextView tvName;
        private TextView sendMsgBtn;
        private RelativeLayout layout;
        private TextView followStatusTV;
        private TextView signateTV;
        private ImageView jishuIV;
        private ImageView kefuIV;
        private ImageView shopIV;


        public Holder(@NonNull View view) {
            super(view);
            ivHead = view.findViewById(R.id.friend_list_iv);
            tvName = view.findViewById(R.id.friend_list_name);
            sexIV = view.findViewById(R.id.friend_list_sex);
            jishuIV = view.findViewById(R.id.jishu_iv);
            kefuIV = view.findViewById(R.id.kefu_iv);
            shopIV = view.findViewById(R.id.shop_iv);
            followStatusTV = view.findViewById(R.id.already_follow_tv);
            signateTV = view.findViewById(R.id.signate_tv);
            sendMsgBtn = view.findViewById(R.id.to_send_msg_tv);
            layout = view.findViewById(R.id.id_move_layout);
        }
    }

    public interface OnItemClickListener {
        void itemClick(View view);
    }

    private OnItemClickListener mItemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * The id is the item's current index, so it changes whenever items before it are added or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
