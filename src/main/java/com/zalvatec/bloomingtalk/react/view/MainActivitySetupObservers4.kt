/*
 * Passes a push token to the TIM push SDK as its registration ID, with an empty callback.
 */
package com.zalvatec.bloomingtalk.react.view

import com.tencent.qcloud.tim.push.TIMPushManager

internal object MainActivitySetupObservers4 : (String) -> Unit {
    override fun invoke(token: String) {
        TIMPushManager.getInstance().setRegistrationID(token, MainActivitySetupObservers4Callback())
    }
}
