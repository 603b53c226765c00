package links

import com.zalvatec.bloomingtalk.util.LocalizedStrings

/**
 * The policy pages the service-info screen opens in the in-app web view. The China
 * region gets the default pages, others the en variants, as with the member policy page.
 */
object ServiceInfoLinks {
    private fun page(name: String): String =
        "https://www.fanapp.example/policy/" + (if (LocalizedStrings.isChinaRegion()) "" else "en/") + name + ".html"

    fun noticeHtml(): String = page("notice")

    fun usagePolicyHtml(): String = page("usage")

    fun privacyPolicyHtml(): String = page("privacy")

    fun marketingTermsHtml(): String = page("marketing")

    fun termsOfServiceHtml(): String = page("terms")
}
