// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served): V2TIMSimpleMsgListener.
package com.tencent.imsdk.v2;

/** Receives the custom one-to-one messages posted for the logged-in user. */
public abstract class V2TIMSimpleMsgListener {
    public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
    }
}
