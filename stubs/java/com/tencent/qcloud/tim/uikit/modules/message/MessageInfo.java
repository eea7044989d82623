// Stand-in for TUIKit's MessageInfo: a message typed in the input bar (text, image file or voice recording).
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMMessage;

public class MessageInfo {
    public static final int MSG_TYPE_TEXT = 0;
    public static final int MSG_TYPE_IMAGE = 32;
    public static final int MSG_TYPE_AUDIO = 48;

    private final int msgType;
    private final String dataPath;
    private final V2TIMMessage timMessage;

    MessageInfo(int msgType, String dataPath, V2TIMMessage timMessage) {
        this.msgType = msgType;
        this.dataPath = dataPath;
        this.timMessage = timMessage;
    }

    public int getMsgType() {
        return msgType;
    }

    /** 图片或录音的本地文件路径 */
    public String getDataPath() {
        return dataPath;
    }

    public V2TIMMessage getTimMessage() {
        return timMessage;
    }
}
