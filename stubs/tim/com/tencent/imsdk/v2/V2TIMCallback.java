// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served): V2TIMCallback.
package com.tencent.imsdk.v2;

/** Result of a call without a value (login, logout). */
public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
