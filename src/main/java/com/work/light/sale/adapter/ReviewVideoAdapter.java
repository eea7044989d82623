/*
 * Shows a RecyclerView list of AssStore entries as video review cards, each with a cover and a
 * title. When type is 1, a card also shows an uploader bar, with the avatar and name looked up by
 * user id in a parallel AnonUserQO list. Rows come in through setData, which replaces both lists
 * and redraws, or through addBackwardList and insertData, which append. The play, pass and fail
 * buttons all use the adapter itself as their click listener, and it hands the view on to one
 * OnItemClickListener; each button's tag, keyed by that button's own view id, holds the row
 * position. getCheckIds turns the items marked checked into a comma-separated id string.
 */
package com.work.light.sale.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class ReviewVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private List<AssStore> mList;
    /**
     * Users for the rows, searched front to back by user id; appending adds to it without removing
     * repeats.
     */
    private List<AnonUserQO> userQOS;
    private Context mContext;
    private int type;   //1 时显示用户头像栏
    LayoutInflater mInflater;

    public ReviewVideoAdapter(Context ctx, int type) {
        mList = new ArrayList<AssStore>();   //这里也需要初始
        userQOS = new ArrayList<AnonUserQO>();
        mContext = ctx;
        mInflater = LayoutInflater.from(ctx);
        this.type = type;
    }

    /**
     * Keeps both lists by reference rather than copying them, then redraws every row.
     */
    public void setData(List<AssStore> mList, List<AnonUserQO> userQOList) {
        if (this.mList == null) {
            this.mList = new ArrayList<AssStore>();
        }
        this.mList = mList;
        this.userQOS = userQOList;
        notifyDataSetChanged();
    }

    /**
     * Joins the ids of checked items in list order, with a comma only before the second and later
     * ones: for ids 5, 8 and 9 with 5 and 9 checked it returns "5,9", and with none checked an
     * empty string.
     */
    public String getCheckIds() {
        String ids = "";
        for (int i = 0; i < mList.size(); i++) {
            if (true == mList.get(i).isCheck()) {
                if (TextUtils.isEmpty(ids)) {
                    ids += mList.get(i).getAssStoreId();
                } else {
                    ids += "," + mList.get(i).getAssStoreId();
                }
            }
        }
        return ids;
    }

    /**
     * Appends, with the page's users, without notifying, so the caller must refresh the view. The
     * arguments must not be null; an empty list is a no-op.
     */
    public void addBackwardList(List<AssStore> mList, List<AnonUserQO> userQOList) {
        if (this.mList == null) {
            this.mList = new ArrayList<AssStore>();   //这里需要初始值，要不然会报空指针
        }
        if (mList.size() == 0) return;
        this.mList.addAll(this.mList.size(), mList);
        // Repeated users are kept, and since lookups take the first match, the entry already in
        // the list wins.
        this.userQOS.addAll(userQOList);
    }

    /**
     * 在列表末尾追加数据
     */
    public void insertData(List<AssStore> arr) {
        if (arr == null)
            return;
        // Null entries are skipped and not counted, so the notified range matches what was added:
        // three items, one of them null, added to ten rows give twelve rows and notify start 10,
        // count 2. No users are added, so these rows find a user only if one is already in
        // userQOS.
        int itemCount = 0;
        for (AssStore item : arr) {
            if (item == null)
                continue;
            mList.add(item);
            itemCount++;
        }
        notifyItemRangeInserted(mList.size() - itemCount, itemCount);
    }

    /**
     * Empties the rows without notifying the view, so the caller must refresh it.
     */
    public void clear() {
        if (mList != null)
            mList.clear();
    }

    /**
     * Returns the live list, so changes to it change the adapter's rows directly.
     */
    public List<AssStore> getList() {
        if (mList == null) {
            mList = new ArrayList<AssStore>();
        }
        return mList;
    }

    /**
     * Returns the first user with this id, or a new empty AnonUserQO when none matches, so callers
     * can read its fields without a null check.
     */
    public AnonUserQO getUser(long userid) {
        for (int i = 0; i < userQOS.size(); i++) {
            if (userid == userQOS.get(i).getUserId()) {
                return userQOS.get(i);
            }
        }
        return new AnonUserQO();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.review_video_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Holder myholder = (Holder) holder;
        AssStore assStore = mList.get(position);

        // Set both ways on every bind, because a recycled holder may still carry the other state.
        if (1 == type) {
            myholder.headRL.setVisibility(View.VISIBLE);
        } else {
            myholder.headRL.setVisibility(View.GONE);
        }
        GlideUtils.loadImageNotPlace(mContext, myholder.coverIV, assStore.getMainImage());
        showUserHead(assStore.getUserId(), myholder.headIV);
        myholder.nameTV.setText(getUser(assStore.getUserId()).getUserName());
        myholder.titleTV.setText(assStore.getMainTitle() == null ? "" : assStore.getMainTitle());

        // Each tag uses the button's own id as key, so a listener given only the view can recover
        // the position.
        myholder.playIV.setOnClickListener(this);
        myholder.playIV.setTag(R.id.play_iv, position);

        myholder.passTV.setOnClickListener(this);
        myholder.passTV.setTag(R.id.app_pass_btn, position);

        myholder.noPassTV.setOnClickListener(this);
        myholder.noPassTV.setTag(R.id.app_fail_btn, position);
    }

    /**
     * Sets the avatar from the first user whose id matches. When no user matches, headIV shows
     * the default head. userid is unboxed, so it must not be null.
     */
    private void showUserHead(Long userid, ImageView headIV) {
        for (int i = 0; i < userQOS.size(); i++) {
            if (userid.longValue() == userQOS.get(i).getUserId()) {
                HeadUtils.displayCornerHead(mContext, headIV, userQOS.get(i).getAvatar());
                return;
            }
        }
        GlideUtils.loadImage(mContext, headIV, R.mipmap.default_head);
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private ImageView coverIV, headIV, playIV;
        private TextView nameTV, titleTV, passTV, noPassTV;
        private RelativeLayout headRL;
        public LinearLayout itemLayout;

        public Holder(@NonNull View itemView) {
            super(itemView);
            passTV = itemView.findViewById(R.id.app_pass_btn);
            noPassTV = itemView.findViewById(R.id.app_fail_btn);

            coverIV = itemView.findViewById(R.id.video_cover_iv);
            titleTV = itemView.findViewById(R.id.title_tv);
            headIV = itemView.findViewById(R.id.user_head_tv);
            nameTV = itemView.findViewById(R.id.name_tv);
            playIV = itemView.findViewById(R.id.play_iv);
            headRL = itemView.findViewById(R.id.head_relative);
            itemLayout = itemView.findViewById(R.id.id_move_layout);
        }
    }


    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void itemClick(View view);
    }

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
