// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served): V2TIMUserInfo.
package com.tencent.imsdk.v2;

/** The sender of a received message. */
public class V2TIMUserInfo {
    private final String userID;

    V2TIMUserInfo(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }
}
