/*
 * Loads one page of the user's bill entries and turns each entry into display text before handing
 * the list to the one registered listener. myBillList puts the page number and page size into the
 * query string of a fixed action address. On success the response is parsed into BillRespData, and
 * processData labels each entry. It looks up the entry's type in the response's type dictionary
 * and the target user's name in the response's user list, then writes the joined text into the
 * entry itself.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.work.light.sale.data.AnonUserQO;
import com.work.light.sale.data.BillRespData;
import com.work.light.sale.data.GoldBillData;
import com.work.light.sale.data.TypeListData;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.JsonUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IMyBillList;
import com.work.light.sale.listener.IMyBillListListener;
import com.work.light.sale.logical.Action;

import java.util.ArrayList;
import java.util.List;

public class MyBillListManager implements IMyBillList {

    private Context _context;
    private IMyBillListListener mListener = null;

    public MyBillListManager(Context context) {
        _context = context;
    }

    @Override
    public void myBillList(int pageNum, int pageSize) {
        Uri uri = Uri.parse(Action.ACTION_BILL);
        Uri.Builder build = uri.buildUpon();
        // Page values are sent as decimal text; their range and starting index are decided by the
        // server.
        build.appendQueryParameter("pageNum", pageNum + "");
        build.appendQueryParameter("pageSize", pageSize + "");
        String url = build.toString();
        new HttpUtil().reqUrl(_context, url, new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData data) {
                BillRespData billData = JsonUtil.toObject(data.getData().toString(), BillRespData.class);
                if (mListener != null) {
                    // processData runs only when a listener is registered, so entries keep no
                    // content otherwise.
                    mListener.onMyBillListSuccess(processData(billData));
                }
            }

            @Override
            public void responseFailure(int code, String msg) {
                if (mListener != null) {
                    mListener.onMyBillListFailure(code, msg);
                }
            }
        });
    }

    @Override
    public boolean addMyBillListListener(IMyBillListListener listener) {
        mListener = listener;
        return mListener != null;
    }

    @Override
    public boolean removeMyBillListListener(IMyBillListListener listener) {
        if (listener == null) {
            return false;
        }
        mListener = null;
        return true;
    }

    private List<GoldBillData> processData(BillRespData data) {
        List<GoldBillData> newDatas = new ArrayList<>();

        // With no main list, a new empty list is returned. Otherwise the parsed list itself is
        // changed in place and returned, so newDatas is used only on this path.
        if (data.getMainList() == null) {
            return newDatas;
        }
        List<GoldBillData> datas = data.getMainList().getList();

        for (int i = 0; i < datas.size(); i++) {

            // For example, an entry whose type equals the dict value of a dictionary row labelled
            // L gets content L. An empty or unknown type gives "".
            String content = getValue(datas.get(i).getType(), data.getTypeList());
            String userName = getUserName(datas.get(i).getTargetUserId(), data.getUserList());
            // The fixed check-in label is stored on its own. Every other entry reads "label -
            // name", e.g. "L - Bob", or "L - " when no user matches.
            if ("每日签到".equals(content)) {
                datas.get(i).setContent(content);
            } else {
                datas.get(i).setContent(content + " - " + userName);
            }
        }
        return datas;
    }

    /**
     * 计费类别
     */
    private String getValue(String key, List<TypeListData> list) {
        // An empty or null type matches nothing and yields "" without scanning the list.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        for (int i = 0; i < list.size(); i++) {
            // The first row whose dict value equals the key wins, so duplicate values resolve to
            // the earlier label.
            if (list.get(i).getDictValue().equals(key)) {
                return list.get(i).getDictLabel();
            }
        }
        return "";
    }


    /**
     * 按用户 ID 查找用户名
     */
    private String getUserName(Long key, ArrayList<AnonUserQO> anonUserQOS) {
        // A null or zero id yields "" without scanning the user list.
        if (key == null || 0 == key) {
            return "";
        }
        for (AnonUserQO anonUserQO : anonUserQOS) {
            // Ids are compared as primitive longs, because == on two Long objects would test
            // identity rather than value. The first matching user wins.
            if (key.longValue() == anonUserQO.getUserId().longValue()) {
                return anonUserQO.getUserName();
            }

        }
        return "";
    }
}
