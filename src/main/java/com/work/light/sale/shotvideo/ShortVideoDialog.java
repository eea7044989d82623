/*
 * Shows a bottom-sheet comment dialog for one video, identified by asstoreId, that lists its
 * comments page by page, posts new comments and deletes the current user's own. The list and add
 * managers are created in initData with this fragment registered as their listener, and their
 * results come back through the callback methods here. Page results replace the adapter data on
 * page one and are appended otherwise, and each page result or deletion pushes the comment total
 * to VideoCommentHelper under the stored position. pageNum is the shared cursor: load-more raises
 * it, a failed later page lowers it, and a successful post resets it to 1.
 */
package com.work.light.sale.shotvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.powerfulrecyclerview.listener.OnLoadMoreListener;
import com.powerfulrecyclerview.ptr.HistoryThemeFooterView;
import com.powerfulrecyclerview.ptr.PowerfulRecyclerView;
import com.powerfulrecyclerview.ptr.SimDividerItemDecoration;
import com.work.light.sale.R;
import com.work.light.sale.adapter.VideoAnswerAdapter;
import com.work.light.sale.customview.NoDoubleClickListener;
import com.work.light.sale.data.AddContentReq;
import com.work.light.sale.data.ChatDetailData;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IAddTopicContentListener;
import com.work.light.sale.listener.ITopicContentListListener;
import com.work.light.sale.manager.AddTopicContentManager;
import com.work.light.sale.manager.TopicContentListManager;
import com.work.light.sale.manager.TopicContentRemoveManager;
import com.work.light.sale.shotvideo.fragment.BaseDialogFragment;
import com.work.light.sale.utils.ActivityUtils;
import com.work.light.sale.utils.DialogUtils;
import com.work.light.sale.utils.Notification;
import com.work.light.sale.utils.SharedPreferencesUtils;
import com.work.light.sale.utils.Utils;
import com.work.light.sale.utils.VideoCommentHelper;

public class ShortVideoDialog extends BaseDialogFragment implements View.OnClickListener, ITopicContentListListener, IAddTopicContentListener, VideoAnswerAdapter.OnItemClickListener,OnLoadMoreListener {
    /**
     * Video id from the arguments; it is sent both when listing and when posting comments.
     */
    private long asstoreId;
    private int count;
    /**
     * Index passed to VideoCommentHelper with every count update; updatePosition can change it
     * after creation.
     */
    private int position;
    private EditText contentET;
    private Button bar_btn_send;
    private PowerfulRecyclerView recyclerView;
    private HistoryThemeFooterView footerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private VideoAnswerAdapter adapter;
    private TopicContentListManager topicContentListManager;
    private AddTopicContentManager addTopicContentManager;
    /**
     * Page currently requested, starting at 1; the first page replaces the list and later pages
     * append to it.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private TextView allCommentTV;
    /**
     * Last known total of comments, taken from each page result and decremented locally on delete
     * so the header changes without a reload.
     */
    private Long commentCounts = 0L;
    private TopicContentRemoveManager removeManager;
    private Dialog customDialog;
    /**
     * Text of the last comment sent, kept so a failed post can restore it into the input.
     */
    private String sentContent;

