/*
 * Declares noticeSound, which takes an int sound and an HttpUtil.MyResponse callback on each call,
 * alongside add and remove calls for INoticeSoundListener.
 */
package com.work.light.sale.listener;

import com.work.light.sale.http.HttpUtil;

public interface INoticeSound{
    void noticeSound(int sound, HttpUtil.MyResponse callback);
    boolean addNoticeSoundListener(INoticeSoundListener listener);
    boolean removeNoticeSoundListener(INoticeSoundListener listener);
}
