/*
 * Search screen for finding users. Each edit in searchET sends a UserAnonListManager.userAnonList
 * request. The keyboard's search action does the same, but first hides the keyboard and shows a
 * loading dialog. Results come back through IUserAnonListListener: they dismiss that dialog and
 * then fill SearchFriendAdapter or show the empty label. Tapping a row opens that user's details
 * by userId.
 */
package com.work.light.sale.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.work.light.sale.R;
import com.work.light.sale.adapter.SearchFriendAdapter;
import com.work.light.sale.customview.LoadingWaitDialog;
import com.work.light.sale.data.UserInfoObj;
import com.work.light.sale.listener.IUserAnonListListener;
import com.work.light.sale.manager.UserAnonListManager;
import com.work.light.sale.utils.ActivityUtils;
import com.work.light.sale.utils.Utils;

/**
 * 增加好友
 */

public class AddFriendActivity extends AppCompatActivity implements View.OnClickListener, IUserAnonListListener{
    private static final String TAG = "AddFriendActivity";
    private EditText searchET;
    private TextView cancelTV;
    private ListView listView;//显示列表
    private UserAnonListManager manager;
    private Dialog pDialog;
    private SearchFriendAdapter adapter;
    private ImageButton clearBtn;
    private TextView noDataTV;//无数据



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        ImmersionBar bar = ImmersionBar.with(this);
        bar.init();
        // This second call sets the status bar color and fitsSystemWindows on top of the plain
        // init above.
        bar.statusBarColor(R.color.status_bar_color_1).fitsSystemWindows(true).init();
        init();
        initManager();
        // The adapter is created after init() attaches the listeners that use it. They only use it
        // once the user types or taps, and by then it is set.
        adapter = new SearchFriendAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * 初始化沉浸式
     * Init immersion bar.
     */
    protected void initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this)
                .fitsSystemWindows(true).statusBarColor(R.color.title_bg_2).navigationBarColor(R.color.black).statusBarDarkFont(true)
                .init();
    }

    private void init(){
        searchET = findViewById(R.id.search_et);
        cancelTV = findViewById(R.id.cancel_tv);
        listView = findViewById(R.id.search_list);
        clearBtn = findViewById(R.id.delete_btn);
        noDataTV = findViewById(R.id.no_data_tv);
        cancelTV.setOnClickListener(this);
        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //暂定搜索规则
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Input is trimmed, so whitespace-only input returns false: no request is sent
                    // and the action is handled the default way.
                    String s = searchET.getText().toString().trim();
                    if (TextUtils.isEmpty(s)){
                        return false;
                    }
                    searchAction();
                    return true;
                }
                return false;
            }
        });

        searchET.addTextChangedListener(textWatcher);
        // The position indexes adapter.getList(), so a row maps to the entry the adapter is
        // currently showing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //调转用户详情界面
                ActivityUtils.intoUserInfoActivity(AddFriendActivity.this, adapter.getList().get(position).getUserId());
            }
        });

        clearBtn.setOnClickListener(this);
    }

    private void initManager(){
        // Registers this activity for result callbacks; onDestroy removes it again.
        manager = new UserAnonListManager(this);
        manager.addUserAnonListListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (manager != null){
            manager.removeUserAnonListListener(this);
        }
    }

    /**
     * A field initializer, so it exists before onCreate attaches it to searchET.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text, for example after delete_btn, clears the adapter without sending a
            // request and leaves the label and list visibility as they were. Any other edit sends
            // a request with no loading dialog.
            if (TextUtils.isEmpty(s.toString())){
                adapter.clear();
            }else {
                reqData();
            }

        }
    };

    /**请求接口*/
    private void reqData(){
        // Sends the trimmed search text as the second argument, with the first and third left
        // null.
        manager.userAnonList(null, searchET.getText().toString().trim(), null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_tv:
                finish();
                break;
            case R.id.delete_btn:
                //清除输入内容
                searchET.setText("");
                break;
            default:break;
        }
    }

    @Override
    public void onUserAnonListFailure(int errorCode, String responseString) {
        //暂定失败，不弹出Toast，另外隐藏文字
        if (pDialog != null && pDialog.isShowing()){
            pDialog.dismiss();
        }
        // A failure hides the empty label but leaves the list and its last results as they were.
        noDataTV.setVisibility(View.GONE);
    }

    @Override
    public void onUserAnonListSuccess(UserInfoObj data) {
        if (pDialog != null && pDialog.isShowing()){
            pDialog.dismiss();
        }
        // A null response or an empty list shows the label and hides the list. When data is not
        // null, getList() is expected to be non-null.
        if (data == null || data.getList().size() == 0){
            noDataTV.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else {
            noDataTV.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.setData(data.getList());
            adapter.notifyDataSetChanged();
        }
    }

    private void showDialog() {
        pDialog = LoadingWaitDialog.createLoadingDialog(this, "");
        pDialog.show();
    }

    private void searchAction(){
        // Hides the keyboard, then shows the dialog, then sends the request, so the dialog is up
        // before any callback can dismiss it.
        Utils.hideSoftInput(this, searchET);
        showDialog();
        reqData();
    }
}
