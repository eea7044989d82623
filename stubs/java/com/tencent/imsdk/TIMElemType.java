// Stand-in for the Tencent IM SDK (legacy API): element types of the messages the stand-in carries.
package com.tencent.imsdk;

public enum TIMElemType {
    Text,
    Custom
}
