package legal

import links.ServiceInfoLinks

/**
 * The legal documents the membership sheets link to: the service's policy pages, the same ones the
 * service-info screen opens (see [ServiceInfoLinks]).
 */
object LegalUrls {
    fun termsOfUseUrl(): String = ServiceInfoLinks.termsOfServiceHtml()

    fun privacyPolicyUrl(): String = ServiceInfoLinks.privacyPolicyHtml()

    /** The subscription agreement sits beside the terms page, as subscription.html. */
    fun subscriptionAgreementUrl(): String =
        ServiceInfoLinks.termsOfServiceHtml().substringBeforeLast('/') + "/subscription.html"
}
