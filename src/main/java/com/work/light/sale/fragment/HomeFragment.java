/*
 * Builds the home screen: a search field that opens SearchActivity with the typed text, a scan
 * button, and a three-page pager with a tab strip above it. The pages are a chat list, a video
 * list and a space list, and each page fragment is built once and cached. initView wires the
 * views, attaches the adapter and then starts a single location fix, whose coordinates go into
 * shared preferences. The scan button asks for camera and storage permission and then opens the
 * capture screen. Its result comes back to onActivityResult, which opens a user profile only for a
 * recognised link shape and otherwise shows the raw text.
 */
package com.work.light.sale.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.gyf.immersionbar.ImmersionBar;
import com.lhh.apst.library.APSTSViewPager;
import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.work.light.sale.R;
import com.work.light.sale.customview.NoDoubleClickListener;
import com.work.light.sale.ui.SearchActivity;
import com.work.light.sale.utils.ActivityUtils;
import com.work.light.sale.utils.Notification;
import com.work.light.sale.utils.SharedPreferencesUtils;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;

public class HomeFragment extends LazyLoadBaseFragment {
    private static final int VIEW_FIRST = 0;
    private static final int VIEW_SECOND = 1;
    private static final int VIEW_THIRD = 2;
    /**
     * This is both the page count and the offscreen limit, so all three pages stay alive once
     * built; getItem and getPageTitle must handle every index below it.
     */
    private final int VIEW_SIZE = 3;
    public static final int CAMERA_REQ_CODE = 111;
    public static final int DECODE = 1;

    public AdvancedPagerSlidingTabStrip mAPSTS;
    public APSTSViewPager mVP;

    public HomeFragment() {
    }

    private FragmentAdapter adapter;

    private EditText searchET;
    private ImageButton scanBtn;

    public static HomeFragment instance() {
        return new HomeFragment();
    }

    //状态栏工具管理对象
    private ImmersionBar mImmersionBar;

    /**
     * Runs each time the fragment becomes visible, so the status bar colour and the non-fitting
     * window setting are applied again after other screens change them.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
        mImmersionBar.statusBarColor(R.color.status_bar_color_1)
                .fitsSystemWindows(false)
                .init();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home;
    }

    private PubChatFragment firstFragment;
    private VideoFragment secondFragment;
    private SpaceFragment thirdFragment;

    @Override
    protected void initView(View rootView) {
        init(rootView);

        // The adapter must exist before initApst, which hands it to the pager; it uses the child
        // fragment manager so the pages are owned by this fragment.
        adapter = new FragmentAdapter(getChildFragmentManager());

        initApst(this.rootView);
        initLocation();
    }

    private void init(View view) {
        searchET = view.findViewById(R.id.search_et);

        scanBtn = view.findViewById(R.id.home_scan_iv);


        searchET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("intent_content", searchET.getText().toString().trim());
                startActivity(intent);
            }
        });

        scanBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                requestPermission(CAMERA_REQ_CODE, 1);

            }
        });
    }

    /**
     * The pager gets its offscreen limit, starting page and adapter first, and the tab strip is
     * bound last, once the pager already has its adapter and page count.
     */
    private void initApst(View rootView) {
        mAPSTS = rootView.findViewById(R.id.fistview_tabs);
        mVP = rootView.findViewById(R.id.fistview_apsts);

        mVP.setOffscreenPageLimit(VIEW_SIZE);
        mVP.setCurrentItem(currentId);
        mVP.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        mAPSTS.setIndicatorHeight(3);
        mAPSTS.setViewPager(mVP);
    }

    public AMapLocationClient mLocationClient = null;

    public AMapLocationClientOption mLocationOption = null;

    private int currentId = VIEW_FIRST;

    /**
     * Only valid after initView has run, since mVP is null until initApst has found it.
     */
    public void jumpTo(int id) {
        currentId = id;

        mVP.setCurrentItem(id);
    }

    /**
     * Serves a fixed set of three pages from the cached fields, so the pager reuses the same
     * fragment objects rather than building new ones each time.
     */
    private class FragmentAdapter extends FragmentStatePagerAdapter {
        protected LayoutInflater mInflater;

        private FragmentAdapter(FragmentManager fm) {
            super(fm);
            mInflater = LayoutInflater.from(getActivity());
        }

        /**
         * Returning null means the adapter stores no state for its pages when the pager saves its
         * state.
         */
        @Nullable
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            // An index outside 0 to 2 returns null rather than throwing.
            if (position < 0 || position >= VIEW_SIZE) {
                return null;
            }

            Fragment result = null;

            if (position == VIEW_FIRST) {
                // The chat page is created with whatever search text is present at that moment;
                // text typed later does not reach it through this adapter.
                if (null == firstFragment) {
                    result = firstFragment = PubChatFragment.instance(searchET.getText().toString().trim());
                } else {
                    result = firstFragment;
                }
            } else if (position == VIEW_SECOND) {
                if (null == secondFragment) {
                    result = secondFragment = VideoFragment.instance();
                } else {
                    result = secondFragment;
                }
            } else if (position == VIEW_THIRD) {
                if (null == thirdFragment) {
                    result = thirdFragment = SpaceFragment.instance(null);
                } else {
                    result = thirdFragment;
                }
            }

            return result;
        }

