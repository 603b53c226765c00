/*
 * Function object that calls openAiGuide on the held context when invoked.
 */
package com.zalvatec.bloomingtalk.chat.view

import android.content.Context

class OpenGuideFunction(
    private val context: Context,
) : () -> Unit {
    override fun invoke() = context.openAiGuide()
}
