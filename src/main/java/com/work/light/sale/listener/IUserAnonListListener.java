/*
 * Success delivers one UserInfoObj rather than a collection; failure delivers an error code and
 * message.
 */
package com.work.light.sale.listener;

import com.work.light.sale.data.UserInfoObj;

public interface IUserAnonListListener {
    void onUserAnonListSuccess(UserInfoObj user);
    void onUserAnonListFailure(int errorCode, String errorString);
}
