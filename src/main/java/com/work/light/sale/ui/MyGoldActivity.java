/*
 * Shows the user's coin balance and links to the bill, get-gold and extend-times pages. onCreate
 * binds a BillData to the layout, then MyBillInfoManager fetches the bill info, and on success
 * only the lightning coin total is copied into the bound BillData. The activity also registers
 * with UserInfoHelper, whose refresh callback re-runs the same request, and onDestroy removes both
 * listeners.
 */
package com.work.light.sale.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.databinding.ObservableField;

import com.work.light.sale.R;
import com.work.light.sale.customview.NoDoubleClickListener;
import com.work.light.sale.data.BillData;
import com.work.light.sale.databinding.ActivityMyGoldBinding;
import com.work.light.sale.listener.IMyBillInfoListener;
import com.work.light.sale.manager.MyBillInfoManager;
import com.work.light.sale.utils.UserInfoHelper;

/**
 * 金币
 */

public class MyGoldActivity extends BaseActivity implements IMyBillInfoListener, UserInfoHelper.IUserInfoListener {


    public ObservableField<String> content = new ObservableField<>();

    private MyBillInfoManager manager;
    private Button getGoldBtn;
    /**
     * One instance, bound once in onCreate; results are copied in through its setter rather than
     * replacing it, so the binding keeps showing this object.
     */
    private BillData billData = new BillData();
    private ActivityMyGoldBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityMyGoldBinding.inflate(getLayoutInflater());
        binding.setBillData(billData);

        setContentLayout(binding.getRoot());
        setTitleName(getResources().getString(R.string.my_gold));


        init();
        initManager();
        reqData();

    }

    private void init() {
        getGoldBtn = findViewById(R.id.get_gold_btn);

        getRightTextButton().setText(getResources().getString(R.string.my_bill));
        getRightTextButton().setOnClickListener(noDoubleClickListener);
        getGoldBtn.setOnClickListener(noDoubleClickListener);

    }

    private void initManager() {

        manager = new MyBillInfoManager(this);
        manager.addMyBillInfoListener(this);

        UserInfoHelper.getInstance().addUserHelperListener(this);
    }

    private void reqData() {
        manager.myBillInfo();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (manager != null) {
            manager.removeMyBillInfoListener(this);
        }

        UserInfoHelper.getInstance().removeUserHelperListener(this);
    }




    @Override
    public void onMyBillInfoSuccess(BillData data) {
        billData.setLightningCoinTotal(data.getLightningCoinTotal());

    }

    @Override
    public void onMyBillInfoFailure(int errorCode, String errorInfo) {

    }




    /**
     * Dispatches by view id; ids without a case do nothing, and every branch passes an empty
     * bundle.
     */
    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.right_button:
                    intentCls(MyBillActivity.class, bundle);
                    break;
                case R.id.get_gold_btn:
                    intentCls(GetGoldActivity.class, bundle);
                    break;
                case R.id.extend_time_btn:
                    intentCls(ExtendTimesActivity.class, bundle);
                    break;
            }
        }


    };

    /**
     * Forwards any view's click to the same listener, so clicks wired from elsewhere get the same
     * id dispatch.
     */
    public void MyGoldClick(View view) {
        noDoubleClickListener.onClick(view);
    }

    @Override
    public void refresh() {
        reqData();

    }


    private void intentCls(Class<?> cls, Bundle bundle) {
        // The bundle goes in whole under the "intent_bundle" extra, so the target page must read
        // its values from that bundle rather than from the intent itself.
        Intent intent = new Intent(this, cls);
        intent.putExtra("intent_bundle", bundle);
        startActivity(intent);
    }

}
