package web

import links.ServiceInfoLinks

/** Pages the chat screen opens in the web view: the AI chatbot usage guide is the usage policy page. */
object ServiceLinks {
    fun serviceInfoUrl(): String = ServiceInfoLinks.usagePolicyHtml()
}
