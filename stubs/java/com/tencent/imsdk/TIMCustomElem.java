// Stand-in for the Tencent IM SDK (legacy API): custom element; the app reads its ext bytes.
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {
    private final byte[] ext;

    public TIMCustomElem(byte[] ext) {
        super(TIMElemType.Custom);
        this.ext = ext;
    }

    public byte[] getExt() {
        return ext;
    }
}
