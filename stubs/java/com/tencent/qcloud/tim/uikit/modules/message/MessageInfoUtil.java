// Stand-in for TUIKit's MessageInfoUtil: builds the MessageInfo of a text, an image file or a recording.
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.imsdk.v2.V2TIMTextElem;

public class MessageInfoUtil {

    public static MessageInfo buildTextMessage(String text) {
        return new MessageInfo(MessageInfo.MSG_TYPE_TEXT, null, new V2TIMMessage(new V2TIMTextElem(text)));
    }

    /** 图片消息只带本地路径，没有 IM 消息体 */
    public static MessageInfo buildImageMessage(String path) {
        return new MessageInfo(MessageInfo.MSG_TYPE_IMAGE, path, null);
    }

    /** duration 为毫秒（AudioPlayer.getDuration()），语音元素中存秒 */
    public static MessageInfo buildAudioMessage(String recordPath, int duration) {
        return new MessageInfo(MessageInfo.MSG_TYPE_AUDIO, recordPath, new V2TIMMessage(new V2TIMSoundElem(duration / 1000)));
    }
}
