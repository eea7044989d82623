/*
 * Callbacks for the customer list request: success delivers one UserInfoObj rather than a list.
 */
package com.work.light.sale.listener;

import com.work.light.sale.data.UserInfoObj;

public interface IGetCustomerListListener{
    void onGetCustomerListSuccess(UserInfoObj v);
    void onGetCustomerListFailure(int status,String message);
}
