// Stand-in for Acp (com.mylhyl.acp): asks the Activity for the missing permissions, then calls
// onGranted, or onDenied with those still not granted.
package com.mylhyl.acp;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class Acp {
    private static final int REQUEST_CODE = 0x4143;
    private final Activity activity;

    private Acp(Activity activity) {
        this.activity = activity;
    }

    public static Acp getInstance(Activity activity) {
        return new Acp(activity);
    }

    public void request(AcpOptions options, AcpListener listener) {
        List<String> denied = missing(options.permissions);
        if (!denied.isEmpty()) {
            // requestPermissions returns before the user answers, so the recheck usually finds the
            // same permissions missing and onDenied runs at once. Acp itself calls back only after
            // the answer.
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE);
            denied = missing(options.permissions);
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(denied);
        }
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
