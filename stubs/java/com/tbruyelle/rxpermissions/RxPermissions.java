// Stand-in for RxPermissions (Rx1, com.tbruyelle.rxpermissions): asks the Activity for the
// permissions and emits one Boolean, true only when every one of them is granted.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class RxPermissions {
    private static final int REQUEST_CODE = 0x5250;
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** 向系统申请尚未授予的权限，并按当前授权状态回报是否全部已授予 */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(() -> {
            List<String> missing = missing(permissions);
            if (!missing.isEmpty()) {
                // The user's answer arrives later, so the recheck below usually yields false at
                // once. RxPermissions itself emits only after the user answers.
                ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
            }
            return missing(permissions).isEmpty();
        });
    }

    private List<String> missing(String[] permissions) {
        List<String> list = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                list.add(p);
            }
        }
        return list;
    }
}
