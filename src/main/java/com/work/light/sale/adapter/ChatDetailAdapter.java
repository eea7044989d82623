/*
 * Backs a RecyclerView of topic posts. Each row shows the author's labels, a text, image or voice
 * body, a praise count and icon, a reward coin value, an unread marker and a relative creation
 * time. Posts live in one list that callers fill through setData, extend at the end or at the
 * front, and edit in place by position for praise, reward, adoption and reply changes. Author
 * details come from a map keyed by user id that grows with every batch of users passed in. Taps on
 * row views go to one registered listener, with the row position stored as a view tag.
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
import com.work.light.sale.utils.TextUtil;
import com.work.light.sale.utils.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the shared click listener for every tagged view in a row, so one onClick forwards all of
 * them to the outer listener.
 */
public class ChatDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<TopicContentData> mList;
    /**
     * Number of replies a post keeps after shrinkComment collapses it.
     */
    private final int OPEN_SIZE = 3;
    LayoutInflater mInflater;
    private OnItemClickListener onItemClickListener;
    /**
     * Author details by user id; a later entry for the same id replaces the earlier one.
     */
    private Map<Long, AnonUserQO> userQOMap = new HashMap<>();

    public ChatDetailAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Starting with an empty list lets getItemCount answer before any data arrives.
        mList = new ArrayList<>();
    }

    public void setData(List<TopicContentData> list, List<AnonUserQO> userList) {
        // A null post list or a null user list makes the whole call do nothing. Otherwise the
        // caller's list object itself becomes the backing list, and the user map is added to
        // rather than cleared.
        if (list == null) return;
        if (userList == null) return;
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList = list;
        addUserQOMap(userList);
        notifyDataSetChanged();
    }

    public void setIsRead(Long id) {
        if (id == null) return;
        // Every post whose id matches loses its unread value, which the binder reads as no unread
        // marker; all rows are then rebound.
        for (TopicContentData data : mList) {
            if (data.getAssTopicContentId().longValue() == id.longValue()) {
                data.setVirtualUnreadTotal(null);
            }
        }
        notifyDataSetChanged();
    }

    public void setUnRead(Long id) {
        if (id == null) return;
        for (TopicContentData data : mList) {
            if (data.getAssTopicContentId().longValue() == id.longValue()) {
                // Setting "1" makes the binder show the unread icon, because the value is neither
                // empty nor "0".
                data.setVirtualUnreadTotal("1");
            }
        }
        notifyDataSetChanged();
    }

    public void addUserQOMap(List<AnonUserQO> list) {
        // An id seen before is replaced by the newer user object.
        for (AnonUserQO data : list) {
            userQOMap.put(data.getUserId(), data);
        }
    }

    public AnonUserQO getUserQO(Long userId) {
        return userQOMap.get(userId);
    }

    /**
     * 添加往上滑动的数据
     */
    public void addBackwardList(List<TopicContentData> list, List<AnonUserQO> userList) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (list == null) return;
        if (list.size() == 0) return;
        // Older posts go after the current ones. No notify call is made here, so the view changes
        // only on a later refresh. Users are merged only when a list is given.
        mList.addAll(mList.size(), list);
        if (userList != null) {
            addUserQOMap(userList);
        }
    }

    /**
     * 添加往下滑动刷新的数据
     */
    public void addForwardList(List<TopicContentData> list, List<AnonUserQO> userList) {
        // Newer posts go in front, so index 0 stays the post that getFirstId reports. Like
        // addBackwardList, this does not notify.
        mList.addAll(0, list);
        addUserQOMap(userList);
    }

    /**
     * 获取当前最新主贴的ID
     */
    public Long getFirstId() {
        // Returns null for a missing or empty list.
        if (mList == null) return null;
        if (mList.size() == 0) return null;
        return mList.get(0).getAssTopicContentId();
    }

    /**
     * 删除主贴
     */
    public void removeOneData(int pos) {
        mList.remove(pos);
        // A full refresh, rather than an item removal, rebinds every row, so the positions stored
        // in view tags shift along with the data.
        notifyDataSetChanged();
    }

    /**
     * 删除子贴
     */
    public void removeSunData(int pos, int sunPos) {
        // Only the parent row is rebound; the reply total kept beside the reply list is left
        // unchanged.
        mList.get(pos).getVirtualReplyList().getList().remove(sunPos);
        notifyItemChanged(pos);
    }

    /**
     * 添加一条评论
     */
    public void addCommentData(TopicContentData data) {
        mList.add(data);
        notifyDataSetChanged();
    }

    /**
     * 添加回复数据
     */
    public void addMoreData(int pos, List<TopicContentData> sunList) {
        // A null or empty batch does nothing. Otherwise each non-null entry is appended to the
        // reply list of the post at pos, and only that row is rebound.
        if (sunList == null) return;
        if (sunList.size() == 0) return;
        for (VirtualReplyData data : sunList) {
            if (data != null) {
                mList.get(pos).getVirtualReplyList().getList().add(data);
            }
        }
        notifyItemChanged(pos);
    }

    /**
     * 添加总数数据
     */
    public void addSumTotal(int pos) {
        // Raises the post's reply total by one without touching the reply list, so a total of 4
        // becomes 5.
        mList.get(pos).getVirtualReplyList().setTotal(mList.get(pos).getVirtualReplyList().getTotal() + 1);
        notifyItemChanged(pos);
    }

    /**
     * 更换成最初的数据
     */
    public void shrinkComment(int pos) {
        // Posts whose reply total is OPEN_SIZE or fewer are left alone.
        if (!(mList.get(pos).getVirtualReplyList().getTotal() > OPEN_SIZE)) {
            return;
        }
        int size = mList.get(pos).getVirtualReplyList().getList().size();
        // Replies are dropped from the end until OPEN_SIZE remain. With 5 loaded, i runs 5 then 4,
        // removing indexes 4 and 3 and leaving 3.
        for (int i = size; i > OPEN_SIZE; i--) {
            mList.get(pos).getVirtualReplyList().getList().remove(i - 1);
        }
        notifyItemChanged(pos);
    }

    public void insertData(List<TopicContentData> list) {
        if (list == null) {
            return;
        }
        // Only non-null posts are counted, so the announced range matches what was added. With 10
        // rows and a batch of 4 holding one null, 3 are added and rows 10 to 12 are announced.
        int i = 0;
        for (TopicContentData data : list) {
            if (data == null) {
                continue;
            }
            mList.add(data);
            i++;
        }

        notifyItemRangeInserted(mList.size() - i, i);
    }

    public void clear() {
        // Empties the list without notifying the view.
        if (mList != null) {
            mList.clear();
        }
    }

    public List<TopicContentData> getList() {
        // Returns the live backing list, creating an empty one if it is null, so edits through it
        // change the rows directly.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        return mList;
    }

    public AnonUserQO getUser(long id) {
        // Same lookup as getUserQO; the primitive id is boxed to a Long, which matches map keys by
        // value.
        return userQOMap.get(id);
    }

    public void updatePraise(int pos, boolean isPraise) {
        // Sets the post's praise flag and moves its Long count by one in the same direction, so 7
        // becomes 8 on praise and 6 on unpraise.
        mList.get(pos).setVirtualPraise(isPraise);
        Long totalPraise = mList.get(pos).getPraiseTotal();
        if (isPraise) {
            totalPraise = totalPraise + 1;
        } else {
            totalPraise = totalPraise - 1;
        }
        mList.get(pos).setPraiseTotal(totalPraise);
        notifyItemChanged(pos);
    }


    public void updateReward(int pos, String reward) {
        // Both the stored coin value and the new reward are parsed as decimal integers, and a
        // non-numeric string throws NumberFormatException. For example, a stored "12" plus "5" is
        // saved back as the string "17".
        int rewardTotal = Integer.valueOf(mList.get(pos).getRewardLightningCoin());
        mList.get(pos).setRewardLightningCoin(rewardTotal + Integer.valueOf(reward) + "");
        notifyItemChanged(pos);
    }

    public void updateAdopt(int pos, long assTopicContentId) {
        // Records which content id was adopted for this post's reward, then rebinds the row.
        mList.get(pos).setRewardTopicContentId(assTopicContentId);
        notifyItemChanged(pos);
    }

    public boolean isExistReward(int pos) {
        long adopt = mList.get(pos).getRewardTopicContentId();
        // A reward content id of 0 means no adopted answer; any other value counts as one.
        if (0 == adopt) {
            return false;
        }
        return true;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, whatever the view type.
        View view = LayoutInflater.from(mContext).inflate(R.layout.chat_detail_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final Holder myHolder = (Holder) holder;
        // Holders are recycled, so binding sets each varying view in both of its states rather
        // than only changing it from a default.
        final TopicContentData data = mList.get(position);
        // The author lookup can return null for a user not yet merged into the map, and that value
        // goes straight to the label helper.
        HeadUtils.displayUserLabel(mContext, userQOMap.get(data.getUserId()), myHolder.nameTV, myHolder.headIV, myHolder.jishuIV, myHolder.kefuIV, myHolder.shopIV);
        // Passes the post itself as the content source with type 1, which also makes a voice body
        // tappable.
        showContent(data, myHolder.gridView, myHolder.voiceLayout, myHolder.voiceTV, myHolder.contentTV, position, 1, 0);
        TextUtil.showCounts(myHolder.priseTV, data.getPraiseTotal());
        // The icon switches between the filled and outline drawables according to the post's own
        // praise flag.
        if (data.isVirtualPraise()) {
            Drawable res = mContext.getResources().getDrawable(R.mipmap.xin_praised);
            myHolder.priseTV.setCompoundDrawablesWithIntrinsicBounds(null, res, null, null);
        } else {
            Drawable res = mContext.getResources().getDrawable(R.mipmap.xin_icon);
            myHolder.priseTV.setCompoundDrawablesWithIntrinsicBounds(null, res, null, null);
        }
        myHolder.oneGoldTV.setText(data.getRewardLightningCoin());
        // The unread icon shows only when the unread value is non-empty and not "0", so null from
        // setIsRead hides it and "1" from setUnRead shows it.
        if (!TextUtils.isEmpty(data.getVirtualUnreadTotal())) {
            if ("0".equals(data.getVirtualUnreadTotal())) {
                myHolder.unReadIV.setVisibility(View.GONE);
            } else {
                myHolder.unReadIV.setVisibility(View.VISIBLE);
            }
        } else {
            myHolder.unReadIV.setVisibility(View.GONE);
        }
        // Falls back to the current time, which is kept only when parsing the creation time throws
        // ParseException.
        Date date = new Date();
        try {
            date = GetTimeAgo.stringToDate(data.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String formatDateString = GetTimeAgo.getTimeFormatText(date);
        myHolder.createTimeTV.setText(formatDateString);
        //评论
        myHolder.oneCommentTV.setOnClickListener(this);
        // Each clickable view stores the row position under a key equal to its own id. The outer
        // listener, which gets only the View, can then tell which control was tapped and for which
        // row.
        myHolder.oneCommentTV.setTag(R.id.one_comment_tv, position);
        //个人信息
        myHolder.headIV.setOnClickListener(this);
        myHolder.headIV.setTag(R.id.head_iv, position);
        //点赞
        myHolder.priseTV.setOnClickListener(this);
        myHolder.priseTV.setTag(R.id.prise_tv, position);
        //打赏
        myHolder.oneGoldTV.setOnClickListener(this);
        myHolder.oneGoldTV.setTag(R.id.one_gold_tv, position);
        //聊天详情
        myHolder.itemLayout.setOnClickListener(this);
        myHolder.itemLayout.setTag(R.id.id_move_layout, position);
        myHolder.moreIV.setOnClickListener(this);
        myHolder.moreIV.setTag(R.id.more_iv, position);
        // Long presses on the row go through MyClickListener type 1, which reports the row
        // position with no reply index.
        myHolder.itemLayout.setOnLongClickListener(new MyClickListener(1, position, -1));
    }

    private void showContent(VirtualReplyData data, CanDoBlankGridView gridView, LinearLayout voiceLayout, TextView voiceTV, TextView contentTV, int pos, int type, int sunPos) {
        // Picks the body by content type: 1 shows an image grid when the content is non-empty, 2
        // shows the voice duration, and anything else shows text. Each branch sets the visibility
        // of all three body views, so a recycled row never keeps the previous post's body.
        if (1 == data.getType()) {//图片
            if (!TextUtils.isEmpty(data.getContent())) {
                gridView.setVisibility(View.VISIBLE);
                displayImg(gridView, data.getContent());
            } else {
                gridView.setVisibility(View.GONE);
            }
            voiceLayout.setVisibility(View.GONE);
            contentTV.setVisibility(View.GONE);
        } else if (2 == data.getType()) {//音频
            voiceLayout.setVisibility(View.VISIBLE);
            voiceTV.setText(data.getVoiceDuration() + "");
            contentTV.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
            // Only callers passing type 1 make the voice layout tappable, tagged with pos.
            if (1 == type) {
                //聊天详情
                voiceLayout.setOnClickListener(this);
                voiceLayout.setTag(R.id.voice_layout, pos);
            }
        } else {//文字
            contentTV.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            TextUtil.setText(contentTV, data.getContent());
            voiceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 废序列化图片进行展示
     */
    private void displayImg(CanDoBlankGridView gridView, String content) {
        // The content string is turned into a list of image strings, and a fresh grid adapter is
        // built on every bind.
        final ArrayList imageUrls = Utils.stringToList(content);
        gridView.setAdapter(new FileGridAdapter(mContext, imageUrls));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//添加点击监听
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A tap opens the image browser at the tapped index over the same list.
                Utils.imageBrower(mContext, position, imageUrls);
            }
        });
    }


    @Override
    public int getItemCount() {
        // One row per post; replies are shown inside their post, not as rows of their own.
        return mList.size();
    }

    /**
     * Looks up each view once when the row is created, so binding does not search the view tree
     * again.
     */
    class Holder extends RecyclerView.ViewHolder {
        private ImageView jishuIV;//技术人员
        private ImageView kefuIV;//客服
        private TextView createTimeTV;//聊天创建时间
        private TextView oneCommentTV;//单条评论
        private ImageView headIV;//头像图片Tag
        private TextView contentTV;//内容
        private TextView voiceTV;//音频长度
        private ImageView voiceImg;//音频标识
        private TextView nameTV;
        private CanDoBlankGridView gridView;//图片列表
        private TextView priseTV;//点赞数量

        public LinearLayout itemLayout;
        public LinearLayout moreLayout;

        private LinearLayout voiceLayout;
        private TextView openTV;
        private TextView oneGoldTV;//打赏数量
        private ImageView moreIV;//矩形标识
        private ImageView shopIV;//供货商标识
        private ImageView unReadIV;//是否已读

        public Holder(@NonNull View itemView) {
            super(itemView);
            headIV = itemView.findViewById(R.id.head_iv);
            nameTV = itemView.findViewById(R.id.name_tv);
            jishuIV = itemView.findViewById(R.id.jishu_iv);
            kefuIV = itemView.findViewById(R.id.kefu_iv);
            shopIV = itemView.findViewById(R.id.shop_iv);
            contentTV = itemView.findViewById(R.id.content_tv);
            gridView = itemView.findViewById(R.id.content_img_gridview);
            voiceTV = itemView.findViewById(R.id.voice_second_tv);
            voiceImg = itemView.findViewById(R.id.voice_img);
            voiceLayout = itemView.findViewById(R.id.voice_layout);
            createTimeTV = itemView.findViewById(R.id.createTime_tv);
            oneCommentTV = itemView.findViewById(R.id.one_comment_tv);
            unReadIV = itemView.findViewById(R.id.unread_iv);
            priseTV = itemView.findViewById(R.id.prise_tv);
            oneGoldTV = itemView.findViewById(R.id.one_gold_tv);
            moreIV = itemView.findViewById(R.id.more_iv);
            openTV = itemView.findViewById(R.id.open_more_comment);
            moreLayout = itemView.findViewById(R.id.more_comment);
            itemLayout = itemView.findViewById(R.id.id_move_layout);
        }
    }

    @Override
    public void onClick(View view) {
        // With no listener registered, taps are ignored.
        if (onItemClickListener != null) {
            onItemClickListener.itemClick(view);
        }
    }

    class TwoHolder {
        private TextView contentTV;
        private LinearLayout allLayout;
        private LinearLayout voiceLayout;
        private TextView adoptTV;
        private ImageView voiceImg;

        private TextView priseTV;
        private TextView voiceTV;
        private TextView nameTV;
        private TextView createTimeTV;
        private ImageView headIV;
        private CanDoBlankGridView imgGridView;//评论中的图片
        private ImageView jishuIV;//技术人员
        private ImageView kefuIV;//客服
        private ImageView shopIV;//供货商标识
    }

    /**
     * itemClick receives only the tapped View. The other methods carry a post position and, for
     * reply events, the reply index.
     */
    public interface OnItemClickListener {
        void itemClick(View view);

        void sunClick(int pos, int sunPos, View view);

        void myLongClick(int pos, int sunPos, View view);

        void myItemLongClick(int pos, View view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Fixes the event kind and positions when created. Type 1 is a post, reported through
     * itemClick or myItemLongClick; type 2 is a reply, reported with both indexes; any other type
     * reports nothing.
     */
    class MyClickListener implements View.OnClickListener, View.OnLongClickListener {

        int parentPos;
        int sunPos;
        int type;

        MyClickListener(int type, int parentPos, int sunPos) {
            this.parentPos = parentPos;
            this.sunPos = sunPos;
            this.type = type;
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                if (1 == type) {
                    onItemClickListener.itemClick(view);
                } else if (2 == type) {
                    onItemClickListener.sunClick(parentPos, sunPos, view);
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (onItemClickListener != null) {
                if (1 == type) {
                    onItemClickListener.myItemLongClick(parentPos, view);
                } else if (2 == type) {
                    onItemClickListener.myLongClick(parentPos, sunPos, view);
                }
            }
            // Returning true consumes the long press even when no listener is set, so no ordinary
            // click follows it.
            return true;
        }
    }


}
