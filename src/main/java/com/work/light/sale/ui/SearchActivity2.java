/*
 * A search screen that hands its query back to the caller via setResult with code 1003, then
 * finishes. Its mode, shopFlag (0 comprehensive, 1 merchant), comes from the "intent_shopFlag"
 * extra and can be switched from a popup under the type label. In merchant mode every text edit
 * sends a UserAnonListManager request, and the success callback fills the SearchAdapter list;
 * tapping a row returns that entry's name and id with flag 1. The keyboard search action returns
 * the typed text with flag 0 instead. The activity registers itself as the manager's listener on
 * creation and unregisters in onDestroy.
 */
package com.work.light.sale.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.work.light.sale.R;
import com.work.light.sale.adapter.SearchAdapter;
import com.work.light.sale.customview.LoadingWaitDialog;
import com.work.light.sale.data.UserInfoObj;
import com.work.light.sale.listener.IUserAnonListListener;
import com.work.light.sale.manager.UserAnonListManager;
import com.work.light.sale.utils.DensityUtils;
import com.work.light.sale.utils.Utils;

/**
 * 搜索页面
 */
public class SearchActivity2 extends AppCompatActivity implements View.OnClickListener, IUserAnonListListener {
    private static final String TAG = "SearchActivity2";

    private EditText searchET;
    private TextView cancelTV, searchType;
    private ListView listView;
    private SearchAdapter adapter;
    private UserAnonListManager manager;
    private Dialog pDialog;
    private PopupWindow popupWindow;
    private ImageButton clearBtn;

    /**
     * Read by the text watcher and written into every result; 0 and 1 pick the label text in init,
     * and any other value leaves the label as the layout sets it.
     */
    private int shopFlag = 0; // 0: 综合搜索 1: 商家搜索

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_2);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        immersionBar.statusBarColor(R.color.status_bar_color_1).fitsSystemWindows(true).init();
        // The extra defaults to 0, so a caller that passes none gets comprehensive mode.
        shopFlag = getIntent().getIntExtra("intent_shopFlag", 0); // 0: 综合搜索 1: 商家搜索
        // The listeners wired in init use adapter, which is only assigned just below, so they must
        // not fire before onCreate finishes.
        init();
        initManager();
        adapter = new SearchAdapter(SearchActivity2.this);
        listView.setAdapter(adapter);
    }

    private void init() {
        searchType = (TextView) findViewById(R.id.default_tv);
        searchET = (EditText) findViewById(R.id.search_et);
        cancelTV = (TextView) findViewById(R.id.cancel_tv);
        listView = (ListView) findViewById(R.id.search_list);
        clearBtn = (ImageButton) findViewById(R.id.delete_btn);

        if (shopFlag == 0) {
            searchType.setText(getResources().getString(R.string.comprehensive));
        } else if (shopFlag == 1) {
            searchType.setText(getResources().getString(R.string.brand));
        }

        searchType.setOnClickListener(this);
        cancelTV.setOnClickListener(this);
        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the IME search action is consumed; returning false for other actions leaves
                // them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyboard search always returns a comprehensive result, even in merchant
                    // mode, with the user id sent as 0.
                    shopFlag = 0;
                    Intent intent = new Intent();
                    intent.putExtra("result_shopFlag", shopFlag); // 综合搜索
                    intent.putExtra("result_name", searchET.getText().toString().trim());
                    intent.putExtra("result_userId", 0);
                    // Both exit paths use result code 1003, so the caller tells them apart by
                    // result_shopFlag.
                    setResult(1003, intent);
                    finish();
                    flag = true;
                }
                return flag;
            }
        });
        searchET.addTextChangedListener(textWatcher);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is only filled by responses to reqData, which runs only in merchant
                // mode, so a tapped row is returned tagged 1 with its name and id.
                shopFlag = 1;
                Intent intent = new Intent();
                intent.putExtra("result_shopFlag", shopFlag); // 商家搜索
                intent.putExtra("result_name", adapter.getList().get(position).getUserName());
                intent.putExtra("result_userId", adapter.getList().get(position).getUserId());
                setResult(1003, intent);
                finish();
            }
        });
        clearBtn.setOnClickListener(this);
    }

    private void initManager() {
        // Paired with the removal in onDestroy.
        manager = new UserAnonListManager(this);
        manager.addUserAnonListListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (manager != null) {
            manager.removeUserAnonListListener(this);
        }

        // Dismissing a popup that is still showing also runs its dismiss listener, which restores
        // the window alpha.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable edit) {
            // Empty text, for example after the clear button, empties the list without a request;
            // in comprehensive mode typing sends nothing and the search waits for the keyboard
            // action.
            if (TextUtils.isEmpty(edit.toString())) {
                adapter.clear();
            } else {
                if (shopFlag == 1) {
                    reqData();
                }
            }
        }
    };

    /**
     * Sends the trimmed text and current flag with a null first argument; in merchant mode each
     * keystroke sends one such request.
     */
    private void reqData() {
        manager.userAnonList(null, searchET.getText().toString().trim(), shopFlag);
    }

    /**
     * A new popup is built on each tap of the type label and overwrites the field, so onDestroy
     * only sees the latest one.
     */
    private void initPopWindow() {
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_search_item, null);
        TextView comprehensiveTV = (TextView) popView.findViewById(R.id.comprehensive_tv);
        TextView brandTV = (TextView) popView.findViewById(R.id.brand_tv);
        popupWindow = new PopupWindow();
        popupWindow.setContentView(popView);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        //解决tvPop获取焦点 不消失问题
        popupWindow.setOutsideTouchable(true);
        // Dims the activity window to half opacity while the popup shows; the dismiss listener
        // sets it back to 1.0.
        backgroundAlpha(0.5f);
        popupWindow.setWidth(DensityUtils.dp2px(SearchActivity2.this, 100));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchored under the type label, pushed 20 px further down.
        popupWindow.showAsDropDown(searchType, 0, 20);

        comprehensiveTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                // Switching to comprehensive clears the list, because it only ever holds merchant
                // matches.
                shopFlag = 0;
                searchType.setText(getResources().getString(R.string.comprehensive));
                adapter.clear();
            }
        });

        brandTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                shopFlag = 1;
                searchType.setText(getResources().getString(R.string.brand));
                // With text already typed, switching to merchant runs the lookup at once, with the
                // loading dialog, because the watcher only fires on edits.
                if (!TextUtils.isEmpty(searchET.getText().toString().trim())) {
                    searchAction();
                }
            }
        });

        //关闭弹窗时恢复背景透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
    }

    /**
     * 设置背景透明度
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_btn:
                // Setting empty text fires afterTextChanged, which clears the adapter.
                searchET.setText("");
                break;
            case R.id.default_tv:
                initPopWindow();
                break;
            case R.id.cancel_tv:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onUserAnonListFailure(int status, String message) {
        // pDialog is only shown by searchAction; lookups started by keystrokes have no dialog, so
        // both callbacks dismiss it only if it is showing.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public void onUserAnonListSuccess(UserInfoObj data) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        // Replaces the adapter's rows with the response list and redraws them.
        adapter.setData(data.getList());
        adapter.notifyDataSetChanged();
    }

    private void showDialog() {
        pDialog = LoadingWaitDialog.createLoadingDialog(SearchActivity2.this,
                "");
        pDialog.show();
    }

    private void searchAction() {
        Utils.hideSoftInput(SearchActivity2.this, searchET);
        showDialog();
        reqData();
    }
}
