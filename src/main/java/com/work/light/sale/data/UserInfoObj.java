/*
 * Page of anonymous user profiles, list only.
 */
package com.work.light.sale.data;

import java.util.List;

/**
 * app/user/anonList 的 data
 */
public class UserInfoObj {
    private List<AnonUserQO> list;

    public List<AnonUserQO> getList() {
        return list;
    }
}
