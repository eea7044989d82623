/*
 * Shows the comments in a RecyclerView, each with its author's avatar and name, time and text,
 * plus a grid of attached images that open in an image browser when tapped. Authors live in
 * userQOMap, keyed by user id and only ever added to, while setData, addBackwardList and
 * insertData replace or extend the comment list. Each row gets its own MyClickListener: a tap
 * forwards the view to itemClick, and a long press forwards the row position to myItemLongClick.
 * removeOneData, through the full refresh it triggers, keeps those bound positions in step with
 * the list.
 */
package com.work.light.sale.adapter;

import android.content.Context;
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
import com.work.light.sale.data.CommentData;
import com.work.light.sale.utils.HeadUtils;
import com.work.light.sale.utils.TextUtil;
import com.work.light.sale.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpaceCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private List<CommentData> mList;
    /**
     * A later user whose id is already present replaces the earlier one, and clear leaves the map
     * as it is.
     */
    private Map<Long, AnonUserQO> userQOMap;
    private Context mContext;
    LayoutInflater mInflater;

    public SpaceCommentAdapter(Context ctx) {
        mList = new ArrayList<CommentData>();   //这里也需要初始
        userQOMap = new HashMap<>();
        mContext = ctx;
        mInflater = LayoutInflater.from(ctx);
    }

    /**
     * A null for either list ignores the whole call. The user map is merged, not replaced, so
     * authors from earlier calls stay available for comments added later.
     */
    public void setData(List<CommentData> mList, List<AnonUserQO> userList) {
        if (mList == null) return;
        if (userList == null) return;
        if (this.mList == null) {
            this.mList = new ArrayList<CommentData>();
        }
        this.mList = mList;
        addUserQOMap(userList);
        notifyDataSetChanged();
    }

    /**
     * The list must not be null, since the loop iterates it directly.
     */
    private void addUserQOMap(List<AnonUserQO> list) {
        for (AnonUserQO anonUserQO: list) {
            userQOMap.put(anonUserQO.getUserId(), anonUserQO);
        }
    }

    public void removeOneData(int pos) {
        // Removing shifts later rows, so a full refresh rebinds them and renews the positions held
        // by their listeners and tags; a pos outside the list throws.
        mList.remove(pos);
        notifyDataSetChanged();
    }

    /**
     * Appends, with the page's authors, without notifying. The arguments must not be null, and an
     * empty list is a no-op.
     */
    public void addBackwardList(List<CommentData> mList, List<AnonUserQO> userList) {
        if (this.mList == null) {
            this.mList = new ArrayList<CommentData>();   //这里需要初始值，要不然会报空指针
        }
        if (mList.size() == 0) return;
        this.mList.addAll(this.mList.size(), mList);
        addUserQOMap(userList);
    }

    /**
     * 在列表末尾追加数据，连同这些评论的用户
     */
    public void insertData(List<CommentData> arr, List<AnonUserQO> userList){
        if(arr==null)
            return;
        // Null comments are skipped and not counted, so three comments, one of them null, added to
        // five rows notify start 5, count 2. Authors are merged even when every comment was null,
        // and userList must not be null here because it goes to addUserQOMap unchecked.
        int itemCount =0;
        for(CommentData item : arr){
            if(item == null)continue;
            mList.add(item);
            itemCount++;
        }
        addUserQOMap(userList);
        notifyItemRangeInserted(mList.size()-itemCount, itemCount);
    }


    /**
     * Empties the comments only; the authors stay in the map, and the view is not notified.
     */
    public void clear() {
        if (mList != null)
            mList.clear();
    }

    public List<CommentData> getList() {
        if (mList == null) {
            mList = new ArrayList<CommentData>();
        }
        return mList;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.space_comment_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Holder myholder = (Holder) holder;
        CommentData data = mList.get(position);

        TextUtil.setText(myholder.contentTV, data.getContent());
        TextUtil.setText(myholder.timeTV, data.getCreateTime());
        // Authors come into userQOMap with the call that added their comments; one still missing,
        // such as an account that is gone, shows an empty name and the default head.
        AnonUserQO user = userQOMap.containsKey(data.getUserId()) ? userQOMap.get(data.getUserId()) : new AnonUserQO();
        TextUtil.setText(myholder.nameTV, user.getUserName());
        HeadUtils.displayCornerHead(mContext, myholder.headIV, user.getAvatar());
        // The pictures are joined into one comma-separated string before being handed to
        // displayImg.
        displayImg(myholder.gridView, picsToString(data.getPics()));

        // A new listener per bind holds this row's position at bind time, and a recycled holder
        // gets a fresh one with its new position.
        MyClickListener listener = new MyClickListener(position);
        myholder.itemLayout.setOnClickListener(listener);
        myholder.itemLayout.setTag(R.id.id_move_layout,position);
        myholder.itemLayout.setOnLongClickListener(listener);
    }

    /**
     * Joins in array order with commas between: {"a.jpg", "b.jpg"} gives "a.jpg,b.jpg", and a null
     * or empty array gives an empty string.
     */
    private String picsToString(String[] pics) {
        String pic = "";
        if (pics == null) return "";
        if (pics.length == 0) return "";
        for (int i = 0; i < pics.length; i++) {
            if (TextUtils.isEmpty(pic)) {
                pic += pics[i];
            } else {
                pic = pic + "," + pics[i];
            }
        }
        return pic;
    }

    /**
     * Builds a new grid adapter on each bind; the URL list is final, so the tap handler opens the
     * browser on that same list at the tapped index.
     */
    private void displayImg(CanDoBlankGridView gridView, String imgfiles) {
        final ArrayList<String> imageUrls = Utils.stringToList(imgfiles);
        gridView.setAdapter(new FileGridAdapter(mContext, imageUrls));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Utils.imageBrower(mContext, position, imageUrls);
            }
        });

    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private ImageView headIV;
        private TextView nameTV, timeTV, contentTV;
        private CanDoBlankGridView gridView;
        public LinearLayout itemLayout;

        public Holder(@NonNull View itemView) {
            super(itemView);
            headIV = itemView.findViewById(R.id.user_head_iv);
            nameTV = itemView.findViewById(R.id.name_tv);
            timeTV = itemView.findViewById(R.id.time_tv);
            contentTV = itemView.findViewById(R.id.comment_tv);
            gridView = itemView.findViewById(R.id.comment_img_grid);
            itemLayout = itemView.findViewById(R.id.id_move_layout);
        }
    }

    class MyClickListener implements View.OnClickListener, View.OnLongClickListener {
        /**
         * The row position fixed at bind time, passed to the long-press callback.
         */
        int parentPos;

        MyClickListener(int parentPos) {
            this.parentPos = parentPos;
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
                onItemClickListener.myItemLongClick(parentPos, v);
            }
            // Returning true consumes the long press, so no tap is also delivered.
            return true;
        }
    }



    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void itemClick(View view);
        void myItemLongClick(int pos,View view);
    }

    /**
     * Forwards a tap to itemClick when a listener is set, and does nothing otherwise.
     */
    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.itemClick(v);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
