/*
 * A bare TIMPushCallback subclass with no overrides, so it keeps the base class behavior.
 */
package com.zalvatec.bloomingtalk.react.view

import com.tencent.qcloud.tim.push.TIMPushCallback

class MainActivitySetupObservers4Callback : TIMPushCallback<Any>()
