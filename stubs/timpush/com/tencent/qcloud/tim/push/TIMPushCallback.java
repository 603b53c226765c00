// Stands in for Tencent TIMPush's TIMPushCallback (served by no registry here): the result callback
// whose overrides the app extends; both default bodies do nothing.
package com.tencent.qcloud.tim.push;

public abstract class TIMPushCallback<T> {

    public void onSuccess(T data) {
    }

    public void onError(int errCode, String errMsg, T data) {
    }
}
