// Stand-in for the Tencent IM SDK (V2 API): a C2C message with one element (text, custom or sound).
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;

    /** 发送方与接收方的用户 id，由 ImCore 在发出时填写 */
    String sender;
    String receiver;
    /** 服务器给的序号 */
    long seq;
    private final int elemType;
    private V2TIMTextElem textElem;
    private V2TIMCustomElem customElem;
    private V2TIMSoundElem soundElem;

    public V2TIMMessage(V2TIMTextElem elem) {
        elemType = V2TIM_ELEM_TYPE_TEXT;
        textElem = elem;
    }

    public V2TIMMessage(V2TIMCustomElem elem) {
        elemType = V2TIM_ELEM_TYPE_CUSTOM;
        customElem = elem;
    }

    public V2TIMMessage(V2TIMSoundElem elem) {
        elemType = V2TIM_ELEM_TYPE_SOUND;
        soundElem = elem;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public V2TIMSoundElem getSoundElem() {
        return soundElem;
    }

    public String getSender() {
        return sender;
    }

    /** 是否由当前登录用户发出 */
    public boolean isSelf() {
        return sender.equals(ImCore.getLoginUser());
    }

    /** 单聊会话的对方 id（以当前登录用户来看） */
    public String getUserID() {
        return isSelf() ? receiver : sender;
    }
}
