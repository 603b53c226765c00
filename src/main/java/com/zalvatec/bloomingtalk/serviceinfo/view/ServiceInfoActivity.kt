/*
 * Hosts the service-information screen and turns each of its taps into a navigation. Most taps
 * open WebViewActivity with a title looked up in the "settings" string group; others start sibling
 * activities, a mail composer or an external viewer. onCreate hands ServiceInfoScreen the version
 * string, the region flag and one callback per entry, each a reference to a private method here.
 */
package com.zalvatec.bloomingtalk.serviceinfo.view

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import com.zalvatec.bloomingtalk.base.BaseComposeActivity
import com.zalvatec.bloomingtalk.collectedinfo.view.CollectedInfoListActivity
import com.zalvatec.bloomingtalk.legalnotice.view.LegalNoticeActivity
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.webview.WebViewActivity
import links.ServiceInfoLinks

class ServiceInfoActivity : BaseComposeActivity() {

    /**
     * Computed once on first access; the dated or plain version string depends on
     * LocalizedStrings.isChinaRegion().
     */
    private val versionName: String by lazy {
        // Because this is lazy, the first read through fetchVersionName fixes the value for the
        // life of the activity, even if the region result changes later.
        if (LocalizedStrings.isChinaRegion()) {
            "20260826.1.1"
        } else {
            "2.6.2"
        }
    }

    companion object {
        /**
         * Builds a plain explicit Intent for this activity with no extras.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, ServiceInfoActivity::class.java)
        }
    }

    private fun fetchVersionName(): String {
        return versionName
    }

    private fun openNotice() {
        val noticeUrl = ServiceInfoLinks.noticeHtml()
        // A missing localized label gives a null title, which becomes an empty string rather than
        // an error.
        val fileName = LocalizedStrings.getLocalizedString(this, "settings", "setting_serviceinfo_1_label_6")
        val intent = WebViewActivity.createIntent(
            context = this,
            title = fileName ?: "",
            url = noticeUrl,
            type = "html"
        )
        startActivity(intent)
    }

    private fun openCollectedInfoList() {
        startActivity(CollectedInfoListActivity.createIntent(this))
    }

    private fun sendFeedbackEmail() {
        // ACTION_SENDTO with a mailto URI only matches apps that handle that scheme, so when none
        // is installed startActivity throws and control reaches the catch below.
        val mailUri = Uri.parse("mailto:help@mail.example")
        val mailIntent = Intent(Intent.ACTION_SENDTO, mailUri)
        try {
            startActivity(mailIntent)
        } catch (e: ActivityNotFoundException) {
            // No email app is installed; the tap does nothing.
        }
    }

    private fun openLegalNotice() {
        startActivity(LegalNoticeActivity.createIntent(this))
    }

    private fun openIcpRecord() {
        // Opens in whatever app handles ACTION_VIEW for this URL, not in WebViewActivity.
        openUrl("https://beian.miit.gov.cn/")
    }

    private fun openUsagePolicy() {
        openSettingsPage(
            htmlUrl = ServiceInfoLinks.usagePolicyHtml(),
            titleKey = "setting_serviceinfo_1_label_8"
        )
    }

    private fun openPrivacyPolicy() {
        val appId = "blooming"
        val (url, type) = if (appId == "blooming") {
            Pair(ServiceInfoLinks.privacyPolicyHtml(), "html")
        } else {
            Pair("https://files.example/docs/privacy_policy_v1.1.pdf", "pdf")
        }
        // The positional createIntent arguments are context, title, url and type, in the same
        // order as the named ones in openSettingsPage.
        val title = LocalizedStrings.getLocalizedString(this, "settings", "setting_1_label_15")
        startActivity(WebViewActivity.createIntent(this, title ?: "", url, type))
    }

    private fun openMarketingTerms() {
        openSettingsPage(
            htmlUrl = ServiceInfoLinks.marketingTermsHtml(),
            titleKey = "setting_serviceinfo_1_label_9"
        )
    }

    private fun openTermsOfService() {
        val appId = "blooming"
        val (url, type) = if (appId == "blooming") {
            Pair(ServiceInfoLinks.termsOfServiceHtml(), "html")
        } else {
            Pair("https://files.example/docs/terms_of_service_v1.1.pdf", "pdf")
        }
        val title = LocalizedStrings.getLocalizedString(this, "settings", "setting_terms_title_1")
        startActivity(WebViewActivity.createIntent(this, title ?: "", url, type))
    }

    /**
     * Shared by the usage-policy and marketing-terms entries: both show an html page whose title
     * comes from a key in the "settings" group.
     */
    private fun openSettingsPage(
        htmlUrl: String,
        titleKey: String
    ) {
        val title = LocalizedStrings.getLocalizedString(this, "settings", titleKey)
        startActivity(
            WebViewActivity.createIntent(
                context = this,
                title = title ?: "",
                url = htmlUrl,
                type = "html"
            )
        )
    }

    private fun openUrl(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                // versionName is fixed after its first read, but isChinaRegion is called again
                // whenever this content recomposes. Callback names do not match the methods one to
                // one: for example, onPersonalInformationClick opens the usage policy and
                // onLicenseIdClick calls openIcpRecord, so check this mapping before renaming
                // either side.
                ServiceInfoScreen(
                    versionName = fetchVersionName(),
                    isChina = LocalizedStrings.isChinaRegion(),
                    tenant = "blooming",
                    onBackPress = { finish() },
                    onTermsOfUseClick = ::openTermsOfService,
                    onPrivacyPolicyClick = ::openPrivacyPolicy,
                    onPersonalInformationClick = ::openUsagePolicy,
                    onCollectedInfoClick = ::openCollectedInfoList,
                    onSDKCollectionUseInformationClick = ::openMarketingTerms,
                    onLegalNoticeClick = ::openLegalNotice,
                    onAiGuideClick = ::openNotice,
                    onEmailClick = ::sendFeedbackEmail,
                    onLicenseIdClick = ::openIcpRecord,
                )
            }
        }
    }
}
