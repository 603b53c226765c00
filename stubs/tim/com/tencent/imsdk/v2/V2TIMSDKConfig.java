// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served): V2TIMSDKConfig.
package com.tencent.imsdk.v2;

/** Options handed to V2TIMManager.initSDK. */
public class V2TIMSDKConfig {
    private V2TIMLogListener logListener;

    public V2TIMLogListener getLogListener() {
        return logListener;
    }

    public void setLogListener(V2TIMLogListener logListener) {
        this.logListener = logListener;
    }
}
