/*
 * Receives Tencent IM SDK log callbacks and passes each to the base listener unchanged.
 */
package com.zalvatec.bloomingtalk.di

import com.tencent.imsdk.v2.V2TIMLogListener

class ImLogListener:V2TIMLogListener() {

    override fun onLog(logLevel: Int, logContent: String?) {
        super.onLog(logLevel, logContent)
    }

}
