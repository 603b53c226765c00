/*
 * Opens WebViewActivity on the AI use guide page, titled with a translated settings label.
 */
package com.zalvatec.bloomingtalk.chat.view

import com.zalvatec.bloomingtalk.util.Common
import com.zalvatec.bloomingtalk.webview.WebViewActivity

class OpenAiUseGuideHandler(
    private val chatFragment: ChatFragment
) : Function0<Unit> {
    override fun invoke() {
        val context = chatFragment.binding.root.context
        // If the translation is missing, the title is an empty string.
        val title = Common.getTranslation(
            context,
            "fan-app",
            "settings",
            "setting_serviceinfo_1_label_6"
        ) ?: ""
        // Common.isChina picks between two guide pages; the other branch uses the path under en.
        val url = if (Common.isChina) {
            "https://www.talkservice.example/policy/ai_use_guide.html"
        } else {
            "https://www.talkservice.example/policy/en/ai_use_guide.html"
        }

        // The "html" argument is passed unchanged to WebViewActivity.createIntent.
        chatFragment.startActivity(
            WebViewActivity.createIntent(
                chatFragment.requireContext(),
                title,
                url,
                "html"
            )
        )
    }
}
