// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served): V2TIMUserInfo.
package com.tencent.imsdk.v2;

/** The sender of a received message; the app reads nothing of it, so it carries nothing. */
public class V2TIMUserInfo {
    V2TIMUserInfo() {
    }
}
