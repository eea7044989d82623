/*
 * Shows a list of answers, each with its author's name and head image, its text and how long ago
 * it was posted. Answers sit in mList while author records are merged into a map keyed by user id,
 * so records from several pages accumulate and a later record with the same id replaces the
 * earlier one. Callers edit rows in place, such as removal, replies under an answer, praise,
 * reward coins and adoption, and each edit notifies either that one row or the whole list. Taps
 * and long presses go through a per-row MyClickListener that forwards them to the one registered
 * OnItemClickListener.
 */
package com.work.light.sale.adapter;

import android.content.Context;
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
import com.work.light.sale.data.TopicContentData;
import com.work.light.sale.data.VirtualReplyData;
import com.work.light.sale.utils.GetTimeAgo;
import com.work.light.sale.utils.HeadUtils;
import com.work.light.sale.utils.TextUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoAnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private List<TopicContentData> mList = new ArrayList<>();//话题数据
    /**
     * Filled only through addUserQOMap and not emptied by clear(), so authors from earlier loads
     * stay available for lookup.
     */
    private Map<Long, AnonUserQO> userQOMap = new HashMap<>();

    private OnItemClickListener onItemClickListener;
    private Context mContext;
    LayoutInflater mInflater;

    public VideoAnswerAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 设置数据
     *
     * @param data
     */
    public void setData(List<TopicContentData> data, List<AnonUserQO> list) {
        // A null answer list or a null user list leaves the current data and view untouched;
        // otherwise the answers replace mList by reference and the users are merged into the map
        // rather than replacing it.
        if (data == null) {
            return;
        }

        if (list == null) {
            return;
        }

        if (mList == null) {
            mList = new ArrayList<>();
        }
        this.mList = data;
        addUserQOMap(list);
        notifyDataSetChanged();
    }

    /**
     * 更新用户数据
     *
     * @param list
     */
    public void addUserQOMap(List<AnonUserQO> list) {
        // put replaces any earlier record for the same id; the list must not be null, and neither
        // may its entries, since each is asked for its id.
        for (AnonUserQO qo : list) {
            userQOMap.put(qo.getUserId(), qo);
        }
    }

    /**
     * 追加数据
     *
     * @param list
     */
    public void addBackwardList(List<TopicContentData> list, List<AnonUserQO> userQOS) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // A null or empty page returns before the users are merged, so that page's users are
        // dropped too.
        if (list == null || list.size() == 0) {
            return;
        }

        // Appends with no notify call, so the caller has to refresh the view afterwards.
        mList.addAll(mList.size(), list);
        addUserQOMap(userQOS);
    }

    /**
     * 删除评论
     */
    public void removeOneData(int parentPos) {
        // Every later answer moves up one place, so the whole list is refreshed; positions already
        // tagged on visible rows stay stale until those rows are rebound.
        mList.remove(parentPos);
        notifyDataSetChanged();
    }

    /**
     * 删除子评论
     */
    public void removeSunData(int position, int index) {

        // position picks the answer and index picks the reply inside that answer's reply list;
        // only the answer's row is redrawn.
        mList.get(position).getVirtualReplyList().getList().remove(index);
        notifyItemChanged(position);
    }

    /**
     * 增加子评论
     *
     * @param list
     */
    public void addMoreData(int parentPos, List<TopicContentData> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        // Null replies are skipped, and the answer's row is redrawn once after all replies are
        // added.
        for (VirtualReplyData data : list) {
            if (data != null) {
                mList.get(parentPos).getVirtualReplyList().getList().add(data);
            }
        }

        notifyItemChanged(parentPos);
    }

    /**
     * 增加评论
     *
     * @param data
     */
    public void addCommentData(TopicContentData data) {
        mList.add(data);
        notifyDataSetChanged();
    }

    /**
     * 插入数据
     *
     * @param list
     */
    public void insertData(List<TopicContentData> list) {
        if (list == null) {
            return;
        }
        int count = 0;
        for (TopicContentData data : list) {
            if (data != null) {
                mList.add(data);
                count++;
            }
        }
        // Null entries are skipped and not counted: with 8 rows and a page of 2 answers plus a
        // null, size becomes 10 and rows 8 and 9 are reported.
        notifyItemRangeInserted(mList.size() - count, count);
    }

    /**
     * 清除数据
     */
    public void clear() {
        if (mList != null) {
            mList.clear();
        }
    }

    /**
     * 获取列表数据
     *
     * @return
     */
    public List<TopicContentData> getList() {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        return mList;
    }

    /**
     * 根据用户id获取用户信息
     *
     * @param userId
     * @return
     */
    public AnonUserQO getUser(long userId) {

        // Unlike VideoAdapter.getUser, this returns null for an id that is not in the map.
        return userQOMap.get(userId);
    }

    /**
     * 更新点赞状态和点赞数
     *
     * @param b
     * @param position
     */
    public void updatePraise(int position, boolean b) {
        // Sets the flag, then moves the total by one: a total of 5 becomes 6 on praise and 4 on
        // unpraise. The total is unboxed, so it must not be null.
        mList.get(position).setVirtualPraise(b);

        Long praiseTotal = mList.get(position).getPraiseTotal();
        if (b) {
            praiseTotal = praiseTotal + 1;
        } else {
            praiseTotal = praiseTotal - 1;
        }
        mList.get(position).setPraiseTotal(praiseTotal);
        notifyItemChanged(position);
    }

    /**
     * 打赏
     *
     * @param position
     */
    public void updateReward(int position, String coin) {
        // The stored total and coin are both decimal strings, and Integer.valueOf throws
        // NumberFormatException for anything else; a stored "10" plus coin "5" is saved back as
        // "15".
        int rewardLightningCoin = Integer.valueOf(mList.get(position).getRewardLightningCoin());

        mList.get(position).setRewardLightningCoin((Integer.valueOf(coin) + rewardLightningCoin) + "");
        notifyItemChanged(position);
    }

    /**
     * 采纳
     *
     * @param topicContentId
     */
    public void updateAdopt(int position, long topicContentId) {
        // Records which answer id was adopted on the row at position, then redraws that row.
        mList.get(position).setRewardTopicContentId(topicContentId);
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.video_answer_item, parent, false);
        return new VideoAnswerAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        VideoAnswerAdapter.Holder holder = (VideoAnswerAdapter.Holder) viewHolder;
        final TopicContentData data = mList.get(position);
        showUserName(data.getUserId(), holder.nameTV, holder.headIV, holder.jishuIV, holder.shopIV);
        // If the stored time fails to parse, the current time is kept, so the label is computed
        // from now.
        Date startTime = new Date();
        try {
            startTime = GetTimeAgo.stringToDate(data.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String createTime = GetTimeAgo.getTimeFormatText(startTime);

        holder.createTimeTV.setText(createTime);
        TextUtil.setText(holder.contentTV, data.getContent());
        // Type 1 sends taps to itemClick, and sunPos is -1 because this listener is for the answer
        // itself, not a reply. A new listener is made on each bind, so it carries the position of
        // that bind.
        MyClickListener clickListener = new MyClickListener(1, position, -1);
        holder.headIV.setOnClickListener(clickListener);
        // The position is stored under a separate key on each view, so the listener can read it
        // from whichever view was tapped.
        holder.headIV.setTag(R.id.head_iv, position);
        holder.itemLayout.setOnClickListener(clickListener);
        holder.itemLayout.setTag(R.id.id_move_layout, position);//设置监听的位置
        holder.itemLayout.setOnLongClickListener(clickListener);//设置长按事件
    }

    /**
     * 显示用户名称
     *
     * @param userId
     * @param nameTV
     */
    private void showUserName(Long userId, TextView nameTV, ImageView headIV, ImageView jishuIV,
                              ImageView shopIV) {
        // An answer whose user is not in the map, such as one whose account is gone, shows an
        // empty name and the default head.
        AnonUserQO anonUserQO = userQOMap.get(userId);
        if (anonUserQO == null) {
            anonUserQO = new AnonUserQO();
        }

        // A null name becomes empty text so a recycled row never keeps the previous author's name.
        nameTV.setText(anonUserQO.getUserName() == null ? "" : anonUserQO.getUserName());


        HeadUtils.displayCornerHead(mContext, headIV, anonUserQO.getAvatar());


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View view) {
        // With no listener set, taps are ignored.
        if (onItemClickListener != null) {
            onItemClickListener.itemClick(view);
        }
    }

    /**
     * 点击事件的接口
     */
    public interface OnItemClickListener {
        void itemClick(View view);

        /**
         * Receives the answer position and the reply position within that answer.
         */
        void sunClick(int parentPos, int sonPos, View view);

        /**
         * Sent for long presses on an answer row, with that row's position.
         */
        void myItemLongClick(int position, View view);
    }

    /**
     * 暴露给外界的设置监听的方法
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Looks up the answer row's child views once, when the layout is inflated.
     */
    class Holder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        private ImageView headIV;
        private TextView nameTV;
        private ImageView jishuIV;
        private ImageView shopIV;
        private TextView contentTV;
        private TextView createTimeTV;

        public Holder(@NonNull View itemView) {
            super(itemView);
            headIV = itemView.findViewById(R.id.head_iv);
            nameTV = itemView.findViewById(R.id.name_tv);
            jishuIV = itemView.findViewById(R.id.jishu_iv);
            shopIV = itemView.findViewById(R.id.shop_iv);
            contentTV = itemView.findViewById(R.id.content_tv);
            createTimeTV = itemView.findViewById(R.id.createTime_tv);
            itemLayout = itemView.findViewById(R.id.id_move_layout);
        }
    }

    /**
     * Holds positions fixed at bind time; type chooses the callback for a tap, 1 for itemClick and
     * 2 for sunClick, and any other value drops the tap.
     */
    class MyClickListener implements View.OnClickListener, View.OnLongClickListener {
        int type;
        int parentPos;
        int sunPos;

        MyClickListener(int type, int parentPos, int sunPos) {
            this.parentPos = parentPos;
            this.sunPos = sunPos;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                if (1 == type) {
                    onItemClickListener.itemClick(v);
                } else if (2 == type) {
                    onItemClickListener.sunClick(parentPos, sunPos, v);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {

            // Long presses report parentPos whatever the type, and returning true keeps the press
            // from also being delivered as a tap.
            if (onItemClickListener != null) {
                onItemClickListener.myItemLongClick(parentPos, v);
            }
            return true;//true表示事件消费
        }
    }
}
