/*
 * A callable action that finishes the activity and the activities below it in its task that share
 * its affinity.
 */
package com.zalvatec.bloomingtalk.react.view

/**
 * 结束Activity亲和性操作
 */
class FinishAffinityAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.finishAffinity()
    }
}