    /**
     * Puts the id, count and position into the fragment arguments, which initData reads back;
     * arguments are kept when the system recreates the fragment.
     */
    public static ShortVideoDialog instance(long id, int count, int position) {
        ShortVideoDialog fragment = new ShortVideoDialog();
        Bundle args = new Bundle();
        args.putLong("asstoreId", id);
        args.putInt("count", count);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.MyDialog);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_comment;
    }

    @Override
    public void onStart() {
        super.onStart();
        //此处可调整dialog显示的位置
        mWindow.setGravity(Gravity.BOTTOM);
        //添加动画
        mWindow.setWindowAnimations(R.style.BottomAnimation);
        // Full width, and two thirds of the second entry of mWidthAndHeight; for example a value
        // of 1800 gives a 1200-pixel sheet.
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, mWidthAndHeight[1] * 2 / 3);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .navigationBarColor(R.color.black)
                .keyboardEnable(true) // 解决软键盘与底部输入框冲突问题
                .init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the keyboard through whatever view of the activity still has focus, since the
        // dialog's input is going away.
        hideSoftKeyBoard(mActivity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the same two-thirds height after a configuration change.
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, mWidthAndHeight[1] * 2 / 3);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // Without arguments the fields keep their defaults, so the id and position stay 0.
        if (bundle != null) {
            asstoreId=bundle.getLong("asstoreId");
            count=bundle.getInt("count");
            position=bundle.getInt("position");
        }
        // The managers created here are needed by reqData and by the post request.
        initManager();
    }

    @Override
    protected void initView() {
        super.initView();
        contentET = mRootView.findViewById(R.id.bar_edit_text);
        bar_btn_send = mRootView.findViewById(R.id.bar_btn_send);
        allCommentTV = mRootView.findViewById(R.id.all_comment_counts_tv);
        removeManager = new TopicContentRemoveManager(getActivity());
        // Loads page pageNum, which is 1 when the dialog first shows.
        reqData();
        initRecycler();
        bar_btn_send.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String content = contentET.getText().toString().trim();
                // Whitespace-only input trims to empty and is rejected with a toast, so no request
                // is sent.
                if (content == null || "".equals(content)) {
                    Notification.toast(getActivity(), "请输入你的评论!");
                    return;
                }
                reqAddContentData();
                // reqAddContentData reads the text from contentET, so the field must be cleared
                // only after the request is built. A failed post puts the text back.
                sentContent = content;
                clear();
                Utils.hideSoftInput(getActivity(), contentET);
            }
        });
    }

    private void initRecycler() {
        recyclerView = mRootView.findViewById(R.id.am_pull_to_refresh_view);
        adapter = new VideoAnswerAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        SimDividerItemDecoration itemDecoration = new SimDividerItemDecoration(getActivity(), ContextCompat.getDrawable(getActivity(), R.drawable.setting_line), LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        footerView = (HistoryThemeFooterView) LayoutInflater.from(getActivity()).inflate(R.layout.history_footer_theme, recyclerView, false);
        recyclerView.setFooterView(footerView);
        // Reaching the footer calls onLoadMore, which advances pageNum and requests the next page.
        recyclerView.setLoadMoreEnable(true);
        recyclerView.setOnLoadMoreListener(this);
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    public void onClick(View v) {

    }

    private void initManager() {
        topicContentListManager = new TopicContentListManager(getActivity());
        topicContentListManager.addTopicContentListListener(this);
        addTopicContentManager = new AddTopicContentManager(getActivity());
        addTopicContentManager.addAddTopicContentListener(this);
    }

    private void reqData() {
        // Requests page pageNum of pageSize (10) comments for asstoreId; the other arguments are
        // fixed literals.
        topicContentListManager.topicContentList(2, 0, asstoreId, 0L, null, null, pageNum, pageSize, false, 0, null, null, null, null);
    }

    private void reqAddContentData() {
        AddContentReq req = new AddContentReq();
        // status, type and virtualReturnType are the same fixed values for every post from this
        // dialog.
        req.status = 2;
        req.content = contentET.getText().toString().trim();
        req.type = 0;
        req.assStoreId = asstoreId;
        req.virtualReturnType = 2;
        addTopicContentManager.addTopicContent(req);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are removed so the managers do not call back into a destroyed fragment; the
        // null checks cover destruction before initData ran.
        if (topicContentListManager != null)
            topicContentListManager.removeTopicContentListListener(this);
        if (addTopicContentManager != null)
            addTopicContentManager.removeAddTopicContentListener(this);
    }

    @Override
    public void hideSoftKeyBoard(Activity activity) {
        View localView = activity.getCurrentFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Either may be null, for example when nothing has focus, and then nothing is hidden.
        if (localView != null && inputMethodManager != null)
            inputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onTopicContentListSuccess(ChatDetailData chatDetailData) {
        // Ends the footer's loading state whether the page replaces or extends the list.
        recyclerView.stopLoadMore();
        if (pageNum == 1) {
            adapter.setData(chatDetailData.getAssTopicContentQO().getList(), chatDetailData.getAnonUserQO());
            adapter.notifyDataSetChanged();
        } else {
            adapter.addBackwardList(chatDetailData.getAssTopicContentQO().getList(), chatDetailData.getAnonUserQO());
            adapter.notifyDataSetChanged();
        }
        // Shows the server total, not the loaded rows; for example 25 comments with only 10 loaded
        // still reads 25.
        allCommentTV.setText(String.format(getString(R.string.all_comment_counts), chatDetailData.getAssTopicContentQO().getTotal()));
        commentCounts = (long) chatDetailData.getAssTopicContentQO().getTotal();
        VideoCommentHelper.getInstance().updateCommentCounts(position, commentCounts);
    }

    @Override
    public void onTopicContentListFailure(int statusCode, String msg) {
        recyclerView.stopLoadMore();
        // A failed later page is asked for again by the next load-more.
        if (pageNum > 1) {
            // Page 1 is left at 1, so pageNum never drops below the first page.
            pageNum--;
        }
    }

    @Override
    public void onSubTopicContentListSuccess(int parentPosition, ChatDetailData chatDetailData) {

    }

    @Override
    public void onAddTopicContentSuccess(String content) {
        // Reloads from page 1 so the new comment appears together with a fresh total instead of
        // being inserted locally.
        pageNum = 1;
        reqData();
    }

    @Override
    public void onAddTopicContentFailure(int statusCode, String msg) {
        contentET.setText(sentContent);
        // A null message falls back to a generic failure text.
        Notification.toast(getActivity(), msg == null ? "失败" : msg);
    }

    @Override
    public void itemClick(View view) {
        if (view.getId() == R.id.head_iv) {
            // The row index is read from a tag on the avatar view and used to look up that
            // comment's author.
            int pos = (int) view.getTag(R.id.head_iv);
            ActivityUtils.intoUserInfoActivity(getActivity(), adapter.getList().get(pos).getUserId());
        }
    }

    @Override
    public void sunClick(int parentPos, int sunPos, View view) {

    }

    @Override
    public void myItemLongClick(int pos, View view) {
        if (view.getId() == R.id.id_move_layout) {
            // Only the current user's own comments open the delete dialog; long-presses on other
            // users' comments do nothing.
            if (SharedPreferencesUtils.getUserID(getActivity()) == adapter.getList().get(pos).getUserId().longValue()) {
                // A sunPos of -1 marks a top-level comment for showDelDialog.
                showDelDialog(adapter.getList().get(pos).getAssStoreContentId(), pos, -1);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // For example after page 1 this requests page 2; if that fails, onTopicContentListFailure
        // sets it back to 1.
        pageNum++;
        reqData();
    }

    private void clear() {
        contentET.setText("");
    }

    /**
     * Lets the owner change which index later count updates go to without recreating the dialog.
     */
    public void updatePosition(int pos) {
        this.position = pos;
    }

    private void showDelDialog(final Long id, final int parentPos, final int sunPos) {
        customDialog = DialogUtils.showMsgDialog(getContext(), getResources().getString(R.string.dialog_title), getResources().getString(R.string.delete), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm dialog closes before the request, so its outcome shows only through
                // the list and a toast.
                customDialog.dismiss();
                // The comment id is sent as its decimal string form.
                removeManager.storeContentRemove("" + String.valueOf(id), new HttpUtil.MyResponse() {
                    @Override
                    public void responseSuccess(RespJsonData respJsonData) {
                        // Only top-level deletions change the total, for example 25 becomes 24;
                        // removing a reply (sunPos of 0 or more) just drops that row.
                        if (sunPos == -1) {
                            adapter.removeOneData(parentPos);
                            commentCounts--;
                            allCommentTV.setText(String.format(getString(R.string.all_comment_counts), commentCounts));
                            VideoCommentHelper.getInstance().updateCommentCounts(position, commentCounts);
                        } else {
                            adapter.removeSunData(parentPos, sunPos);
                        }
                    }

                    @Override
                    public void responseFailure(int i, String s) {
                        Notification.toast(getContext(), s);
                    }
                });
            }
        }, null);
        customDialog.show();
    }
}
