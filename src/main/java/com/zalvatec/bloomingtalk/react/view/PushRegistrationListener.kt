package com.zalvatec.bloomingtalk.react.view

import com.tencent.qcloud.tim.push.TIMPushListener

/**
 * 自定义推送监听器
 */
class PushRegistrationListener : TIMPushListener()
