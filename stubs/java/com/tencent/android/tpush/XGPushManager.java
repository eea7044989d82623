// Stand-in for TPNS (com.tencent.android.tpush): registration gives a token derived from the
// device, accounts are recorded in memory; there is no push server to reach.
package com.tencent.android.tpush;

import android.content.Context;
import android.provider.Settings;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class XGPushManager {
    /** 已绑定的账号：账号类型 -> 账号 */
    static final Map<Integer, String> ACCOUNTS = new ConcurrentHashMap<>();

    public enum AccountType {
        UNKNOWN(0);

        private final int value;

        AccountType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class AccountInfo {
        public int accountType;
        public String accountName;

        public AccountInfo(int accountType, String accountName) {
            this.accountType = accountType;
            this.accountName = accountName;
        }
    }

    /** 注册推送，设备token由设备ID与包名生成 */
    public static void registerPush(Context context, XGIOperateCallback callback) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Unlike TPNS, which gets its token from the push service, this stub builds a name-based
        // UUID from the Android ID and package name and calls onSuccess at once.
        String token = UUID.nameUUIDFromBytes((androidId + context.getPackageName()).getBytes()).toString();
        callback.onSuccess(token, 0);
    }

    /** 绑定账号，同类型账号覆盖旧值 */
    public static void upsertAccounts(Context context, List<AccountInfo> accounts, XGIOperateCallback callback) {
        for (AccountInfo info : accounts) {
            ACCOUNTS.put(info.accountType, info.accountName);
        }
        callback.onSuccess(null, 0);
    }
}
