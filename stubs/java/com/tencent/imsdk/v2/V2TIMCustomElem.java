// Stand-in for the Tencent IM SDK (V2 API): custom element; the app's notices travel in its extension.
package com.tencent.imsdk.v2;

public class V2TIMCustomElem {
    private final byte[] extension;

    public V2TIMCustomElem(byte[] extension) {
        this.extension = extension;
    }

    public byte[] getExtension() {
        return extension;
    }
}
