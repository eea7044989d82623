// Stand-in for the Tencent IM SDK (V2 API): sound element; the app reads its duration in seconds.
package com.tencent.imsdk.v2;

public class V2TIMSoundElem {
    private final int duration;

    public V2TIMSoundElem(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }
}
