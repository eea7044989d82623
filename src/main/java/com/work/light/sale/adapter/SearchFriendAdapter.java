/*
 * Backs a ListView of user search results, drawing each user's avatar, name, sex icon, role badge
 * and remark. Rows are recycled through convertView, with a Holder of the child views stored in
 * its tag, so each bind first resets every view it may hide and then decides. setData swaps in the
 * caller's list by reference and refreshes; clear empties it and refreshes.
 */
package com.work.light.sale.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.work.light.sale.R;
import com.work.light.sale.data.AnonUserQO;
import com.work.light.sale.utils.HeadUtils;
import com.work.light.sale.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendAdapter extends BaseAdapter {

    private List<AnonUserQO> list;
    private Context mContext;
    private LayoutInflater mInflater;

    public SearchFriendAdapter(Context ctx) {
        mContext = ctx;
        list = new ArrayList<AnonUserQO>();
        mInflater = LayoutInflater.from(ctx);
    }

    public void setData(List<AnonUserQO> list) {
        if (null == this.list) {
            this.list = new ArrayList<AnonUserQO>();//初始化
        }
        this.list = list;
        notifyDataSetChanged();
    }

    public void clear() {
        if (null != list)
            list.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so edits by the caller change the rows.
     */
    public List<AnonUserQO> getList() {
        return list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder;
        // Child views are looked up once per inflated row and reused through the tag afterwards.
        if (null == convertView) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.search_friend_item, null);
            holder.headIV = convertView.findViewById(R.id.friend_list_iv);
            holder.nameTV = convertView.findViewById(R.id.friend_list_name);
            holder.sexIV = convertView.findViewById(R.id.friend_list_sex);
            holder.roleIV = convertView.findViewById(R.id.friend_role);
            holder.signateTV = convertView.findViewById(R.id.signate_tv);
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

        AnonUserQO user = list.get(position);

        holder.nameTV.setText(list.get(position).getUserName());

        //复用的 view 可能之前被隐藏过
        holder.sexIV.setVisibility(View.VISIBLE);
        // Sex 0 shows the boy icon and 1 the girl icon; any other value, such as 2, hides the
        // icon.
        if (user.getSex() == 0) {
            holder.sexIV.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.boy_icon));
        } else if (1 == user.getSex()) {
            holder.sexIV.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.girl_icon));
        } else
            holder.sexIV.setVisibility(View.GONE);

        holder.roleIV.setVisibility(View.VISIBLE);
        // Badges go by priority: engineerFlag first, then csFlag, then shopFlag, with the last two
        // sharing the VIP icon. A user with csFlag "1" and engineerFlag "0" gets VIP, and
        // comparing as "1".equals keeps a null flag from throwing.
        if ("1".equals(user.getEngineerFlag())) {
            //工程师
            holder.roleIV.setImageResource(R.mipmap.icon_jishu);
        } else if ("1".equals(user.getCsFlag())) {
            holder.roleIV.setImageResource(R.mipmap.icon_vip);
        } else if ("1".equals(user.getShopFlag())) {
            holder.roleIV.setImageResource(R.mipmap.icon_vip);
        } else holder.roleIV.setVisibility(View.GONE);

        // A null or empty avatar sets the default head directly instead of starting a load.
        if (TextUtils.isEmpty(user.getAvatar()))
            holder.headIV.setImageResource(R.mipmap.default_head);
        else
            HeadUtils.displayCornerHead(mContext, holder.headIV, user.getAvatar());

        TextUtil.setText(holder.signateTV, user.getRemark());

        return convertView;
    }

    class Holder {
        public TextView nameTV;
        public ImageView headIV;
        public ImageView sexIV, roleIV;
        public TextView signateTV;
    }

}