        /**
         * The three fixed indexes map to string resources; any other index falls back to the base
         * class title.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case VIEW_FIRST:
                    return getResources().getString(R.string.im);

                case VIEW_SECOND:
                    return getResources().getString(R.string.video);

                case VIEW_THIRD:
                    return getResources().getString(R.string.space);
                default:
                    return super.getPageTitle(position);
            }
        }

        @Override
        public int getCount() {
            return VIEW_SIZE;
        }
    }

    /**
     * Receives the single fix asked for in initLocation and keeps only the coordinates, as
     * strings, for other screens to read from preferences.
     */
    AMapLocationListener mAMapLocationListener = new AMapLocationListener() {

        @Override

        public void onLocationChanged(AMapLocation amapLocation) {

            if (amapLocation != null) {

                // Error code 0 is the success case; any other code is only logged, and the stored
                // coordinates are left as they were.
                if (amapLocation.getErrorCode() == 0) {

                    //解析定位结果

                    double lat = amapLocation.getLatitude();

                    double ln = amapLocation.getLongitude();

                    Log.e("getMap", " 收到定位结果" + " lat:" + lat + "  lon:" + ln);

                    // Each value is stored as the double's string form, so a latitude of 31.5 is
                    // saved as "31.5".
                    SharedPreferencesUtils.setLatitude(getContext(), String.valueOf(lat));

                    SharedPreferencesUtils.setLongitude(getContext(), String.valueOf(ln));

                } else {

                    Log.e("getMap", "location Error, ErrCode:"

                            + amapLocation.getErrorCode() + ", errInfo:"

                            + amapLocation.getErrorInfo());

                }

            }

        }

    };

    /**
     * Asks for one low-power fix without an address. The client is kept in a field so that
     * onDestroy can release it.
     */
    private void initLocation() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mAMapLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //获取一次定位结果
        mLocationOption.setOnceLocation(true);
        //不返回地址信息
        mLocationOption.setNeedAddress(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client is made in initView, so it is null when that never ran.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful scan with data is parsed; other request codes, cancelled scans and
        // null data go straight to super.
        if (requestCode == REQUEST_CODE_SCAN_ONE) {
            if (resultCode == getActivity().RESULT_OK) {
                if (data != null) {
                    String content = data.getStringExtra("codedContent");
                    if (TextUtils.isEmpty(content)) {
                        Notification.toast(getActivity(), "内容为空");
                        return;
                    }
                    // Text that does not start with http, such as a plain product code, is shown
                    // as is.
                    if (!content.startsWith("http")) {
                        Notification.toast(getActivity(), "扫码结果：" + content);
                        return;
                    }
                    // expected form: <url>?path=user&value=<userId>
                    int index = content.indexOf("?");
                    if (index == -1) {
                        Notification.toast(getActivity(), "扫码结果：" + content);
                        return;
                    }
                    // For scanned text ending in ?path=user&value=42#opened, the part after '?'
                    // loses "#opened" and splits into "path=user" and "value=42", giving map
                    // entries path→user and value→42.
                    String[] values = content.substring(index + 1).replace("#opened", "").split("&");
                    Map<String, String> map = new HashMap<>();
                    for (String val : values) {
                        // A pair that does not split into exactly two parts, such as "flag" or
                        // "a=b=c", is skipped; a repeated key keeps its last value, and only
                        // values are URI-decoded.
                        String[] split = val.split("=");
                        if (split.length == 2) {
                            split[1] = Uri.decode(split[1]);
                            map.put(split[0], split[1]);
                        }
                    }
                    String path = map.get("path");
                    if (!"user".equals(path)) {
                        Notification.toast(getActivity(), "扫码结果：" + content);
                        return;
                    }
                    String value = map.get("value");
                    if (TextUtils.isEmpty(value)) {
                        Notification.toast(getActivity(), "扫码结果：" + content);
                        return;
                    }
                    // A value that is not a number, such as "abc", makes Long.valueOf throw, and
                    // the raw text is shown instead of opening a profile.
                    try {
                        ActivityUtils.intoUserInfoActivity(getActivity(), Long.valueOf(value));
                    } catch (Exception e) {
                        Notification.toast(getActivity(), "扫码结果：" + content);
                        return;
                    }
                }
            }
        }
        // Reached for other request codes, for cancelled or empty scans, and after a successful
        // profile jump; every toast branch returns before it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The scanner is started with this code, and onActivityResult matches on it to find the scan
     * result.
     */
    private static final int REQUEST_CODE_SCAN_ONE = 1;
    private static final int SEARCH_REQUEST_CODE = 1002;

    /**
     * 请求摄像头权限
     */
    private void requestPermission(int code, int function) {
        // Both camera and storage access are asked for together; the scanner opens only when the
        // combined answer is true.
        new RxPermissions(getActivity())
                .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                        Log.d("BaseLifeCircleFragment", "onCompleted...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("BaseLifeCircleFragment", "onError...");
                    }

                    @Override
                    public void onNext(Boolean has) {
                        Log.d("BaseLifeCircleFragment", "onNext... " + has);
                        // RxPermissions emits true here only when every requested permission is
                        // granted, so a denial of either one shows the toast.
                        if (has) {
                            toScan();
                        } else {
                            Notification.toast(getActivity(), "您需要开启权限才能使用");
                        }
                    }
                });
    }

    /**
     * The capture screen returns its decoded text as the "codedContent" extra, which
     * onActivityResult reads under REQUEST_CODE_SCAN_ONE.
     */
    private void toScan() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);

        startActivityForResult(intent, REQUEST_CODE_SCAN_ONE);
    }
}
