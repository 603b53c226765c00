// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served): V2TIMLogListener.
package com.tencent.imsdk.v2;

/** Receives the SDK's log lines. */
public abstract class V2TIMLogListener {
    public void onLog(int logLevel, String logContent) {
    }
}
