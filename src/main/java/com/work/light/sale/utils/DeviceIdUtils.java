/*
 * Returns a device identifier that is generated once as a UUID and then kept in shared
 * preferences.
 */
package com.work.light.sale.utils;

import android.content.Context;
import android.text.TextUtils;

public class DeviceIdUtils {

    /**
     * 本机标识（游客注册的 imei）：第一次生成后存起来，以后一直用同一个
     */
    public static String getDeviceId(Context context) {
        String deviceId = SharedPreferencesUtils.getDeviceId(context);
        // A null or empty stored value both trigger generating and saving a new id, so later calls
        // return the saved one.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = PicUtils.getUUID();
            SharedPreferencesUtils.setDeviceId(context, deviceId);
        }
        return deviceId;
    }
}
