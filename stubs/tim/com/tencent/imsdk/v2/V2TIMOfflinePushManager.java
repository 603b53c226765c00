// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served): V2TIMOfflinePushManager.
package com.tencent.imsdk.v2;

/** Offline push; the app only holds the instance. */
public class V2TIMOfflinePushManager {
    V2TIMOfflinePushManager() {
    }
}
